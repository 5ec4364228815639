package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Installer on the missing-scanner dialog of the product list. It opens the scanner app's store
 * page, or shows a no-connection error when no network is available.
 */
class ZxingInstallListener implements DialogInterface.OnClickListener {
    final ProductListActivityTab tab;

    ZxingInstallListener(ProductListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(this.tab.activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android"));
            this.tab.startActivity(intent);
        } else {
            AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.pas_connexion_internet), MessageType.ERROR);
        }
    }
}
