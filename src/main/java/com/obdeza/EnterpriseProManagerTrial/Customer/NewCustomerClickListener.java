/*
 * Opens CustomerNew from the list's add button, passing the list's party type so the form shows
 * the matching title.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.Intent;
import android.view.View;

class NewCustomerClickListener implements View.OnClickListener {
    final CustomerList list;

    NewCustomerClickListener(CustomerList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, CustomerNew.class);
        intent.putExtra("id_type_customer", list.customerType);
        list.startActivity(intent);
    }
}
