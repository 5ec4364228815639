package com.obdeza.EnterpriseProManagerTrial.Share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

/**
 * Acheter on a buy prompt: opens the full edition's store page (R.string.url_full_edition) in the
 * app that shows such links. The trial itself stays as it is.
 */
public class StorePageListener implements DialogInterface.OnClickListener {
    final Context context;

    public StorePageListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_full_edition))));
    }
}
