/*
 * Cancel handler for the line-limit dialog shown on plain save. Its empty onClick lets the dialog
 * close without saving.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.content.DialogInterface;

class SaveLimitCancelListener implements DialogInterface.OnClickListener {

    final SaveLineClickListener owner;
    SaveLimitCancelListener(SaveLineClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
