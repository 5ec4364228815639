/*
 * Handles Cancel on the trial welcome dialog; the dialog closes and the home screen stays.
 */
package com.obdeza.EnterpriseProManagerTrial;

import android.content.DialogInterface;

class MainTrialCancelListener implements DialogInterface.OnClickListener {
    MainTrialCancelListener(Main inv) {
        this.main = inv;
    }

    final Main main;

    public void onClick(DialogInterface dialog, int id) {
    }
}
