/*
 * Lists the stored customers or providers of one party type, chosen by the "id_type_customer"
 * extra, and hands this activity to every listener it creates. refreshList loads the rows plus
 * order and invoice totals into a new CustomerListAdapter. It runs in onCreate and again in
 * onRestart, so coming back from the add or detail screens shows fresh data. CustomerFilterWatcher
 * later replaces customers and the adapter items on each edit, and ExportClientsExcelListener
 * exports that same customers list.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import java.util.List;

import app.adapters.CustomerListAdapter;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.util.AppUtils;
import app.util.DocumentType;
import app.util.PartyType;

public class CustomerList extends BaseActivity {

    protected Context  context  = this;
    protected Activity activity = this;
    /**
     * Opened by refreshList and by the filter watcher. refreshList leaves it open; onDestroy, the
     * filter watcher and ExportClientsExcelListener close it.
     */
    CustomerDao customerDatabase = new CustomerDao(this);
    /**
     * The order and invoice DAOs are open only while refreshList runs its totals queries.
     */
    CommandeDao orderDatabase = new CommandeDao(context);
    InvoiceDao invoiceDatabase = new InvoiceDao(context);

    /**
     * Shared with the listeners; CustomerItemClickListener indexes it by row position, so it must
     * stay in step with the adapter's items.
     */
    List customers = null;
    CustomerListAdapter adapter = null;
    /**
     * Compared against PartyType values; it stays 0 when the intent carries no extras.
     */
    int customerType = 0;
    String title = "";
    ListView listView = null;
    TextView emptyView = null;

    /**
     * Queries the visible device contacts, sorted by display name with a locale-aware collation.
     * Columns come back in PROJECTION order, which ExportContactsListener reads by index.
     */
    final Cursor queryContacts() {
        String[] PROJECTION = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA1 };

        String WHERE = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = '1'";

        String SORT_ORDER = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        Cursor contacts = managedQuery(ContactsContract.Contacts.CONTENT_URI, PROJECTION, WHERE, null, SORT_ORDER);
        return contacts;
    }

    /**
     * emptyView and listView must already be bound, which is why onCreate calls this only after
     * its findViewById calls.
     */
    private void refreshList() {
        customerDatabase.open();
        customers = customerDatabase.getCustomers(customerType);

        if (customers.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else
            emptyView.setVisibility(View.VISIBLE);

        orderDatabase.open();
        invoiceDatabase.open();

        // The invoice totals count only DocumentType.INVOICE documents of this party type; the
        // order totals filter by party type alone.
        adapter = new CustomerListAdapter(this, customers, orderDatabase.sumHtByCustomer(customerType), orderDatabase.sumNetByCustomer(customerType),
                invoiceDatabase.sumHtByCustomer(DocumentType.INVOICE.getValue(), customerType), invoiceDatabase.sumTtcByCustomer(DocumentType.INVOICE.getValue(), customerType));
        orderDatabase.close();
        invoiceDatabase.close();
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_customer_list);

        // getExtras returns null when the intent has none, so getInt throws and the catch keeps
        // customerType at 0. A bundle without the key also yields 0.
        Bundle extras = getIntent().getExtras();
        try {
            customerType = extras.getInt("id_type_customer");
        } catch (Exception exception) {
            // No data
        }

        // A type matching neither value leaves the title empty.
        if (customerType == PartyType.PROVIDER.getValue()) {
            title = getString(R.string.Fournisseurs);
        } else if (customerType == PartyType.CUSTOMER.getValue()) {
            title = getString(R.string.Clients);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(title);
        FloatingActionButton addCustomer = (FloatingActionButton) findViewById(R.id.fab);

        listView = (ListView) activity.findViewById(R.id.lv_customer_list);

        addCustomer.setOnClickListener(new NewCustomerClickListener(this));

        emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setText(AppUtils.selectByPartyType(customerType, getString(R.string.pas_client_enregistre), getString(R.string.pas_fournisseur_enregistre)));

        EditText editText = (EditText) findViewById(R.id.txt_customer_list_filtre_name);

        if (customerType == PartyType.PROVIDER.getValue()) {
            editText.setHint(R.string.chercher_fournisseur);
        }
        //Refresh item list
        refreshList();

        // The watcher is attached after the first load, so the screen starts with the full list of
        // the type rather than a search result.
        editText.addTextChangedListener(new CustomerFilterWatcher(this));

        listView.setOnItemClickListener(new CustomerItemClickListener(this));

    }

    // Create main menu to select the action
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1, 2, 4 and 9 match cases in onOptionsItemSelected. Item 1 gets the customer label
        // only for CUSTOMER and the provider label for any other type.
        menu.add(0, 1, 0, customerType == PartyType.CUSTOMER.getValue() ? R.string.ajouter_client : R.string.ajouter_fournisseur).setIcon(R.drawable.menu_ajouter);
        menu.add(0, 2, 0, R.string.Importer).setIcon(R.drawable.menu_importer);
        menu.add(0, 4, 0, R.string.Exporter).setIcon(R.drawable.menu_exporter);
        menu.add(0, 9, 0, R.string.Accueil).setIcon(R.drawable.menu_home);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the customer DAO that refreshList leaves open.
        if (customerDatabase != null) {
            customerDatabase.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for unknown ids lets the framework continue its normal handling.
        switch (item.getItemId()) {
        default:
            return false; // Default android behavior
        case 1:
            Intent intent = new Intent(context, CustomerNew.class);
            intent.putExtra("id_type_customer", customerType);
            startActivity(intent);
            return true;
        // Shows an information dialog whose R.string.Acheter button goes to CallableListener and
        // whose cancel button only closes it.
        case 2:
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
            builder.setTitle(getString(R.string.information));
            builder.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
            builder.setMessage(getString(R.string.Message_acheter_app));

            builder.setPositiveButton(getString(R.string.Acheter), new CallableListener(this));
            builder.setNegativeButton(getString(R.string.Cancel), new CancelPurchaseListener(this));
            builder.show();
            return true;
        // Offers an Excel export of the loaded list (positive button) or an export of device
        // contacts (negative button).
        case 3:
            AlertDialog.Builder builderImport = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
            builderImport.setMessage(R.string.ChoisissezAction);
            builderImport.setTitle(R.string.choisir);
            builderImport.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
            builderImport.setPositiveButton(getString(R.string.Export_Clients), new ExportClientsExcelListener(this));
            builderImport.setNegativeButton(getString(R.string.Export_Contacts), new ExportContactsListener(this));
            builderImport.show();
            return true;
        // Asks for confirmation before CustomerExcelExportListener runs; the message depends on
        // the party type.
        case 4:
            AlertDialog.Builder builderExport = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
            builderExport.setMessage(customerType == PartyType.PROVIDER.getValue() ? R.string.confirmExportFournisseur : R.string.confirmExportclient);
            builderExport.setTitle(R.string.confirmer);
            builderExport.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));

            builderExport.setPositiveButton(getString(R.string.Oui), new CustomerExcelExportListener(this));
            builderExport.setNegativeButton(getString(R.string.Non), new CustomerListCancelListener(this));
            builderExport.show();
            return true;
        case 9:
            activity.finish();
            return true;
        }
    }

    /**
     * Reloads after returning from other screens so adds, edits and deletes appear. The filter
     * text is not reapplied.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshList();
    }

}
