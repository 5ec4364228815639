package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.content.DialogInterface;

import app.account.Account;

/**
 * Positive button of the delete confirmation. It removes the operation by id, takes its amount back
 * out of the account's balance and closes the detail screen.
 */
class DeleteOperationConfirmListener implements DialogInterface.OnClickListener {
    final OperationFiche form;

    DeleteOperationConfirmListener(OperationFiche form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (form.operation == null) {
            return;
        }
        form.operationDatabase.open();
        form.operationDatabase.delete(form.operation.getId());
        form.operationDatabase.close();
        form.accountDatabase.open();
        Account account = form.accountDatabase.getAccount(form.operation.getAccountId());
        if (account != null) {
            account.setValue(account.getValue() - form.operation.getValue());
            form.accountDatabase.updateAccount(account.getId(), account);
        }
        form.accountDatabase.close();
        form.activity.finish();
    }
}
