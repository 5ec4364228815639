/*
 * Fills the line form from the catalog whenever a product is chosen in a spinner. The row id is
 * cast to int and the product is read while the repository is open. Its reference, name, default
 * quantity and unit price are then written into four text fields.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.view.View;
import android.widget.AdapterView;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Product;
import app.util.AppUtils;

class ProductSelectedListener implements AdapterView.OnItemSelectedListener {

    final LigneInvoiceNew activity;
    ProductSelectedListener(LigneInvoiceNew parent){
        this.activity = parent;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        activity.catalogRepository.open();
        Product p = activity.catalogRepository.getProduit((int)id);
        // When no product exists for the id, all four fields are cleared, so values from an
        // earlier selection do not linger.
        if(p != null){
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_ref,activity.activity,p.getReference());
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_desc,activity.activity,p.getName());
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_qt,activity.activity,p.getDefaultQuantity()+"");
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_pu,activity.activity,p.getUnitPrice()+"");
        }else{
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_ref, activity.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_desc, activity.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_qt, activity.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_pu, activity.activity, "");
        }
        // Both branches reach this close, which pairs with the open at the top.
        activity.catalogRepository.close();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
