package com.obdeza.EnterpriseProManagerTrial.Produit;

import com.obdeza.EnterpriseProManagerTrial.Share.ScannerInstallListener;

/**
 * Installer on the missing-scanner dialog of the product list: the scanner's store page.
 */
class ZxingInstallListener extends ScannerInstallListener {
    ZxingInstallListener(ProductListActivityTab tab) {
        super(tab.activity);
    }
}
