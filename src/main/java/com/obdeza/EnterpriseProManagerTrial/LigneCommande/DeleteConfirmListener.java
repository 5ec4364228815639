/*
 * Carries out a confirmed delete: it removes the line, recalculates and saves its order's totals,
 * then closes the screen. The dialog is only built when the screen's order is non-null.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final LigneCommandeFiche screen;

    DeleteConfirmListener(LigneCommandeFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        screen.ligneCommandeService.delete(screen.ligneCommandeId);
        screen.commandeService.recalculateTotals(screen.commande, screen.taxable);
        screen.commandeService.updateCommande(screen.commande.getOrderId(), screen.commande);

        screen.activity.finish();
    }
}
