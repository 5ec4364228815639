/*
 * Dialog click handler that keeps its ValidateClickListener. The click body is empty, so it does
 * no work of its own.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;

class ValidateDialogCancelListener implements DialogInterface.OnClickListener {
    final ValidateClickListener parent;

    ValidateDialogCancelListener(ValidateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
