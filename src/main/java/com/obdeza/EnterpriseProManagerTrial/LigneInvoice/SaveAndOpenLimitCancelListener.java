/*
 * Cancel handler for the line-limit dialog shown on save-and-new. Its empty onClick leaves the
 * form open and unsaved.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.content.DialogInterface;

class SaveAndOpenLimitCancelListener implements DialogInterface.OnClickListener {
    final SaveAndNewClickListener owner;
    SaveAndOpenLimitCancelListener(SaveAndNewClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
