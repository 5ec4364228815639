/*
 * Saves edits made on the order line screen. After checking the required fields, it copies every
 * field into the held line, recomputes the line and stores it. It then recalculates and stores the
 * owning order before closing the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class FicheUpdateClickListener implements View.OnClickListener {

    final LigneCommandeFiche screen;

    FicheUpdateClickListener(LigneCommandeFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View arg0) {

        // Description, unit price and quantity must be non-empty; reference, discount, position
        // and comment may be left blank.
        if (AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_desc, screen.activity).equals("") ||
                AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_pu, screen.activity).equals("") ||
                AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_qt, screen.activity).equals("")) {

            AppUtils.showDialog(screen.activity, screen.getString(R.string.Champs_obligatoires), MessageType.ERROR);

        } else {

            screen.ligne.setReference(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_ref, screen.activity));
            screen.ligne.setDescription(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_desc, screen.activity));
            // Each number is parsed with a fallback of 0 (0.0F for the floats), which covers the
            // optional discount and position fields when they are blank.
            screen.ligne.setUnitPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_pu, screen.activity), 0.0F));
            screen.ligne.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_qt, screen.activity), 0.0F));
            screen.ligne.setDiscountPercent(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_remise, screen.activity), 0.0F));
            screen.ligne.setPosition(AppUtils.parseIntSafe(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_position, screen.activity), 0));
            screen.ligne.setComment(AppUtils.getEditTextValue(R.id.txt_ligne_commande_fiche_comment, screen.activity));

            // The line is recomputed from the new values before it is written. The order totals
            // are recalculated only after that write, then the order is saved under its own id.
            screen.ligne.recompute();
            screen.ligneCommandeService.update(screen.ligneCommandeId, screen.ligne);
            screen.commandeService.recalculateTotals(screen.commande, screen.taxable);
            screen.commandeService.updateCommande(screen.commande.getOrderId(), screen.commande);

            screen.activity.finish();

        }
    }
}
