/*
 * Negative button of the install-a-scanner dialog that ScanBarcodeClickListener shows when no app
 * handles the scan intent; it only closes the dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;

class ZxingCancelListener implements DialogInterface.OnClickListener {
    final ScanBarcodeClickListener screen;

    ZxingCancelListener(ScanBarcodeClickListener screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ne rien faire
    }
}
