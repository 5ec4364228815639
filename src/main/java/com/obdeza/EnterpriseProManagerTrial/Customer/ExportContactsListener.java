/*
 * Exports device contacts rather than stored customers. It reads the rows from
 * CustomerList.queryContacts and turns each into a Customer holding the display name and the email
 * column, stored as the address. That list goes to the same Excel exporter used for customers,
 * with the list's party type. Nothing is written to the export log.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;
import android.database.Cursor;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.ArrayList;
import java.util.List;

import app.database.CustomerDao;
import app.customer.Customer;
import app.util.AppUtils;
import app.util.DataExporter;
import app.util.MessageType;

class ExportContactsListener implements DialogInterface.OnClickListener {
    final CustomerList list;

    ExportContactsListener(CustomerList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cursor contactsCursor = list.queryContacts();

        if (contactsCursor != null && contactsCursor.getCount() > 0) {
            List<Customer> contacts = new ArrayList<Customer>();

            CustomerDao customerDatabaseVar = new CustomerDao(list.activity);
            customerDatabaseVar.open();

            // moveToFirst is needed because the do-while reads the current row before advancing;
            // the count check above guarantees at least one row.
            contactsCursor.moveToFirst();

            do {
                Customer customer = new Customer();
                // Columns are read by position in queryContacts' PROJECTION order: 1 is the
                // display name and 2 is the email data.
                customer.setName(contactsCursor.getString(1));
                customer.setAddress(contactsCursor.getString(2));
                contacts.add(customer);
            } while (contactsCursor.moveToNext());

            customerDatabaseVar.close();

            DataExporter exporter = new DataExporter(list.context);
            try {
                // The returned path is not recorded and no dialog is shown on success; a failure
                // (a null path) is reported in an error dialog.
                if (exporter.exportCustomersExcel(list.context, contacts, list.customerType) == null)
                    AppUtils.showDialog(list.activity, list.getString(R.string.erreur_inattendue), MessageType.ERROR);
            } catch (Exception exception) {
                AppUtils.showDialog(list.activity, list.getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
        } else {
            // No visible contacts, or no cursor, produces its own error message.
            AppUtils.showDialog(list.activity, list.getString(R.string.pas_element_contact_a_exporter), MessageType.ERROR);
        }
    }
}
