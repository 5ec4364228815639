/*
 * Click handler for the monthly statistics screen. It copies the three spinner selections into the
 * owning fragment's fields, then puts them, the year text, the customer ids, the tax flag and
 * default_tab 1 into an Intent for StatisticActivityTab. Finally it starts that activity and
 * finishes the current one.
 */
package app.admin;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class StatisticOpenListener implements View.OnClickListener
{
    final
    MonthlyStatisticFragment owner;

    StatisticOpenListener(MonthlyStatisticFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v)
    {
        //create activity
        Intent intent = new Intent(owner.activity, StatisticActivityTab.class);

        // getSelectedItemId returns a long row id, which is narrowed to int; the extra keys below
        // match the argument keys read in StatisticDayFragment.onCreate.
        owner.orderType = (int) owner.orderTypeSpinner.getSelectedItemId();
        owner.stateId = (int) owner.stateSpinner.getSelectedItemId();

        owner.statType = (int) owner.statTypeSpinner.getSelectedItemId();

        intent.putExtra("stat_annee", AppUtils.getEditTextValue(R.id.txt_stat_annee  , owner.activity));
        intent.putExtra("id_customer",owner.customerId);
        intent.putExtra("id_type_customer",owner.customerType);
        intent.putExtra("id_type_commande",owner.orderType);
        intent.putExtra("id_state_invoice_order" ,owner.stateId);
        intent.putExtra("type_statistique" ,owner.statType);
        intent.putExtra("default_tab" ,1);
        intent.putExtra("with_tax" ,owner.withTaxCheckBox.isChecked() ? 1 : 0);

        owner.startActivity(intent);
        owner.activity.finish();
    }
}
