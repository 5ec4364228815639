/*
 * Re-runs the invoice search each time the list's filter text changes and shows the result. The
 * search uses the list fragment's customer, type and validity filters together with the current
 * text.
 */
package app.core.model;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class InvoiceFilterWatcher implements TextWatcher {

    final InvoiceListFragment invoiceListFragment;

    InvoiceFilterWatcher(InvoiceListFragment invoiceListFragment) {
        this.invoiceListFragment = invoiceListFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Opened and closed around this one search, as onResume does.
        invoiceListFragment.invoiceDb.open();
        invoiceListFragment.invoices = invoiceListFragment.invoiceDb.searchInvoices(invoiceListFragment.customerId, invoiceListFragment.invoiceType, invoiceListFragment.validFilter, AppUtils.getEditTextValueFromView(R.id.txt_invoice_list_filtre_name, invoiceListFragment.view));
        invoiceListFragment.invoiceDb.close();
        // The fragment's list and the adapter get the same result, so positions clicked in onListItemClick
        // match what is shown.
        invoiceListFragment.adapter.setItems(invoiceListFragment.invoices);
        invoiceListFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}

}
