/*
 * Cancel handler for the scanner-missing dialog. Its empty onClick does nothing beyond letting the
 * dialog close.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.content.DialogInterface;

class ScanErrorCancelListener implements DialogInterface.OnClickListener {
    final ScanBarcodeClickListener owner;
    ScanErrorCancelListener(ScanBarcodeClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
