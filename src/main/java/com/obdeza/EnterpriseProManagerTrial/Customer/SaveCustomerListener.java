/*
 * Saves edits from the customer detail screen. When the ID, name, address and phone fields are all
 * non-empty, it loads the stored customer by fiche.customerId, overwrites its editable fields from
 * the form, writes it back and closes the screen. Otherwise it shows the required-fields error and
 * stays on the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.customer.Customer;
import app.util.AppUtils;
import app.util.MessageType;

class SaveCustomerListener implements View.OnClickListener {
    final CustomerFiche fiche;

    SaveCustomerListener(CustomerFiche fiche) {
        this.fiche = fiche;
    }

    @Override
    public void onClick(View v) {
        // Only these four fields are required; fax, email, website and the others may be empty and
        // are saved as empty text. The ID field is checked but never copied into the customer.
        if (!AppUtils.getEditTextValue(R.id.txt_ID_customer_fiche, fiche.activity).equals("") && !AppUtils.getEditTextValue(R.id.txt_name_customer_fiche, fiche.activity).equals("")
                && !AppUtils.getEditTextValue(R.id.txt_adresse_customer_fiche, fiche.activity).equals("") && !AppUtils.getEditTextValue(R.id.txt_tel_customer_fiche, fiche.activity).equals("")) {
            fiche.customerDao.open();
            // Starting from the stored record means any field the form does not set reaches
            // updateCustomer with its loaded value.
            Customer editedCustomer = fiche.customerDao.getCustomer(fiche.customerId);
            editedCustomer.setName(AppUtils.getEditTextValue(R.id.txt_name_customer_fiche, fiche.activity));
            editedCustomer.setAddress(AppUtils.getEditTextValue(R.id.txt_adresse_customer_fiche, fiche.activity));
            editedCustomer.setPhone(AppUtils.getEditTextValue(R.id.txt_tel_customer_fiche, fiche.activity));
            editedCustomer.setFax(AppUtils.getEditTextValue(R.id.txt_fax_customer_fiche, fiche.activity));
            editedCustomer.setReference(AppUtils.getEditTextValue(R.id.txt_nsiret_customer_fiche, fiche.activity));
            editedCustomer.setEmail(AppUtils.getEditTextValue(R.id.txt_email_customer_fiche, fiche.activity));
            editedCustomer.setWebsite(AppUtils.getEditTextValue(R.id.txt_web_customer_fiche, fiche.activity));
            editedCustomer.setDeliveryAddress(AppUtils.getEditTextValue(R.id.txt_adresse_livraison_customer, fiche.activity));
            editedCustomer.setInfo1(AppUtils.getEditTextValue(R.id.txt_info1_customer_fiche, fiche.activity));
            editedCustomer.setZipCode(AppUtils.getEditTextValue(R.id.txt_zipCode_customer_fiche, fiche.activity));
            editedCustomer.setCity(AppUtils.getEditTextValue(R.id.txt_city_customer_fiche, fiche.activity));
            editedCustomer.setCountry(AppUtils.getEditTextValue(R.id.txt_country_customer_fiche, fiche.activity));
            editedCustomer.setComment(AppUtils.getEditTextValue(R.id.txt_commentaire_customer_fiche, fiche.activity));
            fiche.customerDao.updateCustomer(fiche.customerId, editedCustomer);
            // The DAO is closed before finish so the detail screen does not hold it after it ends.
            fiche.customerDao.close();
            fiche.activity.finish();
        } else {
            // Nothing is written when validation fails, and the form keeps the user's input.
            AppUtils.showDialog(fiche.activity, fiche.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
