/*
 * Handles Cancel on the buy-the-app dialog from the accounting and event buttons; it adds nothing
 * beyond the dialog closing.
 */
package com.obdeza.EnterpriseProManagerTrial;

import android.content.DialogInterface;

class MainMenuCancelListener implements DialogInterface.OnClickListener {
    MainMenuCancelListener(MainButtonClickListener inv) {
        this.buttonListener = inv;
    }

    final MainButtonClickListener buttonListener;

    public void onClick(DialogInterface dialog, int id) {
    }
}
