/*
 * Negative button of the library deletion prompt; it does nothing, so the dialog closes with no
 * deletion.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final AdministrationActivityTab tab;

    DeleteCancelListener(AdministrationActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
