/*
 * Dialog button listener that holds an OrderFicheActivityTab. Its handler is empty, so a click
 * only closes the dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.content.DialogInterface;

class NeutralDialogListener implements DialogInterface.OnClickListener {
    final OrderFicheActivityTab owner;

    NeutralDialogListener(OrderFicheActivityTab owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {

    }
}
