/*
 * Opens the detail screen for a tapped row. The row position indexes list.customers, which holds
 * whatever the last refresh or filter loaded, and that customer's id is passed to CustomerFiche
 * under the "id_customer" extra.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.customer.Customer;
import app.util.AppUtils;
import app.util.MessageType;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerList list;

    CustomerItemClickListener(CustomerList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String customerId = "";
            // Appending to an empty string turns the id into text, so putExtra stores it as a
            // String extra.
            customerId += ((Customer) list.customers.get(position)).getId();
            if (customerId != "") {
                Intent intent = new Intent(list.context, CustomerFiche.class);
                intent.putExtra("id_customer", customerId);
                list.startActivity(intent);
            }
        } catch (Exception exception) {
            // Any failure, such as a position past the end of the list, is logged and shown as a
            // generic error dialog instead of ending the activity.
            AppUtils.addLog("CustomerList:getListView().setOnItemClickListener:", exception);
            AppUtils.showDialog(list.context, list.getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }
}
