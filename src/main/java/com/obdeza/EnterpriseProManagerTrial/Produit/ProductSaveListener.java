/*
 * Saves a new product from the ProduitNew form and then reopens a blank form for the next one. It
 * first checks the two required fields. Under the trial cap, it copies every form field and
 * spinner choice into a Product, inserts it and restarts the screen; at the cap it shows a
 * purchase dialog instead.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;
import product.Product;

class ProductSaveListener implements View.OnClickListener {
	final ProduitNew activity;

	ProductSaveListener(final ProduitNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Name and sale price are the only required fields; if either is empty, nothing touches
		// the database.
		if (AppUtils.getEditTextValue(R.id.txt_produit_new_name, activity.activity).equals("")
				|| AppUtils.getEditTextValue(R.id.txt_produit_new_puv, activity.activity).equals("")) {
			AppUtils.showDialog(activity.activity, activity.getString(R.string.Champs_obligatoires),
					MessageType.ERROR);
		} else {
			activity.productDb.open();
			// Trial version: at most 10 products
			if (activity.productDb.searchProducts("", 0, 0, 0).size() < 10) {
				Product product = new Product();

				// Spinner item ids are the cursor rows' _id values. With nothing selected,
				// getSelectedItemId gives Long.MIN_VALUE, which the int cast turns into 0.
				product.setProviderId((int) activity.providerSpinner.getSelectedItemId());
				product.setCategoryId((int) activity.categorySpinner.getSelectedItemId());
				product.setReference(AppUtils.getEditTextValue(R.id.txt_produit_new_ref, activity.activity));
				product.setName(AppUtils.getEditTextValue(R.id.txt_produit_new_name, activity.activity));
				product.setUnitPrice(AppUtils.parseRoundedFloat(
						AppUtils.getEditTextValue(R.id.txt_produit_new_puv, activity.activity), 0));
				product.setDefaultQuantity(AppUtils.parseRoundedFloat(
						AppUtils.getEditTextValue(R.id.txt_produit_new_qt_defaut, activity.activity), 0));
				product.setDescription(AppUtils.getEditTextValue(R.id.txt_produit_new_desc, activity.activity));
				product.setStockQuantity(AppUtils.parseRoundedFloat(
						AppUtils.getEditTextValue(R.id.txt_produit_new_qt_stock, activity.activity), 0));
				product.setMinStockQuantity(AppUtils.parseRoundedFloat(
						AppUtils.getEditTextValue(R.id.txt_produit_new_qt_stock_min, activity.activity), 0));
				product.setActive(activity.stockActiveCheckBox.isChecked());
				product.setPurchasePrice(AppUtils.parseRoundedFloat(
						AppUtils.getEditTextValue(R.id.txt_produit_new_pua, activity.activity), 0));
				product.setBarcode(AppUtils.getEditTextValue(R.id.txt_produit_new_code_barre, activity.activity));
				product.setLocationId((int) activity.locationSpinner.getSelectedItemId());
				product.setUnitId((int) activity.unitSpinner.getSelectedItemId());

				activity.productDb.insertProduit(product);
				activity.productDb.close();
				// Starting a fresh ProduitNew and finishing this one clears the form for the next
				// entry.
				Intent intent = new Intent(activity.context, ProduitNew.class);
				activity.startActivity(intent);
				activity.activity.finish();
			} else {
				// At the cap nothing is inserted and the form stays as filled.
				AlertDialog.Builder adb = new AlertDialog.Builder(activity.activity, R.style.AlertDialogCustomStyle);
				adb.setTitle(activity.getString(R.string.information));
				adb.setIcon(activity.getResources().getDrawable(R.drawable.dialog_trial));
				adb.setMessage(activity.getString(R.string.Limit_add_entity));
				adb.setPositiveButton(activity.getString(R.string.Acheter), new ProductLimitBuyListener(this));
				adb.setNegativeButton(activity.getString(R.string.Cancel), new ProductLimitCancelListener(this));
				adb.show();
			}
		}
	}
}
