/*
 * Negative button of the delete confirmation. Its body is empty, so answering no closes the dialog
 * and leaves the line untouched.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final LigneCommandeFiche screen;

    DeleteCancelListener(LigneCommandeFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
