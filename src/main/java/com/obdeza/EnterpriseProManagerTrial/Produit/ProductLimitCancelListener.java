/*
 * Negative-button handler for the trial product-limit dialog. It does nothing, so the dialog
 * closes and no product is saved.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

class ProductLimitCancelListener implements DialogInterface.OnClickListener {
	final ProductSaveListener saveListener;

	ProductLimitCancelListener(final ProductSaveListener listener) {
		saveListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
