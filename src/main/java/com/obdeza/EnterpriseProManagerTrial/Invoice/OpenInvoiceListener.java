package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import app.util.AppUtils;

class OpenInvoiceListener implements DialogInterface.OnClickListener {
    final InvoiceFicheActivityTab tab;

    final CheckBox checkBox;

    OpenInvoiceListener(InvoiceFicheActivityTab tab, CheckBox checkBox) {
        this.tab = tab;
        this.checkBox = checkBox;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Create the new invoice from the current one
        int newInvoiceId = AppUtils.createInvoiceFromOrders(tab.invoiceID, tab.activity);
        // A result of 0 leaves the current invoice and this screen untouched.
        if (newInvoiceId != 0) {
            // Delete the current invoice if user wants to delete it
            if (checkBox.isChecked()) {
                // The source is deleted only after the new invoice exists, and only when the
                // checkbox is ticked.
                tab.repository.open();
                tab.repository.deleteById(tab.invoiceID);
                tab.repository.close();
            }

            // Open the new invoice
            Intent intent = new Intent(tab.activity, InvoiceFicheActivityTab.class);
            // The new screen opens on the id that was just created.
            intent.putExtra("id_invoice", newInvoiceId);
            tab.startActivity(intent);

            // Close the current invoice
            tab.activity.finish();
        }
    }
}
