/*
 * Validates the order form of CommandeNew and enforces a cap on stored orders. It then builds an
 * OrderDetails from the form widgets, numbers and inserts it, and replaces the form with the new
 * order's sheet. It works on the customer cursor, spinners and DAOs held by CommandeNew.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.model.OrderDetails;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.MessageType;
import app.util.PartyType;

class SaveOrderClickListener implements View.OnClickListener {
    final CommandeNew commandeNew;
    /**
     * Passed unchanged to AppUtils.getButtonText when reading both date buttons.
     */
    final int mode;

    SaveOrderClickListener(CommandeNew commandeNew, int mode) {
        this.commandeNew = commandeNew;
        this.mode = mode;
    }

    public void onClick(View v) {
        // The condition reads as (VAT id != 0 && isTva) || !isTva, combined with a check that the
        // customer cursor has rows. With VAT on, a VAT rate must be chosen; with VAT off, only a
        // non-empty customer list is needed.
        if (commandeNew.c.getCount() > 0 && ((int) commandeNew.tva.getSelectedItemId() != 0 && commandeNew.isTva || !commandeNew.isTva)) {
            // When the list call returns 10 or more orders, the dialog offers purchase or cancel
            // and nothing is saved. The customer DAO is closed before returning.
            if (commandeNew.commandeDao.listCommandes(0, commandeNew.idTypeCustomer, 2, "") != null && commandeNew.commandeDao.listCommandes(0, commandeNew.idTypeCustomer, 2, "").size() >= 10) {
                AlertDialog.Builder builder = new AlertDialog.Builder(commandeNew.activity, R.style.AlertDialogCustomStyle);
                builder.setTitle(commandeNew.getString(R.string.information));
                builder.setIcon(commandeNew.getResources().getDrawable(R.drawable.dialog_trial));
                builder.setMessage(commandeNew.getString(R.string.Limit_add_entity));
                builder.setPositiveButton(commandeNew.getString(R.string.Acheter), new PurchaseDialogListener(this));
                builder.setNegativeButton(commandeNew.getString(R.string.Cancel), new CancelDialogListener(this));
                builder.show();
                commandeNew.customerDao.close();
                return;
            }
            OrderDetails commande = new OrderDetails();
            commande.setCustomerId((int) commandeNew.customer.getSelectedItemId());
            commande.setCode(AppUtils.getEditTextValue(R.id.txt_commande_fiche_new_code, commandeNew.activity));
            commande.setDateCommande(AppUtils.getButtonText(R.id.btn_commande_fiche_new_date_commande, commandeNew.activity, true, mode));
            commande.setDateLivraison(AppUtils.getButtonText(R.id.btn_commande_fiche_new_date_livraison, commandeNew.activity, true, mode));
            commande.setTvaId((int) commandeNew.tva.getSelectedItemId());
            commande.setTva2Id((int) commandeNew.tva2.getSelectedItemId());
            commande.setPaymentId((int) commandeNew.payment.getSelectedItemId());
            commande.setFooter(AppUtils.getEditTextValue(R.id.txt_commande_fiche_new_footer, commandeNew.activity));
            commande.setDelivered(false);
            // Discount and shipping fee are read from text fields, with 0.0f given as the fallback
            // value for parsing.
            commande.setDiscount(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_commande_fiche_new_remise, commandeNew.activity), 0.0f));
            commande.setShippingFee(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_commande_fiche_new_frais_port, commandeNew.activity), 0.0f));
            int i = commandeNew.idTypeCustomer;
            PartyType partyType = PartyType.PROVIDER;
            // Provider orders are marked as stock-updated and typed ORDER_PROVIDER. Every other
            // party type is saved as a customer order.
            commande.setStockUpdated(i == partyType.getValue());
            commande.setTvaTypeId((commandeNew.idTypeCustomer == partyType.getValue() ? DocumentType2.ORDER_PROVIDER : DocumentType2.ORDER_CUSTOMER).getValue());
            // The order is built with no lines, so its net total starts at the shipping fee alone;
            // for example, a 5.0 fee gives a 5.0 net total.
            commande.setTotalNet(commande.getShippingFee());
            // The number is assigned before insertion so that it is stored with the row.
            commandeNew.commandeDao.assignNextNumber(commande);
            commandeNew.commandeDao.insertCommande(commande);
            commandeNew.activity.finish();
            Intent commande_fiche_mgr = new Intent(commandeNew.activity, OrderFicheActivityTab.class);
            // The sheet is opened on getMaxId(), which relies on the order just inserted having
            // the highest id.
            commande_fiche_mgr.putExtra("id_commande", commandeNew.commandeDao.getMaxId());
            commandeNew.startActivity(commande_fiche_mgr);
        } else {
            AppUtils.showDialog(commandeNew.activity, commandeNew.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
