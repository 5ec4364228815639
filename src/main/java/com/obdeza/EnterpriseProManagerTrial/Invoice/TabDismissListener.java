/*
 * Dialog button handler for InvoiceFicheActivityTab with an empty click method; pressing it just
 * dismisses the dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.DialogInterface;

class TabDismissListener implements DialogInterface.OnClickListener {
    final InvoiceFicheActivityTab tab;

    TabDismissListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
