/*
 * Clicking the view opens a styled dialog offering to load or delete an image. The load button
 * goes to PickImageListener and the delete button to CustomerImageRemoveListener, and each is
 * given this listener so it can reach the owning AdminDiversFragment.
 */
package app.admin;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class CustomerImageOptionsListener implements View.OnClickListener {
    /**
     * The fragment that supplies the dialog's context and strings, and whose logo fields the
     * button handlers change.
     */
    final AdminDiversFragment owner;

    CustomerImageOptionsListener(AdminDiversFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context, R.style.AlertDialogCustomStyle);
        builder.setMessage(R.string.ChoisissezAction);
        builder.setTitle(R.string.choisir);
        builder.setPositiveButton(owner.getString(R.string.chargerImage), new PickImageListener(this));
        builder.setNegativeButton(owner.getString(R.string.supprimerImage), new CustomerImageRemoveListener(this));
        builder.show();
    }
}
