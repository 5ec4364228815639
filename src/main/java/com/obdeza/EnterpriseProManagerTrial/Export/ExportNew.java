/*
 * Sets up a form for exporting documents: three spinners fed by database cursors choose document
 * type, state and partner, two radio groups choose file format and validity, a check box asks for
 * details, and two date buttons bound a range. typeDao, libraryDao and partnerDao stay open for
 * the screen's whole life and are closed in onDestroy. The export button hands this activity to
 * ExportClickListener, and getSelectedExportFormat and getSelectedExportOption turn the checked
 * radio buttons into ExportFormat and InvoiceValidity values.
 */
package com.obdeza.EnterpriseProManagerTrial.Export;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.ExportDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.ExportFormat;
import app.util.InvoiceValidity;
import app.util.LibraryType;

/**
 * New export of quotes, invoices or orders over a date range, to CSV or Excel: one row per
 * document, or one row per line when the details box is ticked. ExportClickListener writes it.
 */
public class ExportNew extends BaseActivity {
    Activity parentActivity = this;
    Context context = this;
    /**
     * Starts at 1; onCreate replaces it with the FORMAT_DATE setting, keeping 1 as fallback, and
     * uses it for the two date texts and both date pickers.
     */
    int dateFormat = 1;
    int exportFormat;
    int exportOption;
    int documentType;
    int filterId;
    Spinner documentTypeSpinner;
    Spinner filterSpinner;
    Spinner pourSpinner;
    CheckBox exportCheckBox;
    RadioGroup formatGroup;
    RadioGroup optionGroup;
    ExportDao exportLogDao;
    CommandeDao commandeDao;
    InvoiceDao invoiceDao;
    CustomerDao customerNameDao;
    CommandeDao typeDao;
    LibraryDao libraryDao;
    CustomerDao partnerDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_export_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);

        // These four DAOs are created but not opened here, unlike the three spinner DAOs, and
        // onDestroy does not close them.
        exportLogDao = new ExportDao(context);
        commandeDao = new CommandeDao(context);
        invoiceDao = new InvoiceDao(context);
        customerNameDao = new CustomerDao(context);

        documentTypeSpinner = (Spinner) findViewById(R.id.spn_export_type_document);
        filterSpinner = (Spinner) findViewById(R.id.spn_export_state);
        pourSpinner = (Spinner) findViewById(R.id.spn_export_partner);
        exportCheckBox = (CheckBox) findViewById(R.id.ckb_export_details);
        formatGroup = (RadioGroup) findViewById(R.id.rg_export_format);
        optionGroup = (RadioGroup) findViewById(R.id.rg_export_validee);

        // The spinners read their rows through DAOs of their own, left open until onDestroy.
        typeDao = new CommandeDao(context);
        typeDao.open();
        bind(documentTypeSpinner, R.layout.lyt_type_commande_item_spn, typeDao.queryTypeCommandes(false, "", 0),
                "name_type_commande", R.id.TV_name_type_commande_item);
        libraryDao = new LibraryDao(context);
        libraryDao.open();
        // Only rows of the STATE_INVOICE_ORDER library type are read for the state filter.
        bind(filterSpinner, R.layout.lyt_library_item_spn,
                libraryDao.getLibraryCursor(true, getString(R.string.Tous), LibraryType.STATE_INVOICE_ORDER.getValue()),
                "name_library", R.id.TV_Name_library);
        partnerDao = new CustomerDao(context);
        partnerDao.open();
        android.database.Cursor partners = partnerDao.getCustomerCursor(true, getString(R.string.Tous), 0, "");
        bind(pourSpinner, R.layout.lyt_customer_item_spn, partners, "name_customer", R.id.TV_Nom);
        // The Tous row (id 0) sorts among the names; the form opens on it.
        pourSpinner.setSelection(partnerDao.indexOfCustomer(0, partners));

        Button dateBegin = (Button) findViewById(R.id.btn_date_debut_export);
        Button dateEnd = (Button) findViewById(R.id.btn_date_fin_export);
        // The range opens on the month so far: on the 17th it runs from the 1st to the 17th, in
        // the chosen date format.
        dateBegin.setText(AppUtils.firstDayOfMonth(true, dateFormat));
        dateEnd.setText(AppUtils.todayDate(true, dateFormat));
        dateBegin.setOnClickListener(AppUtils.createDateButtonListener(this, context, null, dateFormat));
        dateEnd.setOnClickListener(AppUtils.createDateButtonListener(this, context, null, dateFormat));
        findViewById(R.id.btn_export).setOnClickListener(new ExportClickListener(this));
    }

    /**
     * Maps one cursor column to one text view of the row layout; the cursor must have that column
     * and the _id column SimpleCursorAdapter requires.
     */
    private void bind(Spinner spinner, int layout, android.database.Cursor cursor, String column, int viewId) {
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, layout, cursor, new String[]{column}, new int[]{viewId});
        // The open drop-down reuses the closed spinner's row layout.
        adapter.setDropDownViewResource(layout);
        spinner.setAdapter(adapter);
    }

    int getSelectedExportFormat() {
        // Any check other than the CSV button, including no check at all, yields EXCEL.
        return formatGroup.getCheckedRadioButtonId() == R.id.rb_export_csv ? ExportFormat.CSV.getValue() : ExportFormat.EXCEL.getValue();
    }

    int getSelectedExportOption() {
        // Validées maps to VALIDEE, non validées to NON_VALIDEE, and any other check, or none, to
        // ALL.
        int checked = optionGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_export_validees) {
            return InvoiceValidity.VALIDEE.getValue();
        }
        return checked == R.id.rb_export_non_validees ? InvoiceValidity.NON_VALIDEE.getValue() : InvoiceValidity.ALL.getValue();
    }

    @Override
    public void onDestroy() {
        typeDao.close();
        libraryDao.close();
        partnerDao.close();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar behaves as Back, closing the form without exporting.
        onBackPressed();
        return true;
    }
}
