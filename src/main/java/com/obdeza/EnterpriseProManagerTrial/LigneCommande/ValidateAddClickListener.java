/*
 * Saves a new order line from the LigneCommandeNew form and reopens the form empty for another
 * line. Control runs through the required-field check, then the trial cap on lines per order, and
 * only then copies the form into screen.ligne, inserts it, recalculates the order totals and
 * writes the order back. It works entirely on the screen's shared fields.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class ValidateAddClickListener implements View.OnClickListener {
    final LigneCommandeNew screen;

    ValidateAddClickListener(LigneCommandeNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {


        // Required: a non-empty product list, a selected product whose row id is not 0, and
        // non-empty description, unit price and quantity; reference, discount, position and
        // comment may be blank.
        if (screen.produitCursor.getCount() > 0 && (int) screen.produitSpinner.getSelectedItemId() != 0 && !AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_desc, screen.activity).equals("")
                && !AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity).equals("") && !AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_qt, screen.activity).equals("")) {

            if (screen.ligneCommandeService.listByOrder(screen.commandeId, "")!=null){
                // With 4 existing lines the fifth is saved, but with 5 or more the purchase dialog
                // is shown instead and the method returns; a null list skips this check.
                if (screen.ligneCommandeService.listByOrder(screen.commandeId, "").size()>=5){
                    AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity,
                            R.style.AlertDialogCustomStyle);
                    builder.setTitle(screen.getString(R.string.information));

                    builder.setIcon(screen.getResources().getDrawable(R.drawable.dialog_trial));
                    builder.setMessage(screen.getString(R.string.Limit_add_entity));
                    builder.setPositiveButton(screen.getString(R.string.Acheter),
                            new ButtonListener(this));

                    builder.setNegativeButton(screen.getString(R.string.Cancel),
                            new LimitCancelListener(this));

                    builder.show();
                    return;
                }
            }

            screen.ligne.setProductId((int) screen.produitSpinner.getSelectedItemId());
            screen.ligne.setReference(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_ref, screen.activity));
            screen.ligne.setDescription(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_desc, screen.activity));
            // Unreadable or blank numbers fall back to the given default, so a discount of "abc"
            // is stored as 0.0 and a blank position as 0.
            screen.ligne.setUnitPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity), 0.0F));
            screen.ligne.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_qt, screen.activity), 0.0F));
            screen.ligne.setDiscountPercent(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_remise, screen.activity), 0.0F));
            screen.ligne.setPosition(AppUtils.parseIntSafe(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_position, screen.activity), 0));
            screen.ligne.setComment(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_comment, screen.activity));
            screen.ligne.setOrderId(screen.commandeId);

            // recompute runs before insert so whatever it derives from price, quantity and
            // discount is stored with the line.
            screen.ligne.recompute();

            screen.ligneCommandeService.insert(screen.ligne);

            // Il faut recalculer le total de la commande apres la mise jour de l'article
            screen.commandeService.recalculateTotals(screen.commande, screen.taxable);
            // avant de sauvegarder
            screen.commandeService.updateCommande(screen.commandeId, screen.commande);

            // Rouvrir l'ecran pour saisir une nouvelle ligne
            Intent Intent = new Intent(screen.context, LigneCommandeNew.class);
            // The fresh screen gets the same order id, so the next line goes to the same order;
            // finishing this one avoids stacking forms.
            Intent.putExtra("id_commande", screen.commandeId);
            screen.startActivity(Intent);
            screen.activity.finish();
        } else {
            AppUtils.showDialog(screen.activity, screen.getString(R.string.Champs_obligatoires),
                    MessageType.ERROR);
        }
    }
}
