package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

/**
 * Share button of the about screen: sends a short text about the application, with the store
 * page address, through the app the user picks.
 */
class AdminfrPermissionShare implements View.OnClickListener {
    final Apropos apropos;

    AdminfrPermissionShare(Apropos apropos) {
        this.apropos = apropos;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, apropos.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, apropos.getString(R.string.adm_texte_partage) + " " + apropos.getString(R.string.url_full_edition));
        apropos.startActivity(Intent.createChooser(intent, apropos.getString(R.string.adm_partager)));
    }
}
