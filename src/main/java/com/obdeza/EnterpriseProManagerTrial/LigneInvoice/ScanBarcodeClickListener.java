/*
 * Launches an external barcode scanner from the line form. If the launch throws, it offers a
 * dialog to install the scanner or cancel.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class ScanBarcodeClickListener implements View.OnClickListener {

    final LigneInvoiceNew activity;
    ScanBarcodeClickListener(LigneInvoiceNew parent){
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            // Request code 2 tags the scan result that comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 2);

       } catch (Exception e) {

            // Any exception from the launch ends up here, such as no app handling the SCAN action.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity,R.style.AlertDialogCustomStyle);
            builder.setMessage(R.string.App_Zxing_no_installed);
            builder.setTitle(R.string.Barcode_Scanner);
            builder.setIcon(activity.activity.getResources().getDrawable(R.drawable.dialog_erreur));
            builder.setPositiveButton(activity.getString(R.string.Installer), new ButtonListener(this));
            builder.setNegativeButton(activity.getString(R.string.Cancel), new ScanErrorCancelListener(this));
            builder.show();
        }
    }
}
