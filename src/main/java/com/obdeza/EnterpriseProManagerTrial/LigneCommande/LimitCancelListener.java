/*
 * Negative button of the trial-limit dialog in ValidateAddClickListener; it does nothing, so the
 * dialog just closes and no line is saved.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;

class LimitCancelListener implements DialogInterface.OnClickListener {
    final ValidateAddClickListener screen;

    LimitCancelListener(ValidateAddClickListener screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ne rien faire
    }
}
