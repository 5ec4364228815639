/*
 * Clicking the view opens a styled dialog offering to load or delete the second image. The load
 * button goes to ProviderImagePickListener and the delete button to ProviderImageRemoveListener,
 * and each reaches the owning AdminDiversFragment through this listener.
 */
package app.admin;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class ProviderImageOptionsListener implements View.OnClickListener {
    /**
     * The fragment that supplies the dialog's context and strings, and whose stamp fields the
     * button handlers change.
     */
    final AdminDiversFragment owner;

    ProviderImageOptionsListener(AdminDiversFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context, R.style.AlertDialogCustomStyle);
        builder.setMessage(R.string.ChoisissezAction);
        builder.setTitle(R.string.choisir);
        builder.setPositiveButton(owner.getString(R.string.chargerImage), new ProviderImagePickListener(this));
        builder.setNegativeButton(owner.getString(R.string.supprimerImage), new ProviderImageRemoveListener(this));
        builder.show();
    }
}
