package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

/**
 * Application button of the about screen: opens the full edition's store page.
 */
class AdminfrPermissionOK implements View.OnClickListener {
    final Apropos apropos;

    AdminfrPermissionOK(Apropos apropos) {
        this.apropos = apropos;
    }

    @Override
    public void onClick(View v) {
        apropos.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apropos.getString(R.string.url_full_edition))));
    }
}
