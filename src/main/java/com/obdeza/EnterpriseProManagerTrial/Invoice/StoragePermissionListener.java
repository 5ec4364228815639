/*
 * Dialog button handler that asks Android for external storage write and read permissions for
 * InvoiceFicheActivityTab. Request code 200 comes back with the permission result so it can be
 * matched.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;

class StoragePermissionListener implements DialogInterface.OnClickListener {
    final InvoiceFicheActivityTab tab;

    StoragePermissionListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    @TargetApi(16)
    public void onClick(DialogInterface dialog, int which){
        tab.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }
}
