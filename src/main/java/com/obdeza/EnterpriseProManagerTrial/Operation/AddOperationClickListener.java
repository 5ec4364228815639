/*
 * Creates an operation from the OperationNew form, stores it and adds its amount to the chosen
 * account's balance. Both DAOs on the form are opened together and the operation is inserted. The
 * account is then read, its value increased and written back. Finally both DAOs are closed and the
 * screen finishes.
 */
package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.operation.Operation;

import app.account.Account;

import app.util.AppUtils;
import app.util.MessageType;

class AddOperationClickListener implements View.OnClickListener {
    final OperationNew form;

    AddOperationClickListener(OperationNew form) {
        this.form = form;
    }

    /**
     * Save a new Operation
     */
    @Override
    public void onClick(View v) {
        // Required: a non-empty account list, a selected account id other than 0, and a non-empty
        // amount and name. Otherwise the mandatory-fields error dialog is shown and nothing is
        // stored.
        if (form.accountCursor.getCount() > 0 && (int) form.accountSpinner.getSelectedItemId() != 0 &&
                !AppUtils.getEditTextValue(R.id.txt_operation_new_montant, form.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_operation_new_name, form.activity).equals("")) {
            Operation operation = new Operation();
            operation.setAccountId((int) form.accountSpinner.getSelectedItemId());
            operation.setName(AppUtils.getEditTextValue(R.id.txt_operation_new_name, form.activity));
            operation.setDate(AppUtils.getButtonText(R.id.btn_operation_new_date, form.activity, true, form.dateFormat));
            // The amount uses 0.0 as parseRoundedFloat's fallback.
            operation.setValue(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_operation_new_montant, form.activity), 0.0F));
            operation.setDescription(AppUtils.getEditTextValue(R.id.txt_operation_new_note, form.activity));
            form.operationDatabase.open();
            form.accountDatabase.open();
            form.operationDatabase.insert(operation);
            //Update Account Balance
            Account account = form.accountDatabase.getAccount(operation.getAccountId());
            // The balance moves by the signed amount: an account at 100 with an operation of -30
            // ends at 70.
            account.setValue(account.getValue() + operation.getValue());
            form.accountDatabase.updateAccount(account.getId(), account);
            form.operationDatabase.close();
            form.accountDatabase.close();
            form.activity.finish();
        } else {
            AppUtils.showDialog(form.activity, form.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
