/*
 * Shows one party's orders in a three-tab pager. It reads the party id and type from the launching
 * intent and hands them, with a fixed list tag, to TransferPagerAdapter. It then titles the screen
 * by party type and labels each tab. The options menu either starts CommandeNew with the same
 * party type to add an order, or finishes the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.TransferPagerAdapter;
import app.util.PartyType;

public class OrderPartnerListActivityTab extends BaseActivity {
	Context context = this;
	Activity activity = this;

	TabLayout tabLayout;

	/**
	 * Both values stay 0 when the intent carries no extras or the keys are absent.
	 */
	int customerType = 0;
	int customerId = 0;
	String listTag = "CommandeListIsValideeTab";

	@Override
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_order_partner_list_tab);

		Bundle extras = getIntent().getExtras();
		// Each read has its own try, so null extras (which throw here) leave the defaults of 0
		// instead of aborting onCreate.
		try {
			customerId = extras.getInt("id_customer");
		} catch (Exception e) {
		}
		try {
			customerType = extras.getInt("id_type_customer");
		} catch (Exception e) {
		}

		TransferPagerAdapter adapterViewPager = new TransferPagerAdapter(this, getSupportFragmentManager(), customerType, customerId,listTag);
		ViewPager vpPager = findViewById(R.id.view_pager);
		vpPager.setAdapter(adapterViewPager);

		// A type equal to PartyType.CUSTOMER's value gives the customer orders title, and
		// PROVIDER's value gives the provider one. A type of 0 (no extra) falls through to the
		// generic order list title.
		this.setTitle(customerType == PartyType.CUSTOMER.getValue() ? this.getString(R.string.Client_Commandes) : customerType == PartyType.PROVIDER.getValue() ? this.getString(R.string.Fournisseur_Commandes) : this.getString(R.string.liste_commandes));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Give the TabLayout the ViewPager
		tabLayout = findViewById(R.id.tabs);
		// setupWithViewPager builds the tabs from the adapter's pages, so the getTabAt(0..2) calls
		// below need the adapter to supply at least three pages.
		tabLayout.setupWithViewPager(vpPager);

		tabLayout.getTabAt(0).setTag("all_commandes");
		tabLayout.getTabAt(0).setText(getString(R.string.Toutes));

		tabLayout.getTabAt(1).setTag("commandes_validees");
		tabLayout.getTabAt(1).setText(getString(R.string.Validees));

		tabLayout.getTabAt(2).setTag("commandes_non_validees");
		tabLayout.getTabAt(2).setText(getString(R.string.Non_validees));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.ajouter_commande).setIcon(R.drawable.menu_ajouter);
		menu.add(0, 9, 0, R.string.Accueil).setIcon(R.drawable.menu_home);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 1:
				Intent commande_mgr;
				commande_mgr = new Intent(context, CommandeNew.class);
				// Forwards the party type, so CommandeNew receives the same id_type_customer this
				// screen was opened with.
				commande_mgr.putExtra("id_type_customer", customerType);
				startActivity(commande_mgr);
				break;
			case 9:
				activity.finish();
				break;
			default:
				// Returning false leaves any other item to the framework's default handling.
				return false;
		}
		return true;
	}

}
