package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the device's contact picker. The picked contact comes back to CustomerNew.onActivityResult
 * under request code 1001, which prefills the form.
 */
class AddContactClickListener implements View.OnClickListener {
    final CustomerNew customerNew;

    AddContactClickListener(CustomerNew customerNew) {
        this.customerNew = customerNew;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        customerNew.startActivityForResult(intent, 1001);
    }
}
