/*
 * Saves the movement entered on the MouvementNew form and then reopens a fresh form for the same
 * product and movement type. The click first checks the required fields, then refuses to save once
 * the trial limit is reached. It then copies the inputs into the form's shared mouvement object,
 * adjusts the product's stock, inserts the movement and updates the product. Only after a
 * successful save does it start a new MouvementNew and finish the current activity.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Product;

import app.util.AppUtils;
import app.util.MessageType;
import app.util.MovementType;

class SaveMovementAndReopenListener implements View.OnClickListener {
    final MouvementNew form;

    SaveMovementAndReopenListener(MouvementNew form) {
        this.form = form;
    }

    /**
     * Save a mouvement And Reopen a New Mouvement
     */
    @Override
    public void onClick(View v) {
        // Required: a non-empty product list, a selected spinner item whose id is not 0, and
        // non-empty pu and qt fields; otherwise the mandatory-fields error is shown.
        if (form.produitCursor.getCount() > 0 && (int) form.produitSpinner.getSelectedItemId() != 0 &&
                !AppUtils.getEditTextValue(R.id.txt_mouvement_new_pu, form.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_mouvement_new_qt, form.activity).equals("")) {
            // Trial limit reached
            if (form.database.listAll() != null) {
                // When listAll returns ten or more entries, the purchase dialog is shown and the
                // method returns before anything is read or written.
                if (form.database.listAll().size() >= 10) {
                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(form.activity, R.style.AlertDialogCustomStyle);
                    alt_bld.setTitle(form.getString(R.string.information));
                    alt_bld.setIcon(form.getResources().getDrawable(R.drawable.dialog_trial));
                    alt_bld.setMessage(form.getString(R.string.Limit_add_entity));
                    alt_bld.setPositiveButton(form.getString(R.string.Acheter), new BuyDialogListener(this));
                    alt_bld.setNegativeButton(form.getString(R.string.Cancel), new ReorderCancelListener(this));
                    alt_bld.show();
                    return;
                }
            }
            // The product id comes from the spinner and the type from the form. The label holds
            // the date button's text, read with form.dateFormat.
            form.mouvement.setProduitId((int) form.produitSpinner.getSelectedItemId());
            form.mouvement.setTypeId(form.typeMouvement);
            form.mouvement.setLabel(AppUtils.getButtonText(R.id.btn_mouvement_new_date_mouvement, form.activity, true, form.dateFormat));
            // parseRoundedFloat is given 0.0 as its fallback. setPrice receives the qt field and
            // setQuantity the pu field, and getPrice is the value that moves the stock below.
            form.mouvement.setPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_mouvement_new_qt, form.activity), 0.0F));
            form.mouvement.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_mouvement_new_pu, form.activity), 0.0F));
            form.mouvement.setNote(AppUtils.getEditTextValue(R.id.txt_mouvement_new_desc, form.activity));
            form.dataAccess.open();
            Product produit = form.dataAccess.getProduit(form.mouvement.getProduitId());
            float valeur = 0;
            boolean save = false;
            // An outgoing (SORTIE) movement is saved only if the stock stays at or above zero. For
            // example, stock 5 minus 3 leaves 2 and saves, while minus 7 would give -2 and block
            // the save. Any other type adds the amount.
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
            // On refusal the data access is closed before the insufficient-stock dialog, and
            // nothing is written.
            if (!save) {
                form.dataAccess.close();
                AppUtils.showDialog(form.activity, form.getString(R.string.Stock_insuffisant), MessageType.ERROR);
                return;
            } else {
                // The total is recomputed from the copied values before the insert; the product
                // row is then written with its new stock.
                form.mouvement.updateTotal();
                form.database.insert(form.mouvement);
                form.dataAccess.updateProduit(produit.getProductId(), produit);
                form.dataAccess.close();
            }
            // The new form receives the same id_produit and id_type_mouvement extras, and
            // finishing this one removes it from the back stack.
            Intent i = new Intent(form.context, MouvementNew.class);
            i.putExtra("id_produit", form.idProduit);
            i.putExtra("id_type_mouvement", form.typeMouvement);
            form.startActivity(i);
            form.activity.finish();
        } else {
            AppUtils.showDialog(form.activity, form.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
