/*
 * Handles No on the export confirmation; it runs nothing, and the dialog button closes the dialog
 * by itself.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.content.DialogInterface;

class AccountFicheExportCancelListener implements DialogInterface.OnClickListener {

    final AccountFicheActivityTab tab;
    
    AccountFicheExportCancelListener(AccountFicheActivityTab inv) {
        this.tab = inv;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
