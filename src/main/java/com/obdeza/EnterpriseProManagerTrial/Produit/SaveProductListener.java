/*
 * Saves a new product from the ProduitNew form. The name and unit sale price fields must be
 * non-empty. It then counts the rows returned by a search with empty text and zero for the alert
 * flag, customer and category. Only when that count is below ten is a Product built from the form
 * fields and spinner ids and inserted, after which the form closes and the product sheet opens for
 * the highest product id. At ten or more, a dialog offering to buy is shown.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Product;

class SaveProductListener implements View.OnClickListener {
    final ProduitNew activity;

    SaveProductListener(ProduitNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The test compares with "" exactly, so a field holding only spaces passes.
        if (!AppUtils.getEditTextValue(R.id.txt_produit_new_name, this.activity.activity).equals("") && !AppUtils.getEditTextValue(R.id.txt_produit_new_puv, this.activity.activity).equals("")) {
            this.activity.productDb.open();
            int productCount = this.activity.productDb.searchProducts("", 0, 0, 0).size();
            // Trial version: the number of products is limited
            if (productCount < 10) {
                Product product = new Product();
                // Spinner item ids are longs, cast to int for the product's foreign keys.
                product.setCategoryId((int)this.activity.categorySpinner.getSelectedItemId());
                product.setProviderId((int)this.activity.providerSpinner.getSelectedItemId());
                product.setReference(AppUtils.getEditTextValue(R.id.txt_produit_new_ref, this.activity.activity));
                product.setName(AppUtils.getEditTextValue(R.id.txt_produit_new_name, this.activity.activity));
                // Each numeric field goes through parseFloatOrDefault with 0.0 as the fallback
                // value.
                product.setUnitPrice(AppUtils.parseFloatOrDefault(AppUtils.getEditTextValue(R.id.txt_produit_new_puv, this.activity.activity), 0.0F));
                product.setDefaultQuantity(AppUtils.parseFloatOrDefault(AppUtils.getEditTextValue(R.id.txt_produit_new_qt_defaut, this.activity.activity), 0.0F));
                product.setDescription(AppUtils.getEditTextValue(R.id.txt_produit_new_desc, this.activity.activity));
                product.setStockQuantity(AppUtils.parseFloatOrDefault(AppUtils.getEditTextValue(R.id.txt_produit_new_qt_stock, this.activity.activity), 0.0F));
                product.setMinStockQuantity(AppUtils.parseFloatOrDefault(AppUtils.getEditTextValue(R.id.txt_produit_new_qt_stock_min, this.activity.activity), 0.0F));
                product.setActive(this.activity.stockActiveCheckBox.isChecked());
                product.setPurchasePrice(AppUtils.parseFloatOrDefault(AppUtils.getEditTextValue(R.id.txt_produit_new_pua, this.activity.activity), 0.0F));
                product.setBarcode(AppUtils.getEditTextValue(R.id.txt_produit_new_code_barre, this.activity.activity));
                product.setLocationId((int)this.activity.locationSpinner.getSelectedItemId());
                product.setUnitId((int)this.activity.unitSpinner.getSelectedItemId());
                this.activity.productDb.insertProduit(product);
                // finish only schedules the form to close; the lines after it still run, so the
                // sheet is opened and the form is gone from the back stack.
                this.activity.activity.finish();
                Intent intent = new Intent(this.activity.activity, ProductFicheActivityTab.class);
                // Taking the highest id as the new product's id works only while each insert gets
                // a larger id than all earlier ones.
                intent.putExtra("id_produit", this.activity.productDb.getMaxProductId());
                intent.putExtra("to_create", 0);
                this.activity.startActivity(intent);
                // The database stays open until after getMaxProductId has read from it.
                this.activity.productDb.close();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity.activity, R.style.AlertDialogCustomStyle);
                alertDialog.setTitle(this.activity.getString(R.string.information));
                alertDialog.setIcon(this.activity.getResources().getDrawable(R.drawable.dialog_trial));
                alertDialog.setMessage(this.activity.getString(R.string.Limit_add_entity));
                // The positive button gets BuyAppListener; the negative button gets a handler that
                // does nothing.
                alertDialog.setPositiveButton(this.activity.getString(R.string.Acheter), new BuyAppListener(this));
                alertDialog.setNegativeButton(this.activity.getString(R.string.Cancel), new SaveProductCancelListener(this));
                alertDialog.show();
            }

        } else {
            AppUtils.showDialog(this.activity.activity, this.activity.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
