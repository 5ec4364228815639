/*
 * Negative button of the buy dialog opened by BuyAppClickListener; clicking it does nothing beyond
 * the dialog's own dismissal.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener {
    final BuyAppClickListener form;

    PurchaseCancelListener(BuyAppClickListener form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
