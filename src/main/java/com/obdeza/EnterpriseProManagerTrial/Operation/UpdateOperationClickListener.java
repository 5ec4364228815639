package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Name and amount are required, but only the date, name and note are written back to the
 * operation.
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
            form.operationDatabase.update(form.operationId, form.operation);
            // Closes the connection that OperationFiche opened in onCreate before the screen
            // finishes.
            form.operationDatabase.close();
            form.activity.finish();
        } else {
            AppUtils.showDialog(form.activity, form.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
