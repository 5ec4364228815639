/*
 * Deletes the owner's current order when the dialog is confirmed. It opens the DAO just for the
 * delete, then finishes the owner's activity so the sheet of the deleted order does not stay on
 * screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.content.DialogInterface;

class ConfirmDeleteOrderListener implements DialogInterface.OnClickListener {
    final OrderFicheActivityTab owner;

    ConfirmDeleteOrderListener(OrderFicheActivityTab owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        owner.commandeDao.open();
        owner.commandeDao.deleteCommande(owner.commande.getOrderId());
        owner.commandeDao.close();
        owner.activity.finish();
    }
}
