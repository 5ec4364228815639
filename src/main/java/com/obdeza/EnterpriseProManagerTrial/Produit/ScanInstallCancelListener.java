/*
 * Cancel button handler for the scanner-install dialog. Its click runs no code, so the dialog
 * simply handles the press itself.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

class ScanInstallCancelListener implements DialogInterface.OnClickListener {
    final ScanBarcodeListener scanListener;

    ScanInstallCancelListener(ScanBarcodeListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
