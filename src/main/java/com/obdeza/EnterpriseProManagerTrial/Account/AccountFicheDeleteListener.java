/*
 * Handles Yes on the account delete confirmation. It opens an AccountDao into the sheet's db field
 * and deletes the account with the sheet's accountId. It then starts the account list, closes the
 * database and finishes the sheet.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.content.DialogInterface;
import android.content.Intent;

import app.database.AccountDao;

class AccountFicheDeleteListener implements DialogInterface.OnClickListener {

    final AccountFicheActivityTab tab;
    
    AccountFicheDeleteListener(AccountFicheActivityTab inv) {
        this.tab = inv;
    }

    public void onClick(DialogInterface dialog, int id) {
            // Delete account
            tab.db= new AccountDao(tab.activity);

            tab.db.open();
            tab.db.deleteAccount(tab.accountId);
            Intent intent;
            intent = new Intent(tab.activity, AccountListActivityTab.class);
            // Replaces the list this fiche was opened from instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tab.startActivity(intent);
            tab.db.close();
            // Finishing keeps the sheet of the now-deleted account off the back stack.
            tab.activity.finish();
    }
}
