/*
 * Positive-button handler for the product deletion dialog: it deletes the product the sheet screen
 * is showing, then finishes that screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

class ProductDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ProductFicheActivityTab activity;

	ProductDeleteConfirmListener(final ProductFicheActivityTab activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.productDb.open();
		activity.productDb.deleteProduit(activity.productId);
		activity.productDb.close();
		// activity.activity is the sheet screen itself, so finishing it returns to the screen that
		// opened the sheet.
		activity.activity.finish();
	}
}
