/*
 * Applies the edits made on the OperationFiche screen to its loaded operation and moves the linked
 * account's balance to match. It reads the form's operation, operationId, dateFormat and both
 * DAOs. The account DAO is opened and closed here, while the operation DAO is expected to be still
 * open from onCreate and is closed here after the update.
 */
package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.account.Account;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Name and amount are required. The date, name, note and amount are written back to the
 * operation, and the account's balance moves by the difference of the amounts.
 */
class UpdateOperationClickListener implements View.OnClickListener {
    final OperationFiche form;

    UpdateOperationClickListener(OperationFiche form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.getEditTextValue(R.id.txt_operation_fiche_montant, form.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_operation_fiche_name, form.activity).equals("")) {
            form.operation.setDate(AppUtils.getButtonText(R.id.btn_operation_fiche_date, form.activity, true, form.dateFormat));
            form.operation.setName(AppUtils.getEditTextValue(R.id.txt_operation_fiche_name, form.activity));
            form.operation.setDescription(AppUtils.getEditTextValue(R.id.txt_operation_fiche_note, form.activity));
            // The new amount is parsed before the old one is overwritten, because the balance
            // change needs both.
            float value = AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_operation_fiche_montant, form.activity), 0.0F);
            form.accountDatabase.open();
            Account account = form.accountDatabase.getAccount(form.operation.getAccountId());
            if (account != null) {
                // Example: a balance of 200 with an old amount of 50 and a new amount of 80 gives
                // 200 + 80 - 50 = 230. When no account is found the balance is skipped, but the
                // operation is still updated.
                account.setValue(account.getValue() + value - form.operation.getValue());
                form.accountDatabase.updateAccount(account.getId(), account);
            }
            form.accountDatabase.close();
            form.operation.setValue(value);
            form.operationDatabase.update(form.operationId, form.operation);
            form.operationDatabase.close();
            form.activity.finish();
        } else {
            AppUtils.showDialog(form.activity, form.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
