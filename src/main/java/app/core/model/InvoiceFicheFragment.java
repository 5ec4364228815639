/*
 * Shows one invoice in an editable form and lets the user save changes to it. onCreate takes the
 * invoice id from the arguments. onCreateView then opens the DAOs, loads the invoice and its
 * customer, reads the tax settings, fills the customer, state, payment and tax spinners from
 * cursors, preselects the rows that match the invoice's ids, and fills the text fields and date
 * buttons. onResume refreshes only the computed amounts, and onDestroy closes every cursor and
 * DAO. Its package-private fields are shared state: SaveInvoiceListener reads the spinners, view,
 * taxable flag, date format, DAO and invoice from them.
 */
package app.core.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.model.Setting;

import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.MessageType;

public class InvoiceFicheFragment extends Fragment {

    InvoiceDao invoiceDb;
    CustomerDao customerDb;
    LibraryDao libraryDb;
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    int invoiceId;
    Activity activity = null;
    Context context = null;
    Cursor customerCursor = null;
    Cursor paymentCursor = null;
    Cursor stateCursor = null;
    /**
     * Replaced on each reload by fillFields and refreshFileName, so the save listener writes into
     * whichever object was loaded last.
     */
    Invoice invoice = null;
    Spinner customerSpinner = null;
    CheckBox paidCheckBox = null;
    /**
     * Keeps this default unless an invoice loads, in which case it takes the invoice's own type.
     */
    int invoiceType = DocumentType2.INVOICE.getValue();
    Spinner paymentSpinner = null;
    Spinner stateSpinner = null;
    Customer customer = null;
    Cursor taxCursor = null;
    Spinner tvaSpinner = null;
    Spinner tva2Spinner = null;
    View view = null;
    /**
     * Becomes false only when the IS_TAXABLE setting is exactly "0"; a missing setting or any
     * other value leaves it true.
     */
    boolean taxable=true;
    /**
     * Parsed from the FORMAT_DATE setting, with 1 passed to parseIntSafe as the fallback.
     */
    int dateFormat = 0;
    public InvoiceFicheFragment() {
    }

