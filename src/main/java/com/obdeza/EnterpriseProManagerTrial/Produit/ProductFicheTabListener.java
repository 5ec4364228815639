/*
 * Rebuilds the product sheet's options menu whenever a different tab becomes selected, so the menu
 * matches the visible tab; reselection and unselection need no action.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

class ProductFicheTabListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
	final ProductFicheActivityTab activity;

	ProductFicheTabListener(final ProductFicheActivityTab activity) {
		this.activity = activity;
	}

	@Override
	public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
		// Rebuild the options menu for the current tab
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
	}
}
