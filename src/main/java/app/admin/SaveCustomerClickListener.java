/*
 * Saves the company card. It checks that name, address and phone are filled in, then reloads the
 * customer and copies each form field into it and into the three info settings. It writes them
 * back through the fragment's DAOs and finishes the hosting activity. A missing required field
 * only shows the Champs_obligatoires dialog and leaves the form untouched.
 */
package app.admin;

import android.view.View;

import app.customer.Customer;
import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.R;

class SaveCustomerClickListener implements View.OnClickListener
{
    final MyCompanyFragment owner;
    /**
     * This is the fragment's root view, which holds the form fields read on each click.
     */
    final View view;

    SaveCustomerClickListener(MyCompanyFragment activity, View view) {
        this.owner = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) 
    {
        if (AppUtils.getEditTextValueFromView(R.id.txt_name_customer_fiche,this.view).equals("") ||
                AppUtils.getEditTextValueFromView(R.id.txt_adresse_customer_fiche,this.view).equals("") ||
                AppUtils.getEditTextValueFromView(R.id.txt_tel_customer_fiche,this.view).equals(""))
        {
            AppUtils.showDialog(owner.activity, owner.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
        else
        {
            owner.customerDb.open();
            owner.db.open();
            // The customer is fetched again instead of taken from the fragment, so the update
            // starts from the stored record.
            Customer customer = owner.customerDb.getCustomer(AppUtils.initialStatus);
            customer.setName(AppUtils.getEditTextValueFromView(R.id.txt_name_customer_fiche,this.view));
            customer.setAddress(AppUtils.getEditTextValueFromView(R.id.txt_adresse_customer_fiche,this.view));
            customer.setPhone(AppUtils.getEditTextValueFromView(R.id.txt_tel_customer_fiche, this.view));
            customer.setFax(AppUtils.getEditTextValueFromView(R.id.txt_fax_customer_fiche, this.view));
            customer.setEmail(AppUtils.getEditTextValueFromView(R.id.txt_email_customer_fiche, this.view));
            customer.setWebsite(AppUtils.getEditTextValueFromView(R.id.txt_web_customer_fiche, this.view));

            owner.info1Entry.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_info1, this.view));
            owner.info2Entry.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_info2, this.view));
            owner.info3Entry.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_info3, this.view));

            // The writes happen only after every field has been copied. Fax, email, website and
            // the info fields may be empty.
            owner.customerDb.updateCustomer(AppUtils.initialStatus, customer);
            owner.db.updateParametrage(owner.info1Entry.getId(), owner.info1Entry);
            owner.db.updateParametrage(owner.info2Entry.getId(), owner.info2Entry);
            owner.db.updateParametrage(owner.info3Entry.getId(), owner.info3Entry);

            owner.db.close();
            owner.customerDb.close();
            owner.activity.finish();
        }
    }
}
