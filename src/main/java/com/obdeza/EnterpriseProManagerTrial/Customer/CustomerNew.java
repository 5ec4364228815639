/*
 * Form screen for creating a customer or provider, titled from the "id_type_customer" extra.
 * Saving is delegated to CustomerNewSaveListener and the contact button to
 * AddContactClickListener. A result that arrives with request code 1001 is treated as a picked
 * contact URI. onActivityResult copies that contact's name, first phone number, first email and
 * first postal address into the form fields for review before saving.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.util.AppUtils;
import app.util.PartyType;

public class CustomerNew extends BaseActivity {

    /**
     * Stays 0 without extras; then neither title branch matches and the screen keeps its default
     * title.
     */
    int     customerType = 0;
    Activity activity      = this;
    private Context context = this;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Any exception here, including a missing result intent, is only logged; no dialog is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {

                    // data.getData() is the picked contact's URI; a null projection returns all of
                    // its columns.
                    Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);

                    String id = "";
                    String name = "";
                    String phone = "";
                    String email = "";
                    String address = "";
                    String city = "";
                    String country = "";
                    String zipCode = "";

                    // An empty cursor skips every lookup, and each form field below is then
                    // overwritten with an empty string.
                    if (cursor != null && cursor.getCount() > 0) {
                        // Only the first picked contact is used
                        cursor.moveToNext();

                        // This _ID is concatenated into the phone, email and postal selections
                        // that follow.
                        id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        // HAS_PHONE_NUMBER is compared with "1", mapped to "true" or "false" and
                        // parsed back, which matches the plain comparison. Only when it holds is
                        // the phone table queried.
                        if (Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false")) {
                            Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                            if (phoneCursor != null && phoneCursor.getCount() > 0) {
                                // The break keeps only the first number. Appending a null column
                                // to "" yields the text "null".
                                while (phoneCursor.moveToNext()) {
                                    phone = "";
                                    phone += phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    break;
                                }
                            }
                            phoneCursor.close();
                        }

                        // The email query runs whether or not the contact has a phone number, and
                        // only the first address row is kept.
                        Cursor emailCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);

                        if (emailCursor != null && emailCursor.getCount() > 0) {
                            while (emailCursor.moveToNext()) {
                                email = "";
                                email += emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                break;
                            }
                        }
                        emailCursor.close();

                        Cursor postalCursor = getContentResolver()
                                .query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + id, null, null);
                        if (postalCursor != null && postalCursor.getCount() > 0) {
                            // Only the first postal row is read, and each non-empty part gets a
                            // trailing space so the parts can be joined. Example: POBOX "12",
                            // STREET "Main St" and an empty REGION give the address "12 Main St ".
                            while (postalCursor.moveToNext()) {
                                String pobox = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
                                String street = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                                city = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                                pobox = AppUtils.nullToDefault(pobox, "").equals("") ? "" : pobox + " ";
                                street = AppUtils.nullToDefault(street, "").equals("") ? "" : street + " ";
                                // City, zip code and country receive the same padding, so they
                                // also reach their own fields with a trailing space.
                                city = AppUtils.nullToDefault(city, "").equals("") ? "" : city + " ";
                                String region = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                                region = AppUtils.nullToDefault(region, "").equals("") ? "" : region + " ";
                                zipCode = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                                zipCode = AppUtils.nullToDefault(zipCode, "").equals("") ? "" : zipCode + " ";
                                country = postalCursor.getString(postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                                country = AppUtils.nullToDefault(country, "").equals("") ? "" : country + " ";

                                // The address field gets only PO box, street and region; city, zip
                                // code and country fill separate fields.
                                address = pobox + street + region;
                                break;
                            }
                        }
                        postalCursor.close();
                    }

                    cursor.close();

                    // Fields are written only after every cursor has been read, so an exception in
                    // any lookup leaves the form unchanged.
                    AppUtils.setEditTextValue(R.id.txt_name_customer_new, activity, AppUtils.nullToDefault(name, ""));
                    AppUtils.setEditTextValue(R.id.txt_adresse_customer_new, activity, AppUtils.nullToDefault(address, ""));
                    AppUtils.setEditTextValue(R.id.txt_tel_customer_new, activity, AppUtils.nullToDefault(phone, ""));
                    AppUtils.setEditTextValue(R.id.txt_email_customer_new, activity, AppUtils.nullToDefault(email, ""));
                    AppUtils.setEditTextValue(R.id.txt_zipCode_customer_new, activity, AppUtils.nullToDefault(zipCode, ""));
                    AppUtils.setEditTextValue(R.id.txt_city_customer_new, activity, AppUtils.nullToDefault(city, ""));
                    AppUtils.setEditTextValue(R.id.txt_country_customer_new, activity, AppUtils.nullToDefault(country, ""));

                }
            }
        } catch (Exception exception) {
            AppUtils.addLog("CustomerNew:onActivityResult:", exception);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_customer_new);

        // Same extras handling as CustomerList: no bundle throws inside the try and leaves
        // customerType at 0.
        Bundle extras = getIntent().getExtras();
        try {
            customerType = extras.getInt("id_type_customer");
        } catch (Exception exception) {
            // No data
        }

        if (customerType == PartyType.CUSTOMER.getValue()) {
            setTitle(getString(R.string.nouveau_client));
        } else if (customerType == PartyType.PROVIDER.getValue()) {
            setTitle(getString(R.string.nouveau_fournisseur));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Button addCustomer = (Button) findViewById(R.id.btn_add_customer);

        // Saving is done entirely by CustomerNewSaveListener, which receives this activity.
        addCustomer.setOnClickListener(new CustomerNewSaveListener(this));

        Button addContact = (Button) findViewById(R.id.btn_add_contact);
        // The contact button is wired to AddContactClickListener; its picked result comes back
        // through onActivityResult above.
        addContact.setOnClickListener(new AddContactClickListener(this));
    }

    // Create main menu to select the action
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only item 9 is added, the one id onOptionsItemSelected handles by finishing.
        menu.add(0, 9, 0, R.string.quitter).setIcon(R.drawable.menu_quitter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 9) {
            finish();
            return true;
        } else {

            return false; // Default android behavior
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
