/*
 * Presents the form for creating a product: text fields plus provider, category, location and unit
 * spinners, each filled from a database cursor. onCreate opens each DAO only long enough to fetch
 * its cursors, keeps the cursors in fields for the spinner adapters, and attaches the scan and
 * save buttons. The save listeners read the spinners, checkbox and productDb through fields with
 * default access. ProductSaveListener saves and reopens a blank form. onDestroy closes the DAO and
 * all four cursors.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.CustomerDao;
import app.database.LibraryDao;
import app.database.ProductDao;
import app.util.AppUtils;
import app.util.LibraryType;
import app.util.MessageType;
import app.util.PartyType;

public class ProduitNew extends BaseActivity {
	/**
	 * Each cursor backs the adapter of the spinner declared next to it and stays open until
	 * onDestroy.
	 */
	Cursor categoryCursor = null;
	Spinner categorySpinner = null;
	CheckBox stockActiveCheckBox = null;
	Cursor locationCursor = null;
	Spinner locationSpinner = null;
	Cursor providerCursor = null;
	Spinner providerSpinner = null;
	Spinner unitSpinner = null;
	Cursor unitCursor = null;

	Activity activity = this;
	/**
	 * DAOs are built at construction with this activity as context; ProductSaveListener reopens
	 * productDb to insert.
	 */
	ProductDao productDb = new ProductDao(this);
	LibraryDao libraryDb = new LibraryDao(activity);
	CustomerDao providerDb = new CustomerDao(activity);
	Context context = this;

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// handle return from zxing
		if (requestCode == 2 && resultCode == RESULT_OK) {
			String contents = intent.getStringExtra("SCAN_RESULT");

			AppUtils.setEditTextValue(R.id.txt_produit_new_code_barre, activity, "" + contents);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.lyt_produit_new);

			productDb.open();

			stockActiveCheckBox = (CheckBox) findViewById(R.id.ckb_produit_new_qt_stock_actif);
			// New products start with stock tracking on and a default quantity of 1.
			stockActiveCheckBox.setChecked(true);

			setTitle(this.getString(R.string.Nouveau_produit));

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			AppUtils.setEditTextValue(R.id.txt_produit_new_qt_defaut, activity, "1");
			categorySpinner = (Spinner) findViewById(R.id.ddl_produit_new_id_categorie);
			locationSpinner = (Spinner) findViewById(R.id.ddl_produit_new_emplacement);
			providerSpinner = (Spinner) findViewById(R.id.ddl_produit_new_id_provider);
			unitSpinner = (Spinner) findViewById(R.id.ddl_produit_new_id_unit);

			providerDb.open();
			// Provider rows come from the customer table, filtered by the provider party type.
			// SimpleCursorAdapter needs an _id column in each cursor, and that _id becomes the
			// selected item id read on save.
			providerCursor = providerDb.getCustomerCursor(true, " ", PartyType.PROVIDER.getValue(), "");
			SimpleCursorAdapter adaptProvider = new SimpleCursorAdapter(this, R.layout.lyt_customer_item_spn,
					providerCursor, new String[]{"name_customer", "adresse_customer"},
					new int[]{R.id.TV_Nom, R.id.TV_Adresse});
			adaptProvider.setDropDownViewResource(R.layout.lyt_customer_item_spn);
			providerSpinner.setAdapter(adaptProvider);
			providerDb.close();

			// Fetched while productDb is still open from the start of the try.
			categoryCursor = productDb.getCategorieCursor(true, " ");
			// assign adapter to Category Spinner
			SimpleCursorAdapter adaptCategory = new SimpleCursorAdapter(this, R.layout.lyt_categorie_item_spn,
					categoryCursor, new String[]{"name_categorie"},
					new int[]{R.id.TV_Name_categorie});
			adaptCategory.setDropDownViewResource(R.layout.lyt_categorie_item_spn);
			categorySpinner.setAdapter(adaptCategory);

			libraryDb.open();
			// Locations and units both come from the library table, told apart by LibraryType; one
			// open libraryDb session serves both queries.
			locationCursor = libraryDb.getLibraryCursor(true, "", LibraryType.LOCATION_PRODUCT.getValue());
			SimpleCursorAdapter adaptLocation = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn,
					locationCursor, new String[]{"name_library"},
					new int[]{R.id.TV_Name_library});
			adaptLocation.setDropDownViewResource(R.layout.lyt_library_item_spn);
			locationSpinner.setAdapter(adaptLocation);

			unitCursor = libraryDb.getLibraryCursor(true, "", LibraryType.UNIT_PRODUCT.getValue());
			SimpleCursorAdapter adaptUnit = new SimpleCursorAdapter(this, R.layout.lyt_library_item_spn,
					unitCursor, new String[]{"name_library"},
					new int[]{R.id.TV_Name_library});
			adaptUnit.setDropDownViewResource(R.layout.lyt_library_item_spn);
			unitSpinner.setAdapter(adaptUnit);
			libraryDb.close();

			productDb.close();

			ImageView ivScanCodeBarre = (ImageView) findViewById(R.id.btn_produit_new_scan_code_barre);
			ivScanCodeBarre.setOnClickListener(new ScanBarcodeListener(this));

			final Button buttonValidate = (Button) findViewById(R.id.btn_produit_new_validate);
			final Button buttonValidateAdd = (Button) findViewById(R.id.btn_produit_new_validate_add);
			// Validate goes to SaveProductListener, while validate-and-add goes to
			// ProductSaveListener, which saves and restarts this form empty.
			buttonValidate.setOnClickListener(new SaveProductListener(this));
			buttonValidateAdd.setOnClickListener(new ProductSaveListener(this));
		} catch (Exception ex) {
			// Any setup failure is logged and shown as a generic error; views set up before the
			// failure keep their state.
			AppUtils.addLog("ProduitNew:onCreate", ex);
			AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem miQuit = menu.add(0, 9, 0, R.string.quitter);
		miQuit.setIcon(R.drawable.menu_quitter);
		return true;
	}

	@Override
	public void onDestroy() {
		// Each close is null-checked because onCreate may have stopped before a cursor was
		// assigned.
		if (productDb != null)
			productDb.close();
		if (providerCursor != null)
			providerCursor.close();
		if (categoryCursor != null)
			categoryCursor.close();
		if (locationCursor != null)
			locationCursor.close();
		if (unitCursor != null)
			unitCursor.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Quit closes the form without saving.
		case 9:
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
