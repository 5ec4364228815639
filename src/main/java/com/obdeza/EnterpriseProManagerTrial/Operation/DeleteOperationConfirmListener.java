package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.content.DialogInterface;

/**
 * Positive button of the delete confirmation. It removes the operation by id and closes the detail
 * screen.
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
        form.activity.finish();
    }
}
