/*
 * Same save path as ValidateAddClickListener for a new order line, but after saving it just closes
 * the LigneCommandeNew screen instead of reopening it. The required fields, the trial cap, the
 * copy into screen.ligne, the insert, the total recalculation and the order update run in that
 * order. A failed check leaves the form open and saves nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class ValidateClickListener implements View.OnClickListener {
    final LigneCommandeNew screen;

    ValidateClickListener(LigneCommandeNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {

        // Selected item id 0 counts as no product, as does an empty product cursor; a blank
        // description, unit price or quantity also falls to the error branch.
        if (screen.produitCursor.getCount() > 0 && (int) screen.produitSpinner.getSelectedItemId() != 0 && !AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_desc, screen.activity).equals("")
                && !AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity).equals("") && !AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_qt, screen.activity).equals("")) {


            // Limite de la version d'essai : 5 lignes par commande
            if (screen.ligneCommandeService.listByOrder(screen.commandeId, "")!=null){
                // Worked case: 4 existing lines let this one through, while 5 existing lines show
                // the purchase dialog instead.
                if (screen.ligneCommandeService.listByOrder(screen.commandeId, "").size()>=5){
                    AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity,
                            R.style.AlertDialogCustomStyle);
                    builder.setTitle(screen.getString(R.string.information));

                    builder.setIcon(screen.getResources().getDrawable(R.drawable.dialog_trial));
                    builder.setMessage(screen.getString(R.string.Limit_add_entity));
                    builder.setPositiveButton(screen.getString(R.string.Acheter),
                            new ButtonClickListener(this));

                    builder.setNegativeButton(screen.getString(R.string.Cancel),
                            new ValidateDialogCancelListener(this));

                    builder.show();
                    // The dialog's buttons get this listener; returning here means this click
                    // inserts nothing.
                    return;
                }
            }

            screen.ligne.setProductId((int) screen.produitSpinner.getSelectedItemId());
            screen.ligne.setReference(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_ref, screen.activity));
            screen.ligne.setDescription(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_desc, screen.activity));
            screen.ligne.setUnitPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity), 0.0F));
            screen.ligne.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_qt, screen.activity), 0.0F));
            // Discount is optional: blank or unreadable text gives 0.0, and a blank position below
            // gives 0.
            screen.ligne.setDiscountPercent(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_remise, screen.activity), 0.0F));
            screen.ligne.setPosition(AppUtils.parseIntSafe(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_position, screen.activity), 0));
            screen.ligne.setComment(AppUtils.getEditTextValue(R.id.txt_ligne_commande_new_comment, screen.activity));
            screen.ligne.setOrderId(screen.commandeId);

            // Must precede insert so the stored line carries the values recompute derives.
            screen.ligne.recompute();

            screen.ligneCommandeService.insert(screen.ligne);

            // Il faut recalculer le total de la commande apres la mise jour de l'article
            screen.commandeService.recalculateTotals(screen.commande, screen.taxable);
            // avant de sauvegarder
            screen.commandeService.updateCommande(screen.commandeId, screen.commande);

            // Finishing returns to whatever screen started the form; nothing is reopened here.
            screen.activity.finish();
        } else {
            AppUtils.showDialog(screen.activity, screen.getString(R.string.Champs_obligatoires),
                    MessageType.ERROR);
        }

    }
}
