/*
 * Hosts the product catalogue in three tabs (products, categories and stock alerts), optionally
 * filtered by a customer id and a category id from the launching intent. onCreate reads those
 * extras and the starting tab, hands the filters to ArticlePagerAdapter and binds the pager to the
 * tab bar. The options menu depends on the selected tab. Each menu action either opens another
 * screen or shows a confirmation dialog whose listener, given this activity, does the work.
 * restartWithFilters relaunches the same screen with new filters, and getSelectedItems returns the
 * products shown in the current list tab.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.ArticlePagerAdapter;
import app.database.ProductDao;
import app.util.AppUtils;
import app.util.MessageType;
import app.util.ProductListTab;
import product.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivityTab extends BaseActivity {
	TabLayout tabLayout;

	Context context = this;
	Activity activity = this;

	/**
	 * These are 0 when the intent doesn't set them; a non-zero customerId switches the title to
	 * the supplier product list.
	 */
	int defaultTab = 0;
	int customerId = 0;
	int categoryId = 0;
	/**
	 * Built at construction with this activity as context, before onCreate runs; onDestroy closes
	 * it.
	 */
	ProductDao productDb = new ProductDao(this);
	boolean taxable = true;

	/**
	 * Replaces this instance with a fresh one that shows tab tabId, filtered by customer id fci
	 * and category id fc. The extra keys must match the ones onCreate reads.
	 */
	final void restartWithFilters(int tabId, int fci, int fc) {
		Intent intent = new Intent(context, ProductListActivityTab.class);
		intent.putExtra("default_tab", tabId);
		intent.putExtra("id_customer", fci);
		intent.putExtra("id_category", fc);

		this.activity.finish();

		startActivity(intent);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * Returns the products of the ProductListFragment behind the selected tab: the one with
	 * isAlert 0 on the product list tab, or isAlert 1 on the alert tab. On the category tab, or
	 * when no matching fragment is attached, the result is an empty list. The loop stops at the
	 * first match.
	 */
	public List getSelectedItems() {
		List<Product> selectedProducts = new ArrayList<>();

		for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
			ProductListFragment frag;
			if (tabLayout.getSelectedTabPosition() == ProductListTab.ProductList.getValue()
					&& fragment instanceof ProductListFragment) {
				frag = (ProductListFragment) fragment;
				if (frag.isAlert == 0) {
					selectedProducts = frag.getProducts();
					break;
				}
			} else if (tabLayout.getSelectedTabPosition() == ProductListTab.AlertProductList.getValue()
					&& fragment instanceof ProductListFragment) {
				frag = (ProductListFragment) fragment;
				if (frag.isAlert == 1) {
					selectedProducts = frag.getProducts();
					break;
				}
			}
		}

		return selectedProducts;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Notify fragments inside an activity
		for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
			// Every attached fragment receives every result, so each one has to check requestCode
			// itself before acting.
			fragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_product_list_tab);

		// Set if sales taxes are used(from Settings)
		String isTaxable = AppUtils.nullToDefault(AppUtils.getSettingValue(context, "IS_TAXABLE"), "");
		// A missing setting becomes "" and keeps taxable true; only the exact value "0" turns
		// sales taxes off.
		if (isTaxable.equals("0"))
			taxable = false;

		// An empty builder installs a VM policy that detects nothing, replacing any VM policy set
		// earlier in the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		Bundle extras = getIntent().getExtras();

		// Each extra is read in its own try, so a missing extras bundle leaves all three at 0;
		// getInt itself returns 0 for an absent key.
		try {
			defaultTab = extras.getInt("default_tab");
		} catch (Exception ex) {
		}

		try {
			customerId = extras.getInt("id_customer");
		} catch (Exception ex) {
		}

		try {
			categoryId = extras.getInt("id_category");
		} catch (Exception ex) {
		}

		ArticlePagerAdapter adapter = new ArticlePagerAdapter(this, getSupportFragmentManager(), customerId, categoryId);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(adapter);

		// Bind the tabs to the ViewPager
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(pager);

		// Tags and labels are set after setupWithViewPager, which builds the tabs from the
		// adapter. The adapter must give at least three pages, or getTabAt(2) is null.
		tabLayout.getTabAt(0).setTag("ProduitList");
		tabLayout.getTabAt(0).setText(getString(R.string.liste_produits));
		tabLayout.getTabAt(1).setTag("CategorieList");
		tabLayout.getTabAt(1).setText(getString(R.string.liste_categories));
		tabLayout.getTabAt(2).setTag("AlertList");
		tabLayout.getTabAt(2).setText(getString(R.string.Alerts));

		// Example: launched with id_customer 12, the title is the supplier product list; with 0 it
		// is the plain product list.
		setTitle(customerId != 0 ? getString(R.string.Fournisseur_liste_produits)
				: getString(R.string.liste_produits));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Selects the starting tab before the listener below is added; the options menu is built
		// after onCreate and reads the selected position at that time.
		pager.setCurrentItem(defaultTab);

		tabLayout.addOnTabSelectedListener(new OptionsMenuTabListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Tab positions come from ProductListTab. The category tab gets only the add-category and
		// home items, and item 7 appears only on the alert tab.
		if (tabLayout.getSelectedTabPosition() == ProductListTab.CategorieList.getValue()) {
			menu.add(0, 10, 0, R.string.Ajouter_categorie);
		} else {
			menu.add(0, 1, 0, R.string.ajouter_produit);
			menu.add(0, 2, 0, R.string.Importer);
			menu.add(0, 3, 0, R.string.Exporter);
			menu.add(0, 4, 0, R.string.Catalogue_pdf);
			if (tabLayout.getSelectedTabPosition() == ProductListTab.AlertProductList.getValue()) {
				menu.add(0, 7, 0, R.string.create_order_provider);
			}
			menu.add(0, 6, 0, R.string.Inventaire_pdf);

			menu.add(0, 5, 0, R.string.Scanner);
		}
		menu.add(0, 9, 0, R.string.Accueil);

		return true;
	}

	@Override
	protected void onDestroy() {
		if (productDb != null)
			productDb.close();

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home finishes this screen; item 1 opens the new-product form.
		case 9:
			activity.finish();
			return true;
		case 1:
			startActivity(new Intent(context, ProduitNew.class));
			return true;
		case 2:
		case 7: {
			// Trial version: import and provider orders are only offered through purchase
			AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
			adb.setTitle(this.getString(R.string.information));
			adb.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
			adb.setMessage(this.getString(R.string.Message_acheter_app));
			adb.setPositiveButton(this.getString(R.string.Acheter), new BuyAppListener(this));
			adb.setNegativeButton(this.getString(R.string.Cancel), new ProductListNoOpListenerE(this));
			adb.show();
			return true;
		}
		case 3:
			// Export, catalogue PDF and inventory PDF share one pattern: nothing runs until the
			// positive button's listener receives this activity.
			AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
			adb.setMessage(R.string.confirmExport);
			adb.setTitle(R.string.confirmer);
			adb.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
			adb.setPositiveButton(getString(R.string.Oui), new ExportProductExcelListener(this));
			adb.setNegativeButton(getString(R.string.Non), new ExportExcelCancelListener(this));
			adb.show();
			return true;
		case 5:
			try {
				// If no installed app handles the scan action, startActivityForResult throws
				// ActivityNotFoundException and the catch offers to install a scanner. A
				// successful scan returns with request code 0 through onActivityResult, which
				// forwards it to the fragments.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				AlertDialog.Builder scannerMissingDialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustomStyle);
				scannerMissingDialog.setMessage(R.string.App_Zxing_no_installed);
				scannerMissingDialog.setTitle(R.string.Barcode_Scanner);
				scannerMissingDialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_erreur));
				scannerMissingDialog.setPositiveButton(getString(R.string.Installer), new ZxingInstallListener(this));
				scannerMissingDialog.setNegativeButton(getString(R.string.Cancel), new ZxingInstallCancelListener(this));
				scannerMissingDialog.show();
			}
			return true;
		case 4:
			AlertDialog.Builder cataloguePdfDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
			cataloguePdfDialog.setMessage(R.string.confirm_generer_catalogue_pdf);
			cataloguePdfDialog.setTitle(R.string.confirmer);
			cataloguePdfDialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
			cataloguePdfDialog.setPositiveButton(getString(R.string.Oui), new ExportCataloguePdfListener(this));
			cataloguePdfDialog.setNegativeButton(getString(R.string.Non), new ExportCatalogueCancelListener(this));
			cataloguePdfDialog.show();
			return true;
		case 6:
			AlertDialog.Builder inventoryPdfDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
			inventoryPdfDialog.setMessage(R.string.confirm_generer_inventaire_pdf);
			inventoryPdfDialog.setTitle(R.string.confirmer);
			inventoryPdfDialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
			inventoryPdfDialog.setPositiveButton(getString(R.string.Oui), new ExportInventairePdfListener(this));
			inventoryPdfDialog.setNegativeButton(getString(R.string.Non), new ExportInventaireCancelListener(this));
			inventoryPdfDialog.show();
			return true;
		case 10:
			try {
				AlertDialog.Builder newCategoryDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
				newCategoryDialog.setTitle(R.string.Nouvelle_categorie);
				newCategoryDialog.setMessage(R.string.Nomx);
				// The input view shown in the dialog is the same instance passed to
				// CreateCategoryListener.
				final EditText input = new EditText(this);
				newCategoryDialog.setView(input);
				newCategoryDialog.setPositiveButton(getString(R.string.add), new CreateCategoryListener(this, input));
				newCategoryDialog.setNegativeButton(getString(R.string.Cancel), new NewCategoryCancelListener(this));
				newCategoryDialog.show();
			} catch (Exception ex) {
				AppUtils.addLog("CategorieList:onOptionsItemSelected:", ex);
				AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
			}
			return true;
		// Unhandled ids return false so the framework can dispatch them elsewhere.
		default:
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
