/*
 * Dialog button handler for InvoiceFicheActivityTab whose click does nothing, so the button only
 * closes its dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.DialogInterface;

class TabCancelListener implements DialogInterface.OnClickListener {
    final InvoiceFicheActivityTab tab;

    TabCancelListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
