/*
 * Answers the stock button on the line screen with a dialog built from the information title, the
 * Message_acheter_app text and Acheter and Cancel buttons, and does not touch stock. Acheter goes
 * to PurchaseConfirmListener and Cancel to PurchaseDialogCancelListener. Each receives this
 * listener, and through it the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class TrialPurchaseClickListener implements View.OnClickListener {
    final LigneCommandeFiche screen;

    TrialPurchaseClickListener(LigneCommandeFiche screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity, R.style.AlertDialogCustomStyle);
        builder.setTitle(screen.getString(R.string.information));
        builder.setIcon(screen.getResources().getDrawable(R.drawable.dialog_trial));
        builder.setMessage(screen.getString(R.string.Message_acheter_app));
        builder.setPositiveButton(
                screen.getString(R.string.Acheter),
                new PurchaseConfirmListener(this));
        builder.setNegativeButton(screen.getString(R.string.Cancel),
                new PurchaseDialogCancelListener(this));

        builder.show();

    }
}
