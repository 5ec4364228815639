/*
 * Saves the movement entered on the MouvementNew form and closes the form. It checks the required
 * fields and a trial cap on stored movements. It then copies the inputs into the shared
 * form.mouvement, checks and adjusts the product's stock, inserts the movement and updates the
 * product. Here the movement database is opened and closed around the insert, and after saving the
 * activity simply finishes.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Product;

import app.util.AppUtils;
import app.util.MessageType;
import app.util.MovementType;

class SaveMovementClickListener implements View.OnClickListener {
    final MouvementNew form;

    SaveMovementClickListener(MouvementNew form) {
        this.form = form;
    }

    /**
     * When the button Save is clicked
     */
    @Override
    public void onClick(View v) {
        // Validation: products must exist, the selected spinner item id must be non-zero, and both
        // the pu and qt fields must be non-empty.
        if (form.produitCursor.getCount() > 0 && (int) form.produitSpinner.getSelectedItemId() != 0 &&
                !AppUtils.getEditTextValue(R.id.txt_mouvement_new_pu, form.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_mouvement_new_qt, form.activity).equals("")) {
            // Trial limit reached
            if (form.database.listAll() != null) {
                // Ten or more entries from listAll stop the save here and show the purchase
                // dialog, whose buttons go to BuyDialogPositiveListener and
                // StockSaveCancelListener.
                if (form.database.listAll().size() >= 10) {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(form.activity, R.style.AlertDialogCustomStyle);
                    alt_bld.setTitle(form.getString(R.string.information));
                    alt_bld.setIcon(form.getResources().getDrawable(R.drawable.dialog_trial));
                    alt_bld.setMessage(form.getString(R.string.Limit_add_entity));
                    alt_bld.setPositiveButton(form.getString(R.string.Acheter), new BuyDialogPositiveListener(this));
                    alt_bld.setNegativeButton(form.getString(R.string.Cancel), new StockSaveCancelListener(this));
                    alt_bld.show();
                    return;
                }
            }
            form.mouvement.setProduitId((int) form.produitSpinner.getSelectedItemId());
            form.mouvement.setTypeId(form.typeMouvement);
            form.mouvement.setLabel(AppUtils.getButtonText(R.id.btn_mouvement_new_date_mouvement, form.activity, true, form.dateFormat));
            // Both values use 0.0 as parseRoundedFloat's fallback. The qt field goes to setPrice,
            // and that value drives the stock change below.
            form.mouvement.setPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_mouvement_new_qt, form.activity), 0.0F));
            form.mouvement.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_mouvement_new_pu, form.activity), 0.0F));
            form.mouvement.setNote(AppUtils.getEditTextValue(R.id.txt_mouvement_new_desc, form.activity));
            form.dataAccess.open();
            Product produit = form.dataAccess.getProduit(form.mouvement.getProduitId());
            float valeur = 0;
            boolean save = false;
            // Worked case: stock 10 with an outgoing amount of 4 gives 6 and saves, while 12 gives
            // -2 and save stays false. Other types add, e.g. 10 + 4 = 14.
            if (form.typeMouvement == MovementType.SORTIE.getValue()) {
                if (produit.getStockQuantity() - form.mouvement.getPrice() >= 0) {
                    save = true;
                    valeur = produit.getStockQuantity() - form.mouvement.getPrice();
                    produit.setStockQuantity(valeur);
                }
            } else {
                save = true;
                valeur = produit.getStockQuantity() + form.mouvement.getPrice();
                produit.setStockQuantity(valeur);
            }
            // On refusal the product's stock was never changed and nothing is written; the data
            // access is closed after the dialog is requested.
            if (!save) {
                AppUtils.showDialog(form.activity, form.getString(R.string.Stock_insuffisant), MessageType.ERROR);
                form.dataAccess.close();
                return;
            } else {
                // The movement insert comes before the product update, and both happen only on the
                // save branch.
                form.mouvement.updateTotal();
                form.database.open();
                form.database.insert(form.mouvement);
                form.database.close();
                form.dataAccess.updateProduit(produit.getProductId(), produit);
                form.dataAccess.close();
            }
            form.activity.finish();
        } else {
            AppUtils.showDialog(form.activity, form.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
