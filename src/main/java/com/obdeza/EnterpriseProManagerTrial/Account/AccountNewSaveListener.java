/*
 * Saves a new account when the form's button is pressed. An empty name shows the required-fields
 * error and keeps the form open. Otherwise it builds an Account from the spinner's selected id as
 * type, a starting value of 0, the name and the note. It inserts that account and finishes the
 * form.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

import app.account.Account;

class AccountNewSaveListener implements View.OnClickListener {
    AccountNewSaveListener(AccountNew inv) {
        this.accountNew = inv;
    }

    final AccountNew accountNew;

    public void onClick(View v) {
        String accountName ;
        // Check fields before saving
        accountName = AppUtils.getEditTextValue(R.id.txt_account_new_name,accountNew.activity);
          if (accountName.equals("")) {
                AppUtils.showDialog(accountNew.activity,accountNew.getString(R.string.Champs_obligatoires), MessageType.ERROR);
            }else {
            Account account = new Account();
            // getSelectedItemId returns the long _id of the chosen type row, narrowed here to int.
            account.setTypeId((int) accountNew.accountTypeSpinner.getSelectedItemId());
            account.setValue(0);
            account.setName(AppUtils.getEditTextValue(R.id.txt_account_new_name, accountNew.activity));
            account.setDescription(AppUtils.getEditTextValue(R.id.txt_account_new_note, accountNew.activity));
            // The dao is opened again before the insert and closed right after, around this single
            // call.
            accountNew.db.open();
            accountNew.db.insertAccount(account);
            accountNew.db.close();
            accountNew.activity.finish();
          }
    }
}
