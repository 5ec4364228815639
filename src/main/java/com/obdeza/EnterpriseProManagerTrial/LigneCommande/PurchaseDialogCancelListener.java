/*
 * Cancel button of the purchase dialog. Its body is empty, so the click only lets the dialog close
 * and changes nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.content.DialogInterface;

class PurchaseDialogCancelListener implements DialogInterface.OnClickListener {
    final TrialPurchaseClickListener parent;

    PurchaseDialogCancelListener(TrialPurchaseClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
