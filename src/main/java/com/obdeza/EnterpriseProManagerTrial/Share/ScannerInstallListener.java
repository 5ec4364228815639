package com.obdeza.EnterpriseProManagerTrial.Share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Installer on a missing-scanner dialog: opens the barcode scanner's store page, as
 * product.InstallScannerListener does, or shows a no-connection error when no network is available.
 */
public class ScannerInstallListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public ScannerInstallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android"));
            activity.startActivity(intent);
        } else {
            AppUtils.showDialog(activity, activity.getString(R.string.pas_connexion_internet), MessageType.ERROR);
        }
    }
}
