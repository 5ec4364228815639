/*
 * Dialog button handler that deletes the invoice shown in InvoiceFicheActivityTab by its id. The
 * repository is opened and closed around that single delete, and then the activity is finished.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.DialogInterface;

class SaveAndCloseListener implements DialogInterface.OnClickListener {
    final InvoiceFicheActivityTab tab;

    SaveAndCloseListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Delete the current invoice
        tab.repository.open();
        tab.repository.deleteById(tab.invoice.getId());
        tab.repository.close();

        // Close this activity
        tab.activity.finish();
    }
}
