/*
 * Negative button of the delete confirmation in OperationFiche. It does nothing, so the operation
 * and the account balance stay as they are.
 */
package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.content.DialogInterface;

class DeleteOperationCancelListener implements DialogInterface.OnClickListener {
    final OperationFiche form;

    DeleteOperationCancelListener(OperationFiche form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
