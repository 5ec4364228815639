/*
 * Starts an image pick for the fragment. It first sets the fragment's pickTarget to 2, then opens
 * a chooser over GET_CONTENT for any image type with request code 1, so the result comes back to
 * the fragment.
 */
package app.admin;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdeza.EnterpriseProManagerTrial.R;

class ProviderImagePickListener implements DialogInterface.OnClickListener {
    final ProviderImageOptionsListener owner;

    ProviderImagePickListener(ProviderImageOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pickTarget is set before the chooser starts, so it already holds 2 when the result
        // arrives.
        owner.owner.pickTarget = 2;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        owner.owner.startActivityForResult(Intent.createChooser(intent, owner.owner.getString(R.string.select_picture)), 1);
    }
}
