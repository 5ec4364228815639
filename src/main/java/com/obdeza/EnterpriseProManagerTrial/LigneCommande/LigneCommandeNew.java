/*
 * Form for adding a line to the order named by the "id_commande" extra. A category spinner and a
 * product spinner are built on cursors from one ProductDao. Picking a category or typing in the
 * filter box rebuilds the product cursor and adapter through the listeners, and picking a product
 * fills the line fields, priced by the customer's type. A scan result returned to onActivityResult
 * lands in that same filter box. The listeners reach the cursors, adapters, spinners, customer and
 * DAOs through these package-private fields, and onDestroy closes whichever cursors are held at
 * that point.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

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

import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.OrderLineDao;
import app.database.ProductDao;
import app.model.OrderDetails;
import app.model.OrderLine;
import app.util.AppUtils;
import app.util.MessageType;

public class LigneCommandeNew extends BaseActivity {

	int commandeId;

	OrderDetails commande = null;
	OrderLine ligne = new OrderLine();
	Customer customer = new Customer();
	Spinner produitSpinner = null;
	/**
	 * Replaced by the category and filter listeners, which close the cursor they replace;
	 * onDestroy closes the last one.
	 */
	Cursor produitCursor = null;
	EditText filtreName = null;
	SimpleCursorAdapter produitAdapter = null;
	Cursor categorieCursor = null;
	Spinner categorieSpinner = null;

	/**
	 * Only an "IS_TAXABLE" setting of "0" sets this false; null or any other value leaves it true.
	 */
	boolean taxable = true;
	Activity activity = this;
	OrderLineDao ligneCommandeService = new OrderLineDao(this);
	CommandeDao commandeService = new CommandeDao(activity);
	ProductDao categorieService = new ProductDao(activity);
	CustomerDao customerService = new CustomerDao(activity);

	/**
	 * Handed to the listeners so they can build their product adapters.
	 */
	Context context = this;

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.lyt_ligne_commande_new);
			filtreName = (EditText) findViewById(R.id.txt_ligne_commande_filtre_name);
			commandeId = getIntent().getExtras().getInt("id_commande");

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			String isTaxable = AppUtils.nullToDefault(AppUtils.getSettingValue(context, "IS_TAXABLE"), "");

			if (isTaxable.equals("0"))
				taxable = false;

			ligneCommandeService.open();
			commandeService.open();

			// The customer lookup below reads this order. If none is found, calling getCustomerId
			// throws and the catch shows the generic error.
			commande = commandeService.findById(commandeId);

			/* Filling up the category spinner. */
			categorieSpinner = (Spinner) findViewById(R.id.ddl_ligne_commande_id_categorie);

			// The category service stays open across both cursor queries and is closed once both
			// spinners are set up. The cursors themselves are kept and are closed in onDestroy.
			categorieService.open();

			categorieCursor = categorieService.getCategorieCursor(true, " ");

			SimpleCursorAdapter categorieAdapter = new SimpleCursorAdapter(this,
					R.layout.lyt_categorie_item_spn, categorieCursor,
					new String[]{"name_categorie"},
					new int[]{R.id.TV_Name_categorie});

			categorieAdapter.setDropDownViewResource(R.layout.lyt_categorie_item_spn);
			categorieSpinner.setAdapter(categorieAdapter);

			customerService.open();
			// The customer is loaded before the product spinner gets its listener, because that
			// listener reads the customer type to choose the purchase or sale price.
			customer = customerService.getCustomer(commande.getCustomerId());
			customerService.close();		

			/* We show the matching product depending on the category. */
			/* Filling up the product spinner accordingly. */
			produitSpinner = (Spinner) findViewById(R.id.ddl_ligne_commande_id_produit);

			produitCursor = categorieService.getProductCursor(true, " ");

			produitAdapter = new SimpleCursorAdapter(this,
					R.layout.lyt_produit_item_spn, produitCursor,
					new String[]{"name_produit"},
					new int[]{R.id.TV_Name_produit});	

			produitAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);
			produitSpinner.setAdapter(produitAdapter);

			categorieSpinner.setOnItemSelectedListener(new CategoryItemSelectedListener(this));

			categorieService.close();

			setTitle(getString(R.string.nouveau_detail_commande));

			// Quantity starts at 1; a product selection overwrites it with that product's default
			// quantity.
			AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_qt, activity, "1");

			produitSpinner.setOnItemSelectedListener(new ProductItemSelectedListener(this));

			filtreName.addTextChangedListener(new FilterTextWatcher(this));	

			final Button btn_ok = (Button) findViewById(R.id.btn_ligne_commande_new_validate);
			final Button btn_ok_add = (Button) findViewById(R.id.btn_ligne_commande_new_validate_add);
			final ImageView btn_view_scanner = (ImageView) findViewById(R.id.btn_ligne_commande_new_scan_code_barre);

			btn_ok.setOnClickListener(new ValidateClickListener(this));

			btn_ok_add.setOnClickListener(new ValidateAddClickListener(this));

			btn_view_scanner.setOnClickListener(new ScanBarcodeClickListener(this));

		} catch (Exception e) {

			// The category and customer services may still be open if the failure came between
			// their open and close calls, so both are closed here.
			customerService.close();
			categorieService.close();
			AppUtils.addLog("LigneCommandeNew:onCreate:",e);
			AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, Menu.FIRST + 8, Menu.NONE, R.string.quitter)
		.setIcon(R.drawable.menu_quitter);

		return true;

	}

	@Override
	public void onDestroy() {
		// The order and line DAOs stay open from onCreate until here, and the category cursor
		// lives as long as the screen.
		ligneCommandeService.close();
		commandeService.close();
		if (categorieCursor != null)
			categorieCursor.close();
		if (produitCursor != null)
			produitCursor.close();
		super.onDestroy();
	}

	// Reaction to the menu selection
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {		

		case Menu.FIRST + 8:
			finish();
			return true;

		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 0 with RESULT_OK is used. The "SCAN_RESULT" string is written into the
		// product filter field, the same field FilterTextWatcher watches.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_filtre_name, activity, contents + "");
			}
		}
	}

}
