/*
 * Cancel button of the trial-limit dialog shown by SaveMovementAndReopenListener. It does nothing,
 * so the form stays open with its entries and no movement is saved.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

class ReorderCancelListener implements DialogInterface.OnClickListener {
    final SaveMovementAndReopenListener saveAndRepeatListener;

    ReorderCancelListener(SaveMovementAndReopenListener saveAndRepeatListener) {
        this.saveAndRepeatListener = saveAndRepeatListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
