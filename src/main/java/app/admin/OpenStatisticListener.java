/*
 * Refresh handler for the yearly statistics fragment. It copies the three spinner selections into
 * the fragment's fields and packs them, with the year text, customer filters and tax checkbox,
 * into an Intent for StatisticActivityTab under the same keys MonthlyStatisticFragment reads. It
 * then starts that activity and finishes the current one.
 */
package app.admin;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

/**
 * Listener sur le bouton permettant d'ouvrir la tabulation contenant l'ensemble des statistiques
 */

class OpenStatisticListener implements View.OnClickListener
{

    final StatisticYearFragment fragment;
    /**
     * The inflated fragment view that holds the year edit field, which can differ from the clicked
     * view passed to onClick.
     */
    final   View    view;


    /*****************************************************************/
    OpenStatisticListener(StatisticYearFragment fragment, View view)
    {
        this.fragment    = fragment;
        this.view        = view;
    }


    /*****************************************************************/
    @Override
    public void onClick(View v)
    {

        Intent result = null;
        result = new Intent(fragment.activity, StatisticActivityTab.class);

        // getSelectedItemId gives the cursor row id of the chosen item, cast to int. The ids are
        // stored on the fragment before being placed in the Intent.
        fragment.typeCommande       = (int)fragment.typeCommandeSpinner.getSelectedItemId();
        fragment.stateInvoice       = (int)fragment.stateInvoiceSpinner.getSelectedItemId();
        fragment.typeStatistique    = (int)fragment.typeStatSpinner.getSelectedItemId();

        result.putExtra("stat_annee",               AppUtils.getEditTextValueFromView(R.id.txt_stat_annee_derniere_annee, view));
        result.putExtra("id_customer",              fragment.customerId);
        result.putExtra("id_type_customer",         fragment.typeCustomer);
        result.putExtra("id_type_commande",         fragment.typeCommande);
        result.putExtra("id_state_invoice_order",   fragment.stateInvoice);
        result.putExtra("type_statistique",         fragment.typeStatistique);
        // The tab index is passed as the fixed value 2.
        result.putExtra("default_tab",              2);
        result.putExtra("with_tax",                 (fragment.withTaxCheckBox.isChecked()) ? 1 : 0);


        fragment.startActivity(result);

        // Finishing after startActivity replaces the current statistics screen rather than
        // stacking a second one behind it.
        fragment.activity.finish();

    }

}
