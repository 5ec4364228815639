/*
 * Negative button of the dialog offered when no barcode scanner app is installed; it does nothing,
 * so the list stays as it was.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

class ScannerInstallCancelListener implements DialogInterface.OnClickListener {
    final MouvementListActivityTab tab;
    ScannerInstallCancelListener(MouvementListActivityTab tab)
    { this.tab = tab; }

    @Override
    public void onClick(DialogInterface dialog, int which) { return; }
}
