package com.obdeza.EnterpriseProManagerTrial.Produit;

import com.obdeza.EnterpriseProManagerTrial.Share.ScannerInstallListener;

/**
 * Installer on the missing-scanner dialog of ProduitNew: the scanner's store page.
 */
class InstallScannerListener extends ScannerInstallListener {
    InstallScannerListener(ScanBarcodeListener scanListener) {
        super(scanListener.activity);
    }
}
