/*
 * Searches the products again after each change to the fragment's filter text. The text is read
 * back from the fragment's root view, not from the Editable, and stored in filterText so the Excel
 * export sees the same value. The results go into products. The DAO is closed before the adapter
 * is updated.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;

import com.obdeza.EnterpriseProManagerTrial.R;

class ProductFilterWatcher implements TextWatcher {
    final ProductListFragment fragment;

    ProductFilterWatcher(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.fragment.productDao.open();
        this.fragment.filterText = AppUtils.getEditTextValueFromView(R.id.txt_produit_list_filtre_name, this.fragment.rootView);
        this.fragment.products = this.fragment.productDao.searchProducts(this.fragment.filterText, this.fragment.isAlert, this.fragment.customerId, this.fragment.categoryId);
        this.fragment.productDao.close();
        // The adapter is null if loading failed in onCreateView; the new results are then kept in
        // products but not displayed.
        if (this.fragment.adapter != null) {
            this.fragment.adapter.setListData(this.fragment.products);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