    /**
     * The key "id_invoice" must match the one read in onCreate.
     */
    public static InvoiceFicheFragment newInstance(int invoiceId) {
        InvoiceFicheFragment fragment = new InvoiceFicheFragment();
        Bundle args = new Bundle();
        args.putInt("id_invoice", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Reloads the invoice and redraws only the amounts, footer, discount and file name. Spinners,
     * dates and the code keep what the user entered. invoiceDb is left open and closed in onDestroy.
     */
    private void fillFields(){
        invoiceDb.open();
        invoice = invoiceDb.findById(invoiceId);
        // If the record no longer exists, the fields keep whatever they showed before.
        if (invoice == null) return;
        AppUtils.resolveAmounts(activity, invoice);
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_total_ht, view, "" + invoice.getTotalHt());
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_total_ttc, view, "" + invoice.getTotalTtc());
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_footer, view, invoice.getFooter());
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_val_tva, view, "" + invoice.getTvaAmount());
        // Path and file name are joined with nothing in between, and null parts become empty: path
        // "docs/" with file "a.pdf" shows "docs/a.pdf", and two nulls show an empty field.
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_path_name_file, view, AppUtils.nullToDefault(invoice.getPath(), "") + AppUtils.nullToDefault(invoice.getFileName(),""));
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_remise, view, "" +  invoice.getDiscount());
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_val_tva2, view, "" + invoice.getTva2Amount());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every return to the fragment, so amounts changed on other
        // screens are shown again.
        fillFields();
    }
    public void refreshFileName() {
        // Shows only the stored path and file name, leaving the rest of the form untouched.
        invoiceDb.open();
        invoice = invoiceDb.findById(invoiceId);
        AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_path_name_file, view, AppUtils.nullToDefault(invoice.getPath(), "") + AppUtils.nullToDefault(invoice.getFileName(),""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same key that newInstance writes.
        if (getArguments() != null) {
            invoiceId = getArguments().getInt("id_invoice");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyt_invoice_fiche, container, false);
        activity = getActivity();
        context = getContext();
        try {
            String dateFormatStr = AppUtils.getSettingValue(context,"FORMAT_DATE");
            dateFormat = AppUtils.parseIntSafe(dateFormatStr,1);
            invoiceDb = new InvoiceDao(activity);
            customerDb = new CustomerDao(activity);
            libraryDb = new LibraryDao(activity);
            invoiceDb.open();
            customerDb.open();
            // A null result leads to the error dialog in the else branch instead of a filled form.
            invoice = invoiceDb.findById(invoiceId);
            if (invoice != null) {
                AppUtils.resolveAmounts(activity,invoice);
                customer = customerDb.getCustomer(invoice.getCustomerId());
                invoiceType = invoice.getType();
            }
            // Closed straight after the single customer lookup; it is opened again below for the
            // spinner cursor.
            customerDb.close();

            paidCheckBox = (CheckBox) view.findViewById(R.id.ckb_invoice_fiche_validee);
            libraryDb.open();
            Setting tva1Setting = libraryDb.getParametrage("NAME_TAX");
            Setting tva2Setting = libraryDb.getParametrage("NAME_TAX2");
            Setting isTaxableSetting = libraryDb.getParametrage("IS_TAXABLE");
            if(isTaxableSetting!=null && AppUtils.nullToDefault(isTaxableSetting.getValue(),"").equals("0")){
                taxable = false;
            }
            // A tax name setting replaces the default label and hint. With a value of "VAT" the
            // label becomes "VAT(%):*" and the hint "VAT:". Only the first tax gets the asterisk,
            // which fits the save check that requires only the first tax.
            if(tva1Setting != null && !AppUtils.nullToDefault(tva1Setting.getValue(),"").equals("")) {
                TextView tv1 = (TextView)view.findViewById(R.id.lb_invoice_fiche_id_tva);
                tv1.setText(tva1Setting.getValue() + "(%):*");
                TextInputLayout textInputLayout1 = (TextInputLayout) view.findViewById(R.id.ti_invoice_fiche_val_tva);
                textInputLayout1.setHint(tva1Setting.getValue() + ":");
            }
            if(tva2Setting != null && !AppUtils.nullToDefault(tva2Setting.getValue(),"").equals("")) {
                TextView tv2 = (TextView)view.findViewById(R.id.lb_invoice_fiche_id_tva2);
                tv2.setText(tva2Setting.getValue() + "(%):");
                TextInputLayout textInputLayout2 = (TextInputLayout) view.findViewById(R.id.ti_invoice_fiche_val_tva2);
                textInputLayout2.setHint(tva2Setting.getValue() + ":");
            }
            customerSpinner = (Spinner) view.findViewById(R.id.ddl_invoice_fiche_id_customer);
            paymentSpinner = (Spinner) view.findViewById(R.id.ddl_invoice_fiche_id_paiement);
            stateSpinner = view.findViewById(R.id.ddl_invoice_fiche_id_state_invoice);
            tvaSpinner = view.findViewById(R.id.ddl_invoice_fiche_id_tva_invoice);
            tva2Spinner = view.findViewById(R.id.ddl_invoice_fiche_id_tva2_invoice);
            if (invoice != null) {


                // customerDb was closed after loading the customer, so it is reopened here and
                // left open until onDestroy.
                customerDb.open();
                // Lists only customers of the same type as the invoice's current customer.
                customerCursor = customerDb.getCustomerCursor(false,getString(R.string.str_all_customer),customer.getTypeId(),"");
                SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_customer_item_spn, customerCursor,
                        new String[]{"name_customer", "adresse_customer"},
                        new int[]{R.id.TV_Nom, R.id.TV_Adresse});
                dataAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);
                customerSpinner.setAdapter(dataAdapter);

                stateCursor = libraryDb.getLibraryCursor(true,"",LibraryType.STATE_INVOICE_ORDER.getValue());
                SimpleCursorAdapter stateDataAdapter = new SimpleCursorAdapter(context,
                    R.layout.lyt_library_item_spn, stateCursor,
                new String[]{"name_library"},
                new int[]{R.id.TV_Name_library}); 
                stateDataAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
                stateSpinner.setAdapter(stateDataAdapter);

                paymentCursor =  libraryDb.getLibraryCursor(true,"",LibraryType.METHODE_PAYMENT.getValue());
                SimpleCursorAdapter paymentDataAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_library_item_spn, paymentCursor,
                        new String[]{"name_library"},
                        new int[]{R.id.TV_Name_library});
                paymentDataAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
                paymentSpinner.setAdapter(paymentDataAdapter);

                // The tax cursor feeds both tax spinners through two adapters, so it is created
                // once and closed once in onDestroy.
                taxCursor =  libraryDb.getLibraryCursor(true,"",LibraryType.TAX.getValue());
                SimpleCursorAdapter tvaDataAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_library_item_spn, taxCursor,
                        new String[]{"name_library"},
                        new int[]{R.id.TV_Name_library});
                tvaDataAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
                tvaSpinner.setAdapter(tvaDataAdapter);
                SimpleCursorAdapter tva2DataAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_library_item_spn, taxCursor,
                        new String[]{"name_library"},
                        new int[]{R.id.TV_Name_library});
                tva2DataAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
                tva2Spinner.setAdapter(tva2DataAdapter);

                // Selections are set only after every adapter is attached. Each id is looked up in
                // cursor column 0; on save the spinners are read back through getSelectedItemId,
                // which a CursorAdapter takes from the _id column.
                int optionPosition = customerDb.indexOfCustomer(invoice.getCustomerId(),customerCursor);
                customerSpinner.setSelection(optionPosition);
                optionPosition = AppUtils.findPositionByColumn(invoice.getStateId(), 0, stateCursor);
                stateSpinner.setSelection(optionPosition);
                optionPosition = AppUtils.findPositionByColumn(invoice.getPaymentId(), 0, paymentCursor);
                paymentSpinner.setSelection(optionPosition);
                optionPosition = AppUtils.findPositionByColumn(invoice.getTvaId(), 0, taxCursor);
                tvaSpinner.setSelection(optionPosition);
                optionPosition = AppUtils.findPositionByColumn(invoice.getTva2Id(), 0, taxCursor);
                tva2Spinner.setSelection(optionPosition);

                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_code, view, invoice.getCode());
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_num_invoice, view, "" + invoice.getNumInvoice());
                // Dates are shown in dateFormat, and SaveInvoiceListener parses the button text
                // back with that same format.
                AppUtils.setButtonTextFromView( R.id.btn_invoice_fiche_date_invoice, view, invoice.formatInvoiceDate(dateFormat));
                AppUtils.setButtonTextFromView( R.id.btn_invoice_fiche_date_paiement, view, invoice.formatPaymentDate(dateFormat));
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_total_ht, view, "" + invoice.getTotalHt());
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_total_ttc, view, "" + invoice.getTotalTtc());
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_footer, view, invoice.getFooter());
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_val_tva, view, "" + invoice.getTvaAmount());
                AppUtils.setEditTextValueFromView(R.id.txt_invoice_fiche_path_name_file, view, AppUtils.nullToDefault(invoice.getPath(), "") + AppUtils.nullToDefault(invoice.getFileName(),""));
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_remise, view, "" + invoice.getDiscount());
                AppUtils.setEditTextValueFromView( R.id.txt_invoice_fiche_val_tva2, view, "" + invoice.getTva2Amount());
                paidCheckBox.setChecked(invoice.isChecked());
                final Button buttonDateInvoice = (Button)view.findViewById(R.id.btn_invoice_fiche_date_invoice);
                final Button buttonDatePayment = (Button)view.findViewById(R.id.btn_invoice_fiche_date_paiement);
                buttonDateInvoice.setOnClickListener(AppUtils.createDateButtonListener(activity,context,null,dateFormat));
                buttonDatePayment.setOnClickListener(AppUtils.createDateButtonListener(activity,context,null,dateFormat));
                Button btnSave = view.findViewById(R.id.btn_invoice_fiche_maj);
                // The listener keeps a reference to this fragment and reads its fields at click
                // time, not now.
                btnSave.setOnClickListener(new SaveInvoiceListener(this));
            } else {
                // invoiceType is still its default here, because it is replaced only when an
                // invoice loads.
                AppUtils.showDialog(activity, AppUtils.selectByDocumentType(invoiceType,getString(R.string.Devis_Non_enregistre),getString(R.string.Facture_Non_enregistree)), MessageType.ERROR);
            }
        } catch (Exception e) {
            // Any failure is logged and reported, and the partly built view is still returned.
            AppUtils.addLog("InvoiceFiche:onCreate:",e);
            AppUtils.showDialog(activity,getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
        return view;
    }

    /**
     * Closes the cursors and the DAOs opened while building and refreshing the form.
     */
    @Override
    public void onDestroy() {
        // The null checks cover a failed onCreateView and a missing invoice, where cursors or DAOs
        // were never created. Cursors are closed before the DAOs that produced them.
        if(customerCursor != null) customerCursor.close();
        if(stateCursor != null) stateCursor.close();
        if(paymentCursor != null) paymentCursor.close();
        if(taxCursor != null) taxCursor.close();
        if(libraryDb != null) libraryDb.close();
        if(customerDb != null) customerDb.close();
        if(invoiceDb != null) invoiceDb.close();
        super.onDestroy();
    }

}
