/*
 * Handles "No" in the delete confirmation of LigneInvoiceFiche; it does nothing, so the dialog
 * closes and the line is kept.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final LigneInvoiceFiche screen;

    CancelDeleteListener(LigneInvoiceFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ne rien faire
    }
}
