/*
 * Negative-button handler for the purchase dialog opened from CustomerList; the click does nothing
 * beyond the dialog closing itself.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;

class CancelPurchaseListener implements DialogInterface.OnClickListener {
    final CustomerList list;

    CancelPurchaseListener(CustomerList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
