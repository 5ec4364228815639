/*
 * Confirms a delete from CustomerFiche. It removes the shown customer, starts a new CustomerList
 * for the same party type, then closes the detail screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;
import android.content.Intent;

class DeleteCustomerListener implements DialogInterface.OnClickListener {
    final CustomerFiche fiche;

    DeleteCustomerListener(CustomerFiche fiche) {
        this.fiche = fiche;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fiche.customerDao.open();
        fiche.customerDao.deleteCustomer(fiche.customer.getId());

        Intent intent = new Intent(fiche.activity, CustomerList.class);
        // The type is read from the customer object still held in memory after its row is deleted.
        intent.putExtra("id_type_customer", fiche.customer.getTypeId());
        fiche.startActivity(intent);

        fiche.customerDao.close();
        fiche.activity.finish();
    }
}
