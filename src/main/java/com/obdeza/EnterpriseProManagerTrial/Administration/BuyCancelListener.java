/*
 * Negative button of the purchase prompt; it does nothing, so the dialog just closes.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.DialogInterface;

class BuyCancelListener implements DialogInterface.OnClickListener {

    final AdministrationActivityTab tab;

    BuyCancelListener(AdministrationActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
