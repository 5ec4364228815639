/*
 * Dialog button handler for CustomerFiche that ignores the click, leaving the dialog to close by
 * itself.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;

class NoOpFicheDialogListener implements DialogInterface.OnClickListener {
    final CustomerFiche fiche;

    NoOpFicheDialogListener(CustomerFiche fiche) {
        this.fiche = fiche;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
