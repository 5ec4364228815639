package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import com.obdeza.EnterpriseProManagerTrial.Share.ScannerInstallListener;

/**
 * Installer on the missing-scanner dialog of the movement list: the scanner's store page.
 */
class CallableListener extends ScannerInstallListener {
    CallableListener(MouvementListActivityTab tab) {
        super(tab.activity);
    }
}
