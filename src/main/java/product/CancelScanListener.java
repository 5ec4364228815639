/*
 * Serves as the Cancel button handler of the missing-scanner dialog; onClick does nothing, so only
 * the dialog's own dismissal happens.
 */
package product;

import android.content.DialogInterface;

class CancelScanListener implements DialogInterface.OnClickListener {
    final ScanBarcodeListener scanListener;
    CancelScanListener(ScanBarcodeListener scanListener){
        this.scanListener = scanListener;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
