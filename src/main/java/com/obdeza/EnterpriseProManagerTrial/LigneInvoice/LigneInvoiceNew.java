/*
 * Form for adding a line to an invoice or quote. onCreate reads the id_invoice extra, loads the
 * invoice, fills a category spinner and an unfiltered product spinner from the catalog, and wires
 * the listeners that filter, scan and save. Those listener objects receive this activity and read
 * or replace its package-visible fields, so productCursor, productAdapter and ligne are shared
 * state. A barcode scan comes back through onActivityResult and lands in the name filter field.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.model.Invoice;
import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.database.ProductDao;
import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.MessageType;

public class LigneInvoiceNew  extends BaseActivity {



    int invoiceId;
    Invoice invoice = null;
    InvoiceLineItem ligne = new InvoiceLineItem();
    Spinner productSpinner = null;
    /**
     * Replaced by CategorySelectedListener on each category pick; onDestroy closes whichever
     * cursor is current at that point.
     */
    Cursor productCursor = null;
    EditText filterName = null;
    SimpleCursorAdapter productAdapter = null;

    Cursor categoryCursor = null;
    Spinner categorySpinner = null;

    /**
     * Starts true; only a stored setting of "0" clears it in onCreate.
     */
    boolean isTaxable = true;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Declared before the DAOs because field initializers run in order; context comes later, so
     * the DAOs are built with activity.
     */
    Activity activity = this;

    InvoiceLineDao ligneRepository = new InvoiceLineDao(this);
    InvoiceDao invoiceRepository = new InvoiceDao(activity);
    ProductDao catalogRepository = new ProductDao(activity);

    Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Any setup failure, including a missing extras bundle or an invoice that findById returns
        // as null (getType below then throws), is logged and shown as a generic error.
        try {
            setContentView(R.layout.lyt_ligne_invoice_new);
            filterName = (EditText) findViewById(R.id.txt_ligne_invoice_filtre_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Intercepter l'appui sur le bouton haut
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            Bundle extras = getIntent().getExtras();
            // Bundle.getInt gives 0 when the key is absent.
            invoiceId = extras.getInt("id_invoice");

            ligneRepository.open();
            invoiceRepository.open();

            if (AppUtils.nullToDefault(AppUtils.getSettingValue(context, "IS_TAXABLE"), "").equals("0")) {
                isTaxable = false;
            }

            invoice = invoiceRepository.findById(invoiceId);

            //-------------------categorie
            categorySpinner = (Spinner) findViewById(R.id.ddl_ligne_invoice_id_categorie);

            // The catalog stays open only for the two cursor queries and is closed below;
            // CategorySelectedListener reopens it for each reload.
            catalogRepository.open();

            categoryCursor = catalogRepository.getCategorieCursor(true, " ");

            SimpleCursorAdapter categoryAdapter = new SimpleCursorAdapter(this, R.layout.lyt_categorie_item_spn,
                    categoryCursor, new String[]{"name_categorie"}, new int[]{
                    R.id.TV_Name_categorie});

            categoryAdapter.setDropDownViewResource(R.layout.lyt_categorie_item_spn);
            categorySpinner.setAdapter(categoryAdapter);
            //-------------end categorie

            productSpinner = (Spinner) findViewById(R.id.ddl_ligne_invoice_id_produit);

            // This first product cursor is not tied to a category; category picks replace it.
            productCursor = catalogRepository.getProductCursor(true, " ");

            productAdapter = new SimpleCursorAdapter(this, R.layout.lyt_produit_item_spn,
                    productCursor, new String[]{"name_produit"}, new int[]{
                    R.id.TV_Name_produit});

            productAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);
            productSpinner.setAdapter(productAdapter);
            // Set after productSpinner has its adapter because the callback replaces that adapter;
            // Spinner also reports the initial selection after layout, which reloads the products
            // for the first category.
            categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));

            catalogRepository.close();


            if (invoice.getType() == (DocumentType2.QUOTE.getValue())) {
                setTitle(getString(R.string.nouveau_detail_devis));
            } else {
                setTitle(getString(R.string.nouveau_detail_facture));
            }

            // New lines start with quantity 1.
            AppUtils.setEditTextValue(R.id.txt_ligne_invoice_new_qt, activity, "1");


            productSpinner.setOnItemSelectedListener(new ProductSelectedListener(this));

            //filtre
            filterName.addTextChangedListener(new FilterTextWatcher(this));

            Button btnValiderAjouter = (Button) findViewById(R.id.btn_ligne_invoice_new_validate_add);
            Button btnValider = (Button) findViewById(R.id.btn_ligne_invoice_new_validate);

            ImageView imgBtnZXing = (ImageView) findViewById(R.id.btn_ligne_invoice_new_scan_code_barre);

            btnValider.setOnClickListener(new SaveLineClickListener(this));

            btnValiderAjouter.setOnClickListener(new SaveAndNewClickListener(this));

            imgBtnZXing.setOnClickListener(new ScanBarcodeClickListener(this));

        } catch (Exception ex) {
            AppUtils.addLog("LigneInvoiceNew:onCreate:", ex);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }

    //------------zxing ----------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2 with RESULT_OK is handled; a cancelled scan or any other request
        // leaves the form unchanged.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                //on récupère le résultat du scan de zxing dans la variable result
                String result = intent.getStringExtra("SCAN_RESULT");
                // The scanned code goes into the name filter field, the one FilterTextWatcher
                // watches.
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_filtre_name, activity, result + "");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The only menu item; its id matches the quit case in onOptionsItemSelected.
        menu.add(Menu.NONE, (Menu.FIRST + 8), Menu.NONE, R.string.quitter).setIcon(
                R.drawable.menu_quitter);

        return true;
    }

    @Override
    public void onDestroy() {
        ligneRepository.close();
        invoiceRepository.close();
        // Both cursors are closed here; productCursor is the latest one, since
        // CategorySelectedListener closed the earlier ones.
        if (categoryCursor != null) {
            categoryCursor.close();
        }
        if (productCursor != null) {
            productCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            case (Menu.FIRST + 8):
                finish();
                return true;
            default:
                return false;

        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
