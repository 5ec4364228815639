/*
 * Reloads the invoice lines whenever the filter text changes. It reads the fragment's DAO, invoice
 * id, root view and adapter directly, so it must only be attached after onCreateView has set them.
 */
package app.ui.invoiceline;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class FilterTextWatcher implements TextWatcher {

    final InvoiceLineListFragment fragment;

    FilterTextWatcher(InvoiceLineListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.lineDb.open();
        // The DAO is opened just for this query and closed right after it; the filter is read from
        // the view instead of from the Editable.
        fragment.lines = fragment.lineDb.listByInvoice(fragment.invoiceId, AppUtils.getEditTextValueFromView(R.id.txt_ligne_invoice_list_filtre_name, fragment.rootView));
        fragment.lineDb.close();
        fragment.adapter.setListData(fragment.lines);
        fragment.adapter.notifyDataSetChanged();
    }

}
