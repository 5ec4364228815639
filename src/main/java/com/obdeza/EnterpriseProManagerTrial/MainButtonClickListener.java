/*
 * Routes taps on the home screen's image buttons to their screens. Each tap first reruns
 * Main.isCompanyConfigured, which shows the company prompt and ends the tap when no company name
 * is set. Most cases build an intent, sometimes with an extra that selects a document or party
 * type, and fall through to one startActivity call. The accounting and event buttons instead show
 * a buy-the-app dialog and return. Unknown ids return without any action.
 */
package com.obdeza.EnterpriseProManagerTrial;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Administration.Apropos;
import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Commande.OrderListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Customer.CustomerList;
import com.obdeza.EnterpriseProManagerTrial.Export.ExportList;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Produit.ProductListActivityTab;

import app.util.DocumentType2;
import app.util.PartyType;

class MainButtonClickListener implements View.OnClickListener {
    MainButtonClickListener(Main inv) {
        this.main = inv;
    }

    final Main main;

    public void onClick(View v) {
        // A null view is ignored.
        if (v != null) {
            // Main registers this listener only on ImageViews, so the cast holds for those views.
            ImageView viewItem = ((ImageView) v);
            Intent intent;

            // The check runs before the id is read, so every button, the about screen included,
            // needs a configured company.
            if (!main.isCompanyConfigured()) return;

            switch (viewItem.getId()) {
                case R.id.imgBtn_devis:
                    intent = new Intent(main.context, InvoiceListActivityTab.class);
                    // Quotes and invoices share one list screen; idTypeInvoice tells it which of
                    // the two to list.
                    intent.putExtra("idTypeInvoice", DocumentType2.QUOTE.getValue());
                    break;
                case R.id.imgBtn_facture:
                    intent = new Intent(main.context, InvoiceListActivityTab.class);
                    intent.putExtra("idTypeInvoice", DocumentType2.INVOICE.getValue());
                    break;
                case R.id.imgBtn_commande:
                    intent = new Intent(main.context, OrderListActivityTab.class);
                    break;
                case R.id.imgBtn_mouvement:
                    intent = new Intent(main.context, MouvementListActivityTab.class);
                    break;
                case R.id.imgBtn_client:
                    intent = new Intent(main.context, CustomerList.class);
                    // Customers and suppliers share CustomerList and are told apart by
                    // id_type_customer.
                    intent.putExtra("id_type_customer", PartyType.CUSTOMER.getValue());
                    break;
                case R.id.imgBtn_fournisseur:
                    intent = new Intent(main.context, CustomerList.class);
                    intent.putExtra("id_type_customer", PartyType.PROVIDER.getValue());
                    break;
                case R.id.imgBtn_admin:
                    intent = new Intent(main.context, AdministrationActivityTab.class);
                    break;
                case R.id.imgBtn_stat:
                    intent = new Intent(main.context, StatisticActivityTab.class);
                    // The statistics screen receives the quote type value under id_type_commande.
                    intent.putExtra("id_type_commande", DocumentType2.QUOTE.getValue());
                    break;
                case R.id.imgBtn_export:
                    intent = new Intent(main.context, ExportList.class);
                    break;
                case R.id.imgBtn_a_propos:
                    intent = new Intent(main.context, Apropos.class);
                    break;
                case R.id.imgBtn_produit:
                    intent = new Intent(main.context, ProductListActivityTab.class);
                    break;
                case R.id.imgBtn_accounting:
                case R.id.imgBtn_event:
                    // Both ids share this dialog, and the return below skips startActivity because
                    // no intent is built for them.
                    AlertDialog.Builder builder = new AlertDialog.Builder(main.activity, R.style.AlertDialogCustomStyle);
                    builder.setTitle(main.getString(R.string.information));
                    builder.setIcon(main.getResources().getDrawable(R.drawable.dialog_trial));
                    builder.setMessage(main.getString(R.string.Message_acheter_app));
                    builder.setPositiveButton(main.getString(R.string.Acheter), new MainMenuBuyListener(this));
                    builder.setNegativeButton(main.getString(R.string.Cancel), new MainMenuCancelListener(this));
                    builder.show();
                    return;
                case R.id.imgBtn_main_warning:
                    intent = new Intent(main.context, ProductListActivityTab.class);
                    // Opens the product screen with default_tab set to 2 instead of its default.
                    intent.putExtra("default_tab", 2);
                    break;
                default:
                    // An unknown id leaves intent unassigned, so the method must return before
                    // startActivity.
                    return;
            }
            main.startActivity(intent);
        }
    }
}
