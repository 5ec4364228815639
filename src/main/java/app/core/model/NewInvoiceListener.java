/*
 * Opens the new-invoice screen from the list. It passes the list's document type and customer
 * filter so that the new document starts with them, along with the customer party type.
 */
package app.core.model;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceNew;

import app.util.PartyType;

class NewInvoiceListener implements View.OnClickListener {

    final InvoiceListFragment invoiceListFragment;

    NewInvoiceListener(InvoiceListFragment invoiceListFragment) {
        this.invoiceListFragment = invoiceListFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(invoiceListFragment.context, InvoiceNew.class);
        intent.putExtra("idTypeInvoice", invoiceListFragment.invoiceType);
        intent.putExtra("id_type_customer", PartyType.CUSTOMER.getValue());
        intent.putExtra("id_customer", invoiceListFragment.customerId);
        invoiceListFragment.startActivity(intent);
    }
}
