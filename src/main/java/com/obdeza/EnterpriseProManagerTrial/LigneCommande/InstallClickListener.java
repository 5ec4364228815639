package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import com.obdeza.EnterpriseProManagerTrial.Share.ScannerInstallListener;

/**
 * Installer on the missing-scanner dialog of LigneCommandeNew: the scanner's store page.
 */
class InstallClickListener extends ScannerInstallListener {
    InstallClickListener(ScanBarcodeClickListener scanListener) {
        super(scanListener.screen.activity);
    }
}
