/*
 * Negative button of the entity-limit dialog built by SubmitInvoiceListener. It takes no action,
 * so the dialog closes and no invoice is created.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.DialogInterface;

class LimitCancelListener implements DialogInterface.OnClickListener {
    final SubmitInvoiceListener owner;

    LimitCancelListener(SubmitInvoiceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
