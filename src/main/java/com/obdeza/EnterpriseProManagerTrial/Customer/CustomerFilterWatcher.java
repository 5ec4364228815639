/*
 * Re-runs the customer search on every edit of the filter field. After each change it reads the
 * field's text, queries the list's shared customer DAO for matches of the list's party type, swaps
 * the results into the adapter and shows or hides the empty-state view.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class CustomerFilterWatcher implements TextWatcher {
    final CustomerList list;

    CustomerFilterWatcher(CustomerList list) {
        this.list = list;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The DAO is opened and closed around each search, so every keystroke costs one open/close
        // pair.
        list.customerDatabase.open();
        // Replaces list.customers itself, so item clicks and the Excel export afterwards work on
        // the filtered rows.
        list.customers = list.customerDatabase.searchCustomers(AppUtils.getEditTextValue(R.id.txt_customer_list_filtre_name, list.activity), list.customerType);
        list.adapter.setItems(list.customers);
        list.adapter.notifyDataSetChanged();
        list.customerDatabase.close();
        if (list.customers.size() > 0) {
            list.emptyView.setVisibility(View.INVISIBLE);
        } else {
            list.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
