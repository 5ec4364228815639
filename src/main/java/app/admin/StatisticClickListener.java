/*
 * Validates the date chosen on the day statistics screen, then opens StatisticActivityTab with the
 * filters collected from the fragment and finishes the current activity. An invalid date only
 * shows the date_invalide dialog.
 */
package app.admin;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

class StatisticClickListener implements View.OnClickListener
{		
    final StatisticDayFragment owner;
    final View view;

    StatisticClickListener(StatisticDayFragment activity, View view){
        this.owner = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        // The date is validated in the text form read with true. The extra sends the form read
        // with false, both in owner.dateOffset.
        boolean daySelected = (AppUtils.isValidDate(AppUtils.getButtonTextFromView(R.id.btn_stat_jour_date, this.view, true, owner.dateOffset)));
        if (daySelected)
        {
            Intent i = new Intent(owner.activity, StatisticActivityTab.class);

            // The selected spinner ids are stored back on the fragment before being sent.
            // getSelectedItemId returns a long; with nothing selected it returns INVALID_ROW_ID
            // (Long.MIN_VALUE), and casting that to int gives 0.
            owner.typeCommandeId         = (int)owner.spnTypeCommande.getSelectedItemId();
            owner.stateInvoiceId       = (int)owner.spnStateInvoice.getSelectedItemId();
            owner.statisticType          = (int)owner.spnStatType.getSelectedItemId();

            i.putExtra("stat_date_filtre",     AppUtils.getButtonTextFromView(R.id.btn_stat_jour_date, this.view, false, owner.dateOffset));
            i.putExtra("id_customer",    owner.customerId);
            i.putExtra("id_type_customer", owner.typeCustomerId);
            i.putExtra("id_type_commande",         owner.typeCommandeId);
            i.putExtra("id_state_invoice_order",  owner.stateInvoiceId);
            i.putExtra("type_statistique",       owner.statisticType);
            i.putExtra("default_tab",            0);
            // with_tax is sent as the int 1 or 0 instead of as a boolean.
            i.putExtra("with_tax",               owner.ckbTax.isChecked() ? 1 : 0);

            owner.startActivity(i);
            // The current activity is finished after the new one is started.
            owner.activity.finish();
        }
        else AppUtils.showDialog(owner.activity, owner.getString(R.string.date_invalide), MessageType.ERROR);
    }
}
