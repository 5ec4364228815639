/*
 * Loads the general settings through LibraryDao and shows them in checkboxes, text fields,
 * cursor-backed spinners and two image buttons for the logo and the stamp. onCreateView opens the
 * DAO and reads every setting by key. It builds one cursor adapter per spinner, closes the DAO,
 * then fills the fields and picks each spinner position from the stored values. Helper listeners
 * built with this fragment (and, for saving, the root view) handle clicks. onActivityResult uses
 * pickTarget to route a picked image to the logo or the stamp. The spinner cursors stay open while
 * their adapters use them and are closed in onDestroyView.
 */
package app.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.io.File;

import app.database.LibraryDao;
import app.model.Setting;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.LibraryType;
import app.util.MessageType;

/**
 * Fragment class.
 * <p/>
 * Use the {@link AdminDiversFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AdminDiversFragment extends Fragment {

    /**
     * Each field holds the Setting row read by its key in onCreateView, for example deviseSetting
     * for "DEVISE" and stampSetting for "CACHET".
     */
    Setting deviseSetting;
    Setting precisionSetting;
    Setting logoSetting;
    Setting stampSetting;
    Setting nameTaxSetting;
    Setting nameTax2Setting;
    Setting idTaxSetting;
    Setting idTax2Setting;
    Setting footerOrderSetting;
    Setting footerInvoiceSetting;
    Setting isTaxableSetting;
    Setting paymentModeSetting;
    Setting isRightDeviseSetting;
    Setting footerPdfSetting;
    Setting sizeFontPdfSetting;
    Setting formatDateSetting;
    Setting paymentTermsSetting;
    /**
     * Start as the stored setting values turned into strings; a null value becomes the text "null"
     * through the + "" concatenation. onActivityResult replaces them with the path resolved from a
     * picked image.
     */
    public String logoPath = null, stampPath = null;
    public ImageButton logoButton = null, stampButton = null;
    Activity activity = null;
    Context context = null;
    /**
     * Tells onActivityResult where a picked image goes: 1 means the logo and 2 means the stamp.
     * Any other value, including the initial 0, makes it ignore the result.
     */
    int pickTarget = 0;
    CheckBox taxableCheckBox = null;
    CheckBox rightDeviseCheckBox = null;
    Spinner paymentSpinner = null, paymentTermsSpinner = null;
    /**
     * Back the spinner adapters, so they must stay open while the view exists; onDestroyView
     * closes them. taxCursor is shared by the adapters of both tax spinners.
     */
    Cursor paymentTermsCursor = null, paymentCursor = null, taxCursor = null;
    Spinner tvaSpinner = null, tva2Spinner = null;
    Cursor formatDateCursor = null;
    Spinner formatDateSpinner = null;
    EditText taxNameEdit = null, taxName2Edit = null;
    /**
     * Opened and closed inside onCreateView, once all settings and cursors have been read.
     */
    LibraryDao dbHelper;

    /**
     * Use this factory method to create a new instance of
     * this fragment with an empty arguments bundle.
     *
     * @return A new instance of fragment AdminDiversFragment.
     */
    public static AdminDiversFragment newInstance() {
        // Attaches an empty bundle so getArguments returns a bundle rather than null.
        AdminDiversFragment fragment = new AdminDiversFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick changes anything; a cancelled pick leaves the paths and the
        // buttons as they were.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                if (pickTarget == 1) {
                    ImageButton imageButton = logoButton;
                    // The resolved file path is what gets stored, while the button shows the image
                    // through the content URI itself.
                    logoPath = FileUtils.getPathFromUri(context, uri);
                    // Keeps read access to the picked document across device restarts, not just
                    // for this result.
                    context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    imageButton.setImageURI(uri);
                } else if (pickTarget == 2) {
                    ImageButton imageButton = stampButton;
                    stampPath = FileUtils.getPathFromUri(context, uri);
                    context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    imageButton.setImageURI(uri);
                }
            } catch (OutOfMemoryError e) {
                AppUtils.addLog("AdminDiversFragment:onActivityResult:OutOfMemoryError:exception:str:" + e.toString() + "\nMSG:" + e.getMessage(), null);
                AppUtils.showDialog(activity, getString(R.string.erreur_image_grande), MessageType.ERROR);
            } catch (Exception ex) {
                AppUtils.addLog("AdminDiversFragment:onActivityResult:", ex);
                AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
            }

        }
    }

    /**
     * Required empty public constructor.
     */
    public AdminDiversFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Inflates the layout and fills it from the stored settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_admin_divers, container, false);
        // Cached so that onActivityResult and the helper listeners can show dialogs and build
        // adapters after this method returns.
        activity = getActivity();
        context = getContext();

        dbHelper = new LibraryDao(context);
        dbHelper.open();
        taxableCheckBox = (CheckBox) view.findViewById(R.id.ckb_admin_divers_taxable);
        rightDeviseCheckBox = (CheckBox) view.findViewById(R.id.ckb_admin_divers_is_right_devise);
        paymentSpinner = (Spinner) view.findViewById(R.id.ddl_admin_divers_id_paiement);
        paymentTermsSpinner = (Spinner) view.findViewById(R.id.ddl_admin_divers_paiement_terms);
        tvaSpinner = (Spinner) view.findViewById(R.id.ddl_admin_divers_id_tva);
        tva2Spinner = (Spinner) view.findViewById(R.id.ddl_admin_divers_id_tva2);
        formatDateSpinner = view.findViewById(R.id.ddl_admin_divers_id_format_date);
        taxNameEdit = view.findViewById(R.id.txt_admin_divers_name_tax);
        taxName2Edit = view.findViewById(R.id.txt_admin_divers_name_tax2);

        // settings
        deviseSetting = dbHelper.getParametrage("DEVISE");
        // Settings are fetched while the DAO is open; the later code reads their values after
        // dbHelper.close().
        precisionSetting = dbHelper.getParametrage("PRECISION");
        logoSetting = dbHelper.getParametrage("LOGO");
        stampSetting = dbHelper.getParametrage("CACHET");
        nameTaxSetting = dbHelper.getParametrage("NAME_TAX");
        nameTax2Setting = dbHelper.getParametrage("NAME_TAX2");
        idTaxSetting = dbHelper.getParametrage("ID_TAX");
        idTax2Setting = dbHelper.getParametrage("ID_TAX2");
        footerOrderSetting = dbHelper.getParametrage("FOOTER_COMMANDE");
        footerInvoiceSetting = dbHelper.getParametrage("FOOTER_INVOICE");
        isTaxableSetting = dbHelper.getParametrage("IS_TAXABLE");
        paymentModeSetting = dbHelper.getParametrage("MODE_PAIEMENT");
        isRightDeviseSetting = dbHelper.getParametrage("IS_RIGHT_DEVISE");
        footerPdfSetting = dbHelper.getParametrage("FOOTER_PDF");
        sizeFontPdfSetting = dbHelper.getParametrage("SIZE_FONT_PDF");
        formatDateSetting = dbHelper.getParametrage("FORMAT_DATE");
        paymentTermsSetting = dbHelper.getParametrage("PAIEMENT_TERMS");

        // Only the value "1" enables the two tax spinners and tax-name fields. A missing setting
        // or any other value leaves them disabled. nullToDefault swaps a null value for "" before
        // the comparison.
        if (isTaxableSetting != null && AppUtils.nullToDefault(isTaxableSetting.getValue(), "").equals("1")) {
            taxableCheckBox.setChecked(true);
            tvaSpinner.setEnabled(true);
            tva2Spinner.setEnabled(true);
            taxNameEdit.setEnabled(true);
            taxName2Edit.setEnabled(true);
        } else {
            tvaSpinner.setEnabled(false);
            tva2Spinner.setEnabled(false);
            taxNameEdit.setEnabled(false);
            taxName2Edit.setEnabled(false);
        }
        if (isRightDeviseSetting != null && AppUtils.nullToDefault(isRightDeviseSetting.getValue(), "").equals("1")) {
            rightDeviseCheckBox.setChecked(true);
        }
        // Each row's name_library column is shown in the TV_Name_library view of the item layout,
        // for both the closed spinner and its dropdown.
        paymentCursor = dbHelper.getLibraryCursor(true, "", LibraryType.METHODE_PAYMENT.getValue());
        String[] from = new String[]{"name_library"};
        int[] to = new int[]{R.id.TV_Name_library};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context, R.layout.lyt_library_item_spn, paymentCursor, from, to);
        adapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        paymentSpinner.setAdapter(adapter);

        // payment terms
        paymentTermsCursor = dbHelper.getLibraryCursor(true, "", LibraryType.PAYMENT_TERMS.getValue());
        String[] from_paymentTerms = new String[]{"name_library"};
        int[] to_paymentTerm = new int[]{R.id.TV_Name_library};
        SimpleCursorAdapter adapterPaymentTerms = new SimpleCursorAdapter(context, R.layout.lyt_library_item_spn, paymentTermsCursor, from_paymentTerms, to_paymentTerm);
        adapterPaymentTerms.setDropDownViewResource(R.layout.lyt_library_item_spn);
        paymentTermsSpinner.setAdapter(adapterPaymentTerms);

        // tax
        taxCursor = dbHelper.getLibraryCursor(true, "", LibraryType.TAX.getValue());
        // Reuses the payment adapter's from/to arrays; the same cursor then feeds a second adapter
        // for tva2Spinner.
        SimpleCursorAdapter adapterTax = new SimpleCursorAdapter(context, R.layout.lyt_library_item_spn, taxCursor, from, to);
        adapterTax.setDropDownViewResource(R.layout.lyt_library_item_spn);
        tvaSpinner.setAdapter(adapterTax);

        // 2ème TVA
        SimpleCursorAdapter adapterTax2 = new SimpleCursorAdapter(context, R.layout.lyt_library_item_spn, taxCursor, from, to);
        adapterTax2.setDropDownViewResource(R.layout.lyt_library_item_spn);
        tva2Spinner.setAdapter(adapterTax2);

        // format date
        formatDateCursor = dbHelper.getLibraryCursor(false, "", LibraryType.FORMAT_DATE.getValue());
        SimpleCursorAdapter adapterFormatDate = new SimpleCursorAdapter(context, R.layout.lyt_library_item_spn, formatDateCursor, from, to);
        adapterFormatDate.setDropDownViewResource(R.layout.lyt_library_item_spn);
        formatDateSpinner.setAdapter(adapterFormatDate);

        // Every cursor has been created by this point, so the DAO is no longer needed for reading
        // here.
        dbHelper.close();
        // Attached after the initial setChecked call, so loading the stored state does not fire
        // the listener.
        taxableCheckBox.setOnCheckedChangeListener(new ToggleEnabledListener(this));
        logoButton = (ImageButton) view.findViewById(R.id.imgBtn_logo);
        stampButton = (ImageButton) view.findViewById(R.id.imgBtn_cachet);

        ImageView precisionInfo = view.findViewById(R.id.img_precision_info);
        precisionInfo.setOnClickListener(new PrecisionInfoListener(this));

        // The + "" turns a null value into the text "null" instead of passing null to the field.
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_monnaie, view, deviseSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_precision, view, precisionSetting.getValue() + "");

        logoPath = logoSetting.getValue() + "";
        stampPath = stampSetting.getValue() + "";
        // Both stored paths are shown as file URIs; an image too large to decode is reported
        // instead of crashing the view.
        try {
            File logoImgFile = new File(logoPath);
            File stampImgFile = new File(stampPath);

            logoButton.setImageURI(Uri.fromFile(logoImgFile));
            stampButton.setImageURI(Uri.fromFile(stampImgFile));
        } catch (OutOfMemoryError e) {
            AppUtils.addLog("AdminDiversFragment:onCreate:OutOfMemoryError:exception:str:" + e.toString() + "\nMSG:" + e.getMessage(), null);
            AppUtils.showDialog(activity, getString(R.string.erreur_image_grande), MessageType.ERROR);
        }
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_name_tax, view, nameTaxSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_name_tax2, view, nameTax2Setting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_footer_commande, view, footerOrderSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_footer_invoice, view, footerInvoiceSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_footer_pdf, view, footerPdfSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_size_font_pdf, view, sizeFontPdfSetting.getValue() + "");

        //paymentSpinner
        int paymentPosition = AppUtils.findPositionByColumn(AppUtils.parseIntSafe(paymentModeSetting.getValue(), 0), 0, paymentCursor);
        paymentSpinner.setSelection(paymentPosition);

        //payment terms spinner
        int positionPaymentTerms = AppUtils.findPosition(AppUtils.parseIntSafe(paymentTermsSetting.getValue(), 0), paymentTermsCursor);
        paymentTermsSpinner.setSelection(positionPaymentTerms);

        //tvaSpinner
        int positionTva = AppUtils.findPosition(AppUtils.parseIntSafe(idTaxSetting.getValue(), 1), taxCursor);
        tvaSpinner.setSelection(positionTva);

        //tva2Spinner
        int positionTva2 = AppUtils.findPosition(AppUtils.parseIntSafe(idTax2Setting.getValue(), 1), taxCursor);
        tva2Spinner.setSelection(positionTva2);

        //formatDateSpinner
        int positionFormatDate = AppUtils.parseIntSafe(formatDateSetting.getValue(), 1) == 2 ? 1 : 0;
        formatDateSpinner.setSelection(positionFormatDate);

        // The save listener receives the root view so it can read the edited fields back.
        Button saveBtn = (Button) view.findViewById(R.id.btn_admin_divers_maj);
        saveBtn.setOnClickListener(new SaveSettingsListener(this, view));
        // Watch for button clicks.
        logoButton.setOnClickListener(new CustomerImageOptionsListener(this));
        stampButton.setOnClickListener(new ProviderImageOptionsListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once the spinners no longer need their cursors; taxCursor appears once even though
        // two adapters share it.
        closeCursor(paymentCursor);
        closeCursor(paymentTermsCursor);
        closeCursor(taxCursor);
        closeCursor(formatDateCursor);
    }

    private void closeCursor(Cursor cursor) {
        // Skips a cursor that was never created or is already closed, so a repeated call is
        // harmless.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
