package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Installer on the missing-scanner dialog of ProduitNew. It opens the scanner app's store page, or
 * shows a no-connection error when no network is available.
 */
class InstallScannerListener implements DialogInterface.OnClickListener {
    final ScanBarcodeListener scanListener;

    InstallScannerListener(ScanBarcodeListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(this.scanListener.activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android"));
            this.scanListener.activity.startActivity(intent);
        } else {
            AppUtils.showDialog(this.scanListener.activity, this.scanListener.activity.getString(R.string.pas_connexion_internet), MessageType.ERROR);
        }
    }
}
