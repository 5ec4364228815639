/*
 * Shows one product's sheet in two tabs, a product sheet and its stock, for the product id passed
 * in the launching intent. onCreate reads that id, loads the product, and binds a ViewPager to the
 * TabLayout. ProductFicheTabListener then rebuilds the options menu on each tab change, so
 * onCreateOptionsMenu can offer stock-movement actions on the stock tab and the movement list plus
 * deletion on the other. Deletion goes through a confirmation dialog whose listeners reach back
 * into productDb, productId and activity, which have default access so those same-package
 * listeners can use them.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementNew;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.SettingsPagerAdapter;
import app.database.ProductDao;
import app.util.MovementType;
import product.Product;

public class ProductFicheActivityTab extends BaseActivity {

	TabLayout tabLayout;

	ProductDao productDb;

	Context context = this;
	/**
	 * Both fields alias this; ProductDeleteConfirmListener finishes the screen through activity
	 * after a delete.
	 */
	Activity activity = this;

	Product product = null;

	/**
	 * Stays 0 when the intent carries no id_produit extra; the same value goes to the pager
	 * adapter, every launched screen and the delete call.
	 */
	int productId = 0;

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lyt_product_fiche_tab);
		productDb = new ProductDao(activity);

		Bundle extras = getIntent().getExtras();
		// With no extras bundle, getInt throws and the catch keeps productId at 0; a bundle
		// without the key also yields 0.
		try {
			productId = extras.getInt("id_produit");
		} catch (Exception ex) {
		}
		productDb.open();
		product = this.productDb.getProduit(productId);
		productDb.close();

		setTitle(R.string.Fiche_produit);

		// Initialize the ViewPager and set an adapter
		SettingsPagerAdapter adapter = new SettingsPagerAdapter(context, getSupportFragmentManager(), productId);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(adapter);

		// Bind the tabs to the ViewPager
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(pager);

		// Labels are set after setupWithViewPager because that call builds the tabs from the
		// adapter. The adapter must supply at least two pages, or getTabAt(1) returns null.
		tabLayout.getTabAt(0).setTag("fiche");
		tabLayout.getTabAt(0).setText(getString(R.string.Fiche_produit));
		tabLayout.getTabAt(1).setTag("details");
		tabLayout.getTabAt(1).setText(getString(R.string.Stock));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		tabLayout.addOnTabSelectedListener(new ProductFicheTabListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Position 1 is the tab labelled Stock above.
		if (tabLayout.getSelectedTabPosition() == 1) {
			menu.add(0, 1, 0, R.string.ajouter_entree).setIcon(R.drawable.menu_entree);
			menu.add(0, 2, 0, R.string.ajouter_sortie).setIcon(R.drawable.menu_sortie);
			MenuItem miMvtProduit = menu.add(0, 3, 0, R.string.Mouvements);
			miMvtProduit.setIcon(R.drawable.menu_mouvements);
		} else {
			MenuItem miMvt = menu.add(0, 10, 0, R.string.Mouvements);
			miMvt.setIcon(R.drawable.menu_mouvements);
			MenuItem miDelete = menu.add(0, 30, 0, R.string.supprimer);
			miDelete.setIcon(R.drawable.menu_supprimer);
		}
		MenuItem miQuit = menu.add(0, 9, 0, R.string.quitter);
		miQuit.setIcon(R.drawable.menu_quitter);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		// Quit closes the sheet. Items 3 and 10 both open this product's movement list, one from
		// each tab's version of the menu.
		case 9:
			finish();
			return false;
		case 1:
			intent = new Intent(activity, MouvementNew.class);
			// Entry and exit open the same movement form and differ only in the movement type
			// value sent with the product id.
			intent.putExtra("id_type_mouvement", MovementType.ENTREE.getValue());
			intent.putExtra("id_produit", productId);
			startActivity(intent);
			return true;
		case 2:
			intent = new Intent(activity, MouvementNew.class);
			intent.putExtra("id_type_mouvement", MovementType.SORTIE.getValue());
			intent.putExtra("id_produit", productId);
			startActivity(intent);
			return true;
		case 3:
			intent = new Intent(activity, MouvementListActivityTab.class);
			intent.putExtra("id_produit", productId);
			startActivity(intent);
			return true;
		case 10:
			intent = new Intent(activity, MouvementListActivityTab.class);
			intent.putExtra("id_produit", productId);
			startActivity(intent);
			return true;
		case 30:
			// The product is removed only in ProductDeleteConfirmListener once the user confirms;
			// the negative button leaves it untouched.
			AlertDialog.Builder adb = new AlertDialog.Builder(activity, R.style.AlertDialogCustomStyle);
			adb.setMessage(R.string.confirmDelProduit);
			adb.setTitle(R.string.confirmer);
			adb.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
			adb.setPositiveButton(getString(R.string.Oui), new ProductDeleteConfirmListener(this));
			adb.setNegativeButton(getString(R.string.Non), new ProductDeleteCancelListener(this));
			adb.show();
			return false;
		}
		return false;
	}
}
