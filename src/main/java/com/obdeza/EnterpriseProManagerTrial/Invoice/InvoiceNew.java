/*
 * Screen for creating a new invoice or quote, which the user then submits. onCreate reads stored
 * settings: date format, default taxes, footer, taxable flag, payment mode and payment terms. It
 * prefills the form, reads intent extras for customer type, customer and document type, and binds
 * four spinners to three cursors. Its package-visible fields are shared state for the helper
 * classes: CustomerFilterWatcher replaces customerCursor and customerAdapter, and
 * SubmitInvoiceListener reads the spinners, taxable, dateFormat and the still-open
 * invoiceRepository. onDestroy closes the cursors and DAOs, and onStop finishes the activity.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.model.Setting;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.MessageType;

public class InvoiceNew extends BaseActivity {

    /**
     * Date format code from the FORMAT_DATE setting, falling back to 1 when the value does not
     * parse; used for both date buttons and when reading them back on submit.
     */
    int dateFormat;

    /**
     * customerCursor is swapped on every filter change, so whatever it holds at destroy time is
     * the one closed.
     */
    Cursor customerCursor = null, paymentCursor = null;
    Spinner customerSpinner = null;
    /**
     * invoiceType starts as INVOICE; customerId 0 means no customer is preselected.
     */
    int invoiceType = DocumentType2.INVOICE.getValue(), customerId = 0;
    EditText filterNameEdit = null;
    SimpleCursorAdapter customerAdapter = null;
    Spinner paymentSpinner = null;
    /**
     * Customer type filter passed to every customer query, including those made by
     * CustomerFilterWatcher.
     */
    int customerTypeId = 0;
    /**
     * One cursor feeds both tax spinners, so it is closed only once.
     */
    Cursor taxCursor = null;
    Spinner taxSpinner = null, tax2Spinner = null;
    /**
     * Becomes false only when the IS_TAXABLE setting exists and its value is exactly "0". When
     * false, submit no longer requires a tax.
     */
    boolean taxable = true;
    Activity activity = this;
    /**
     * The DAOs are created with the activity at construction. Each one is opened and closed around
     * its use, except invoiceRepository.
     */
    InvoiceDao invoiceRepository = new InvoiceDao(activity);
    CustomerDao customerDao = new CustomerDao(activity);
    LibraryDao settingRepository= new LibraryDao(activity);
    private Context context=this;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try, so any failure logs the error and shows a generic error
        // dialog, leaving the screen only partly filled.
        try {
            setContentView(R.layout.lyt_invoice_new);
            dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context,"FORMAT_DATE"), 1);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            filterNameEdit = ((EditText) findViewById(R.id.txt_invoice_new_filtre_name));
            // Opened here and closed only in onDestroy, so SubmitInvoiceListener can query and
            // insert without opening it.
            invoiceRepository.open();
            settingRepository.open();
            Setting tax = settingRepository.getParametrage("ID_TAX");
            Setting tax2 = settingRepository.getParametrage("ID_TAX2");
            Setting footer = settingRepository.getParametrage("FOOTER_INVOICE");
            Setting isTaxable = settingRepository.getParametrage("IS_TAXABLE");
            Setting modePayment = settingRepository.getParametrage("MODE_PAIEMENT");
            Setting paymentTerms = settingRepository.getParametrage("PAIEMENT_TERMS");
            // A missing setting, a null value or anything other than "0" keeps the form taxable.
            if (isTaxable != null && AppUtils.nullToDefault(isTaxable.getValue(), "").equals("0")) {
                taxable = false;
            }
            if (isTaxable != null && AppUtils.nullToDefault(isTaxable.getValue(), "").equals("0")) {
            }
            ((TextView) findViewById(R.id.lb_invoice_fiche_new_id_tva)).setText(AppUtils.taxName + "(%):*");
            ((TextView) findViewById(R.id.lb_invoice_fiche_new_id_tva2)).setText(AppUtils.taxName2 + "(%):");
            AppUtils.setEditTextValue(R.id.txt_invoice_fiche_new_footer, activity, "" + footer.getValue());
            AppUtils.setButtonText(R.id.btn_invoice_fiche_new_date_invoice, activity, AppUtils.todayDate(true, dateFormat));
            // PAIEMENT_TERMS holds a library id. That entry's name is parsed as a day count, and
            // the payment date is set that many days after today. For example, a name of "30"
            // gives a date 30 days ahead, while an unparsable name gives 0 days, which is today.
            AppUtils.setButtonText(R.id.btn_invoice_fiche_new_date_paiement, activity, AppUtils.dateAfterDays(AppUtils.parseIntSafe(settingRepository.getLibraryName(AppUtils.parseIntSafe(paymentTerms.getValue(), 0)), 0)));
            Button date = ((Button) findViewById(R.id.btn_invoice_fiche_new_date_invoice));
            Button date2 = ((Button) findViewById(R.id.btn_invoice_fiche_new_date_paiement));
            date.setOnClickListener(AppUtils.createDateButtonListener(activity,context, null, dateFormat));
            date2.setOnClickListener(AppUtils.createDateButtonListener(activity,context, null, dateFormat));
            Bundle extras = getIntent().getExtras();
            // Each extra is read in its own try. With null extras the call throws and the field
            // keeps its default, but a bundle without the key makes getInt return 0.
            try {
                customerTypeId = extras.getInt("id_type_customer");
            } catch (Exception e) {
            }
            try {
                customerId = extras.getInt("id_customer");
            } catch (Exception e) {
            }
            try {
                invoiceType = extras.getInt("idTypeInvoice");
            } catch (Exception e) {
            }
            // Only the QUOTE type gets the quote title; every other value is titled as an invoice.
            setTitle(invoiceType == DocumentType2.QUOTE.getValue() ? getString(R.string.nouveau_devis) : getString(R.string.nouvelle_facture));
            customerSpinner = (Spinner) findViewById(R.id.ddl_invoice_fiche_new_id_customer);
            paymentSpinner = (Spinner) findViewById(R.id.ddl_invoice_fiche_new_id_paiement);
            taxSpinner = (Spinner) findViewById(R.id.ddl_invoice_new_id_tva_invoice);
            tax2Spinner = (Spinner) findViewById(R.id.ddl_invoice_new_id_tva2_invoice);
            customerDao.open();
            // The first customer query uses an empty filter; CustomerFilterWatcher repeats it with
            // the typed text.
            customerCursor = customerDao.getCustomerCursor(false, getString(R.string.str_all_customer), customerTypeId,"");
            customerAdapter = new SimpleCursorAdapter(this, R.layout.lyt_customer_item_spn, customerCursor, new String[]{"name_customer", "adresse_customer"}, new int[]{R.id.TV_Nom, R.id.TV_Adresse});
            customerAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);
            customerSpinner.setAdapter(customerAdapter);
            paymentCursor = settingRepository.getLibraryCursor(true, "", LibraryType.METHODE_PAYMENT.getValue());
            SimpleCursorAdapter paymentAdapter = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn, paymentCursor, new String[]{"name_library"}, new int[]{R.id.TV_Name_library});
            paymentAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
            paymentSpinner.setAdapter(paymentAdapter);
            taxCursor = settingRepository.getLibraryCursor(true, "", LibraryType.TAX.getValue());
            SimpleCursorAdapter taxAdapter = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn, taxCursor, new String[]{"name_library"}, new int[]{R.id.TV_Name_library});
            taxAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
            taxSpinner.setAdapter(taxAdapter);
            // This second adapter wraps the same taxCursor, so both tax spinners show the same
            // list.
            SimpleCursorAdapter tax2Adapter = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn, taxCursor, new String[]{"name_library"}, new int[]{R.id.TV_Name_library});
            tax2Adapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
            tax2Spinner.setAdapter(tax2Adapter);
            if (customerId != 0) {
                // indexOfCustomer turns the id from the extras into a position in the customer
                // cursor.
                customerSpinner.setSelection(customerDao.indexOfCustomer(customerId, customerCursor));
            }
            // Each default from settings is an id that findPositionByColumn looks up in column 0
            // of the cursor; an unparsable setting is searched as 0.
            paymentSpinner.setSelection(AppUtils.findPositionByColumn(AppUtils.parseIntSafe(modePayment.getValue(), 0), 0, paymentCursor));
            taxSpinner.setSelection(AppUtils.findPositionByColumn(AppUtils.parseIntSafe(tax.getValue(), 0), 0, taxCursor));
            tax2Spinner.setSelection(AppUtils.findPositionByColumn(AppUtils.parseIntSafe(tax2.getValue(), 0), 0, taxCursor));
            // Closed once the first list is bound; CustomerFilterWatcher reopens it for each
            // change.
            customerDao.close();
            // The watcher is attached after the first adapter is set, so it always has a
            // customerCursor to replace.
            filterNameEdit.addTextChangedListener(new CustomerFilterWatcher(this));
            ((ImageView) findViewById(R.id.btn_admin_administration)).setOnClickListener(new OpenAdministrationListener(this));
            ((Button) findViewById(R.id.btn_invoice_fiche_new_ok)).setOnClickListener(new SubmitInvoiceListener(this));
            // Closed here after all setting reads, and closed again in onDestroy.
            settingRepository.close();
        } catch (Exception e) {
            AppUtils.addLog("InvoiceNew:onCreate:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 9 is the one onOptionsItemSelected matches to quit.
        menu.add(0, 9, 0, R.string.quitter).setIcon(R.drawable.menu_quitter);
        return true;
    }

    @Override
    public void onDestroy() {
        // The null checks cover an onCreate that failed before the cursors were assigned.
        if (customerCursor != null) {
            customerCursor.close();
        }
        if (paymentCursor != null) {
            paymentCursor.close();
        }
        if (taxCursor != null) {
            taxCursor.close();
        }
        customerDao.close();
        settingRepository.close();
        invoiceRepository.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false and is left to default handling.
        if (item.getItemId() == 9) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The form never survives being hidden. Opening the administration screen, or switching
        // away, ends it.
        activity.finish();
    }

}
