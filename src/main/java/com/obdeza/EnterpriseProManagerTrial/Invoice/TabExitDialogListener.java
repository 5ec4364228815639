/*
 * Dialog button handler that generates the PDF through InvoiceFicheActivityTab when isPdfAllowed
 * returns true. Otherwise it asks the activity to request storage permission first.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.DialogInterface;

class TabExitDialogListener implements DialogInterface.OnClickListener {
    final InvoiceFicheActivityTab tab;

    TabExitDialogListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (tab.isPdfAllowed()||tab.isPdfAllowed())
            tab.generatePdf();
        else
            tab.requestStoragePermission();
    }
}
