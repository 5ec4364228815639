/*
 * Starts an external barcode scanner through the ZXing scan intent action with request code 2, so
 * the result comes back to ProduitNew's onActivityResult under that code. If the start throws, for
 * example when no installed app handles the action, a dialog offers an Installer button wired to
 * InstallScannerListener and a Cancel button that does nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class ScanBarcodeListener implements View.OnClickListener {
    final ProduitNew activity;

    ScanBarcodeListener(ProduitNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            this.activity.startActivityForResult(intent, 2);
        } catch (Exception error) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity.activity, R.style.AlertDialogCustomStyle);
            alertDialog.setMessage(R.string.App_Zxing_no_installed);
            alertDialog.setTitle(R.string.Barcode_Scanner);
            alertDialog.setIcon(this.activity.activity.getResources().getDrawable(R.drawable.dialog_erreur));
            alertDialog.setPositiveButton(this.activity.getString(R.string.Installer), new InstallScannerListener(this));
            alertDialog.setNegativeButton(this.activity.getString(R.string.Cancel), new ScanInstallCancelListener(this));
            alertDialog.show();
        }
    }
}
