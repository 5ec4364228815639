/*
 * Negative button of the export confirmation dialog; it does nothing, so dismissing the dialog
 * leaves the movement list as it is.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

class ExportCancelClickListener implements DialogInterface.OnClickListener {
    final MouvementListActivityTab tab;
    ExportCancelClickListener(MouvementListActivityTab tab)
    { this.tab = tab; }

    @Override
    public void onClick(DialogInterface dialog, int which) { return; }
}
