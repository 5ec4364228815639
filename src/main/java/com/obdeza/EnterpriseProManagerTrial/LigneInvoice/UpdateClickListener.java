/*
 * Saves edits from the LigneInvoiceFiche form. After the required-field check it copies the form
 * into screen.ligne, recomputes it and updates the stored line, then recomputes and saves the
 * parent invoice totals and closes the screen. A failed check shows an error and keeps the form
 * open.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class UpdateClickListener implements View.OnClickListener {
    final LigneInvoiceFiche screen;

    UpdateClickListener(LigneInvoiceFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Description, unit price and quantity are required; reference, discount, position and
        // comment may be blank.
        if (!AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_desc, screen.activity).equals("")
                && !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_pu, screen.activity).equals("")
                && !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_qt, screen.activity).equals("")) {

            screen.ligne.setReference(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_ref, screen.activity));
            screen.ligne.setDescription(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_desc, screen.activity));
            // Unreadable text falls back to 0.0F, so a unit price of "abc" is stored as 0.0.
            screen.ligne.setUnitPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_pu, screen.activity), 0.0F));
            screen.ligne.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_qt, screen.activity), 0.0F));
            screen.ligne.setDiscountPercent(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_remise, screen.activity), 0.0F));
            // The position field maps to unitsPerPack, matching how LigneInvoiceFiche fills it.
            screen.ligne.setUnitsPerPack(AppUtils.parseIntSafe(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_position, screen.activity), 0));
            screen.ligne.setComment(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_fiche_comment, screen.activity));

            // Run before update so the saved row carries the values recompute derives.
            screen.ligne.recompute();

            screen.ligneRepository.update(screen.ligneId, screen.ligne);

            // Il faut recalculer le total de la invoice apres la mise jour de l'article
            screen.invoiceRepository.computeTotals(screen.invoice, screen.isTaxable);
            // avant de sauvegarder
            screen.invoiceRepository.update(screen.invoice.getId(), screen.invoice);

            screen.activity.finish();

        } else {
            AppUtils.showDialog(screen.activity, screen.getString(R.string.Champs_obligatoires),
                    MessageType.ERROR);
        }

    }
}
