/*
 * Negative-button handler for the product deletion dialog. It does nothing, so the dialog just
 * closes and the product stays.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

class ProductDeleteCancelListener implements DialogInterface.OnClickListener {
	final ProductFicheActivityTab activity;

	ProductDeleteCancelListener(final ProductFicheActivityTab activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
