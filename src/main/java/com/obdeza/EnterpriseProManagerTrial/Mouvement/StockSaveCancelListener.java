/*
 * Cancel button of the trial-limit dialog raised by SaveMovementClickListener. It performs no
 * action and leaves the form and its entries unchanged.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

class StockSaveCancelListener implements DialogInterface.OnClickListener {
    final SaveMovementClickListener listener;

    StockSaveCancelListener(SaveMovementClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
