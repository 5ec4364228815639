/*
 * Handles the negative button of the order-limit dialog. Its click does nothing, so pressing the
 * button only lets the dialog dismiss itself.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SaveOrderClickListener parentListener;

    CancelDialogListener(SaveOrderClickListener saveOrderClickListener) {
        this.parentListener = saveOrderClickListener;
    }

    public void onClick(DialogInterface dialog, int id) {
        //Cancel !
    }
}
