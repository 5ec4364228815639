/*
 * Handles No on the account delete confirmation; it runs nothing, and the AlertDialog button
 * dismisses the dialog on its own.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.content.DialogInterface;

class AccountFicheCancelListener implements DialogInterface.OnClickListener {

    final AccountFicheActivityTab tab;
    
    AccountFicheCancelListener(AccountFicheActivityTab inv) {
        this.tab = inv;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
