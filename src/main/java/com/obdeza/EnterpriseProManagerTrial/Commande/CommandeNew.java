/*
 * Sets up the new-order form. It reads an optional party type and a preselected customer from the
 * launching intent. It fills the customer, payment-method and two tax spinners from database
 * cursors, and preselects the payment and both taxes from stored settings. The date buttons open
 * pickers in the format from the FORMAT_DATE setting, and the filter field, cancel icon and OK
 * button are wired to listener classes that receive this activity. The cursors and DAOs opened
 * here stay alive until onDestroy closes them, and any exception during setup is logged and shown
 * in an error dialog instead of crashing the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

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

import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.LibraryDao;
import app.model.Setting;
import app.util.AppUtils;
import app.util.LibraryType;
import app.util.MessageType;

public class CommandeNew extends BaseActivity {

    /**
     * Cursors backing the customer and payment spinners. They are held as fields because the
     * adapters read them for the screen's whole lifetime and onDestroy must close them.
     */
    Cursor c = null,
            paymentCur = null;

    Spinner customer = null;
    /**
     * Customer id passed by the caller; 0 means none, which skips the customer preselection in
     * onCreate.
     */
    int do_id_customer = 0;

    EditText filterName = null;

    /**
     * Party type from the intent, used to filter the customer cursor; it stays 0 when the extra is
     * absent.
     */
    int idTypeCustomer = 0;
    SimpleCursorAdapter spinnerAdapterCustomer = null;

    Spinner payment = null;
    /**
     * Tax cursor shared by the adapters of both tax spinners, so onDestroy closes it only once.
     */
    Cursor c_t = null;

    Spinner tva = null;
    Spinner tva2 = null;

    /**
     * Starts true and becomes false only when the IS_TAXABLE setting exists and holds exactly "0";
     * a missing setting or any other value keeps it true.
     */
    boolean isTva = true;

    /**
     * Field initializers run in declaration order, so this is assigned before customerDao and
     * libraryDao are built from it.
     */
    Activity activity = this;

    CommandeDao commandeDao = new CommandeDao(this);
    CustomerDao customerDao = new CustomerDao(activity);
    LibraryDao libraryDao = new LibraryDao(activity);
    private Context context = this;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.lyt_commande_new);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Date format id from settings, with 1 as the fallback. The same value drives today's
            // date text, both date pickers and the save listener.
            int idDateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);

            setTitle(getString(R.string.nouvelle_commande));


            filterName = (EditText) findViewById(R.id.txt_commande_new_filtre_name);

            Bundle extras = getIntent().getExtras();
            //------------Type tiers-----------
            try {
                // With no extras the bundle is null and getInt throws, so the empty catch keeps
                // the default 0. A present bundle without the key also yields 0.
                idTypeCustomer = extras.getInt("id_type_customer");
            } catch (Exception e) {
            }
            //-----------Tiers---------------
            try {
                do_id_customer = extras.getInt("id_customer");
            } catch (Exception e) {
            }

            // commandeDao is opened here and closed only in onDestroy.
            commandeDao.open();
            libraryDao.open();

            Setting sTva1 = libraryDao.getParametrage("ID_TAX");
            Setting sTva2 = libraryDao.getParametrage("ID_TAX2");

            Setting sFooterCommande = libraryDao.getParametrage("FOOTER_COMMANDE");
            Setting sModePaiement = libraryDao.getParametrage("MODE_PAIEMENT");

            //------------Taxable-------------
            Setting sIsTva = libraryDao.getParametrage("IS_TAXABLE");
            if (sIsTva != null) {
                if (AppUtils.nullToDefault(sIsTva.getValue(), "").equals("0"))
                    isTva = false;
            }

            final TextView lb_tva1 = (TextView) findViewById(R.id.lb_commande_fiche_new_id_tva);
            final TextView lb_tva2 = (TextView) findViewById(R.id.lb_commande_fiche_new_id_tva2);

            lb_tva1.setText(AppUtils.taxName + "(%):*");
            lb_tva2.setText(AppUtils.taxName2 + "(%):");


            // A null setting here throws, and the outer catch turns that into the error dialog,
            // leaving the rest of the setup undone.
            AppUtils.setEditTextValue(R.id.txt_commande_fiche_new_footer, activity, "" + sFooterCommande.getValue());

            Button btnDo_date = (Button) findViewById(R.id.btn_commande_fiche_new_date_commande);
            // The order date defaults to today, formatted with idDateFormat; the delivery date
            // button keeps its layout text until picked.
            AppUtils.setButtonText(R.id.btn_commande_fiche_new_date_commande, activity, AppUtils.todayDate(true, idDateFormat));

            Button btnDo_date_valid = (Button) findViewById(R.id.btn_commande_fiche_new_date_livraison);

            btnDo_date.setOnClickListener(AppUtils.createDateButtonListener(activity, context, null, idDateFormat));
            btnDo_date_valid.setOnClickListener(AppUtils.createDateButtonListener(activity, context, null, idDateFormat));

            //-----------Spinner tiers-------------
            customer = (Spinner) findViewById(R.id.ddl_commande_fiche_new_id_customer);
            payment = (Spinner) findViewById(R.id.ddl_commande_fiche_new_id_paiement);
            tva = (Spinner) findViewById(R.id.ddl_commande_new_id_tva_commande);
            tva2 = (Spinner) findViewById(R.id.ddl_commande_new_id_tva2_commande);

            // Passed as false to getCustomerCursor, together with the localized "all" label, the
            // party type filter and an empty name filter.
            boolean justClient = false;

            customerDao.open();
            c = customerDao.getCustomerCursor(justClient, getString(R.string.str_Tous), idTypeCustomer, "");

            // Each customer row shows name_customer and adresse_customer. Spinner positions follow
            // the cursor's rows, which the position lookup below relies on.
            spinnerAdapterCustomer = new SimpleCursorAdapter(this, R.layout.lyt_customer_item_spn, c, new String[]{"name_customer", "adresse_customer"}, new int[]{R.id.TV_Nom, R.id.TV_Adresse});
            spinnerAdapterCustomer.setDropDownViewResource(R.layout.lyt_customer_item_spn);
            customer.setAdapter(spinnerAdapterCustomer);

            //-------------mode de paiement-------
            libraryDao.open();
            paymentCur = libraryDao.getLibraryCursor(true, "", LibraryType.METHODE_PAYMENT.getValue());
            SimpleCursorAdapter spinnerAdapterDialog = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn, paymentCur, new String[]{"name_library"}, new int[]{R.id.TV_Name_library});
            spinnerAdapterDialog.setDropDownViewResource(R.layout.lyt_library_item_spn);
            payment.setAdapter(spinnerAdapterDialog);

            //-------------Tva1-----------
            c_t = libraryDao.getLibraryCursor(true, "", LibraryType.TAX.getValue());

            SimpleCursorAdapter sca_tva1 = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn, c_t, new String[]{"name_library"}, new int[]{R.id.TV_Name_library});
            sca_tva1.setDropDownViewResource(R.layout.lyt_library_item_spn);
            tva.setAdapter(sca_tva1);

            //----------Tva2-----------
            SimpleCursorAdapter sca_tva2 = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn, c_t, new String[]{"name_library"}, new int[]{R.id.TV_Name_library});
            sca_tva2.setDropDownViewResource(R.layout.lyt_library_item_spn);
            tva2.setAdapter(sca_tva2);

            // indexOfCustomer maps the customer id to its row position in cursor c, so the spinner
            // opens on the caller's customer.
            if (do_id_customer != 0) {
                int position = customerDao.indexOfCustomer(do_id_customer, c);
                customer.setSelection(position);
            }

            // The setting value is parsed as an int with 0 as the fallback, then matched against
            // column 0 of the payment cursor to get the spinner position. The two tax spinners
            // below are preset the same way from ID_TAX and ID_TAX2 over the shared tax cursor.
            int paymentIndex = AppUtils.findPositionByColumn(AppUtils.parseIntSafe(sModePaiement.getValue(), 0), 0, paymentCur);
            payment.setSelection(paymentIndex);

            int tvaIndex = AppUtils.findPositionByColumn(AppUtils.parseIntSafe(sTva1.getValue(), 0), 0, c_t);
            tva.setSelection(tvaIndex);

            int tva2Index = AppUtils.findPositionByColumn(AppUtils.parseIntSafe(sTva2.getValue(), 0), 0, c_t);
            tva2.setSelection(tva2Index);

            // Closed right after the lookups that need it; onDestroy closes it again.
            customerDao.close();

            // The search watcher, and the cancel and OK listeners, receive this activity and work
            // on its fields.
            filterName.addTextChangedListener(new OrderSearchWatcher(this));

            ImageView btnCancel = (ImageView) findViewById(R.id.btn_admin_administration);
            btnCancel.setOnClickListener(new OpenAdminTabListener(this));

            //---------Boutton Ok-----------
            Button btn_csf_new_ok = (Button) findViewById(R.id.btn_commande_fiche_new_ok);
            btn_csf_new_ok.setOnClickListener(new SaveOrderClickListener(this, idDateFormat));

        } catch (Exception e) {
            AppUtils.addLog("CommandeNew:onCreate:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Menu.FIRST + 8 is the quit id matched in onOptionsItemSelected; the other order screens
        // use it too.
        menu.add(0, Menu.FIRST + 8, 0, R.string.quitter)
                .setIcon(R.drawable.menu_quitter);

        return true;
    }

    @Override
    public void onDestroy() {

        // Each cursor may still be null if onCreate failed before creating it.
        if (c != null) {
            c.close();
        }
        if (paymentCur != null) {
            paymentCur.close();
        }
        if (c_t != null) {
            c_t.close();
        }

        customerDao.close();
        commandeDao.close();
        libraryDao.close();

        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case Menu.FIRST + 8:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Finishes whenever the activity stops, so switching away, for example to another app,
     * discards the form instead of keeping it on the back stack.
     */
    protected void onStop() {

        super.onStop();
        activity.finish();
    }
}
