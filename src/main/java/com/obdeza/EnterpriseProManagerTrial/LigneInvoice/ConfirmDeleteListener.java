package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.content.DialogInterface;

/**
 * Yes button of the delete confirmation: it removes the line, refreshes and stores the document
 * totals, then closes the detail screen.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final LigneInvoiceFiche screen;

    ConfirmDeleteListener(LigneInvoiceFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Supprimer la ligne
        screen.ligneRepository.delete(screen.ligneId);

        // Il faut recalculer le total de la invoice apres la mise jour de l'article
        screen.invoiceRepository.computeTotals(screen.invoice, screen.isTaxable);
        // avant de sauvegarder
        screen.invoiceRepository.update(screen.invoice.getId(), screen.invoice);

        screen.activity.finish();
    }
}
