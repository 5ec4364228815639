package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

/**
 * Comment button of the about screen: opens the page where the application can be rated.
 */
class AdminfrPermissionComment implements View.OnClickListener {
    final Apropos apropos;

    AdminfrPermissionComment(Apropos apropos) {
        this.apropos = apropos;
    }

    @Override
    public void onClick(View v) {
        apropos.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apropos.getString(R.string.adm_url_avis))));
    }
}
