package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Installer on the missing-scanner dialog of the movement list. It opens the scanner app's store
 * page, or shows a no-connection error when no network is available.
 */
class CallableListener implements DialogInterface.OnClickListener {
    final MouvementListActivityTab tab;

    CallableListener(MouvementListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkConnected(tab.activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android"));
            tab.startActivity(intent);
        } else {
            AppUtils.showDialog(tab.activity, tab.getString(R.string.pas_connexion_internet), MessageType.ERROR);
        }
    }
}
