/*
 * Rebuilds the customer spinner's list each time the name filter text changes. The typed text
 * goes, with the customer type and the "all customer" label held by InvoiceNew, into a fresh
 * customer query. The result is wrapped in a new adapter and installed on the spinner, and only
 * then is the old cursor closed. Only afterTextChanged does any work.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class CustomerFilterWatcher implements TextWatcher {
    final InvoiceNew invoice;

    CustomerFilterWatcher(InvoiceNew invoice) {
        this.invoice = invoice;
    }

    @Override
    public void afterTextChanged(Editable s) {

        invoice.customerDao.open();
        // The old cursor is kept so it can be closed only after the spinner has moved to the new
        // adapter; closing it first would leave the spinner bound to a closed cursor.
        Cursor previousCursor = invoice.customerCursor;
        String allCustomerString = invoice.getString(R.string.str_all_customer);
        invoice.customerCursor = invoice.customerDao.getCustomerCursor(false, allCustomerString,
                invoice.customerTypeId, AppUtils.getEditTextValue(R.id.txt_invoice_new_filtre_name, invoice.activity));

        // Application de la configuration
        invoice.customerAdapter = new SimpleCursorAdapter(invoice.activity, R.layout.lyt_customer_item_spn,
                invoice.customerCursor, new String[]{"name_customer",
                "adresse_customer"}, new int[]{R.id.TV_Nom,
                R.id.TV_Adresse});
        invoice.customerAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);

        invoice.customerSpinner.setAdapter(invoice.customerAdapter);
        // The identity check stops the cursor now in use from being closed if the DAO hands back
        // the same object.
        if (previousCursor != null && previousCursor != invoice.customerCursor) {
            previousCursor.close();
        }
        // The DAO is opened and closed around every text change, matching the open/close pair
        // InvoiceNew uses for its first query.
        invoice.customerDao.close();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
