package com.obdeza.EnterpriseProManagerTrial.Produit;

/**
 * Tab listener for the product sheet. Only b reacts, because the options menu depends on the
 * selected tab.
 */
class ProductFicheTabListener implements com.google.android.material.tabs.h_2 {
	final ProductFicheActivityTab activity;

	ProductFicheTabListener(final ProductFicheActivityTab activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.google.android.material.tabs.l_2 tab) {
	}

	@Override
	public void b(com.google.android.material.tabs.l_2 tab) {
		// Rebuild the options menu for the current tab
		activity.invalidateOptionsMenu();
	}

	@Override
	public void c(com.google.android.material.tabs.l_2 tab) {
	}
}
