/*
 * When the dialog button is pressed, asks the user for external storage read and write permissions
 * from the owner's activity. The answer comes back to that activity under request code 200.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;

class RequestStoragePermissionListener implements DialogInterface.OnClickListener {
    final OrderFicheActivityTab owner;

    RequestStoragePermissionListener(OrderFicheActivityTab owner) {
        this.owner = owner;
    }

    @TargetApi(16)
    public void onClick(DialogInterface dialog, int id) {
        owner.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }
}
