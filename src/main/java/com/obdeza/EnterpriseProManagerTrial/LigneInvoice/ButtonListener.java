package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import com.obdeza.EnterpriseProManagerTrial.Share.ScannerInstallListener;

/**
 * Installer on the missing-scanner dialog of LigneInvoiceNew: the scanner's store page.
 */
class ButtonListener extends ScannerInstallListener {
    ButtonListener(ScanBarcodeClickListener scanListener) {
        super(scanListener.activity);
    }
}
