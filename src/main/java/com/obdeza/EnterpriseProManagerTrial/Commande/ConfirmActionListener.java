/*
 * On confirmation, generates the order PDF when the owning OrderFicheActivityTab reports that it
 * can save one. Otherwise it starts that activity's storage permission check instead.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final OrderFicheActivityTab owner;

    ConfirmActionListener(OrderFicheActivityTab owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        if (owner.canSavePdf() || owner.canSavePdf())
            owner.generatePdf();
        else
            owner.checkStoragePermission();
    }
}
