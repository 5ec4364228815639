package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Positive button of the missing-scanner dialog. It opens the scanner app's store page, or shows a
 * no-connection error when no network is available.
 */
class InstallClickListener implements DialogInterface.OnClickListener {
    final ScanBarcodeClickListener scanListener;

    InstallClickListener(ScanBarcodeClickListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(scanListener.screen.activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android"));
            scanListener.screen.startActivity(intent);
        } else {
            AppUtils.showDialog(scanListener.screen.activity,
                    scanListener.screen.getString(R.string.pas_connexion_internet), MessageType.ERROR);
        }
    }
}
