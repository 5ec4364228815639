/*
 * Fills the line fields of LigneCommandeNew for the product picked in the product spinner. It
 * looks the product up by row id, with the product DAO open only for this call. Stock, minimum
 * stock, reference, description, default quantity and a price are shown. When no product is found,
 * every field is blanked.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.view.View;
import android.widget.AdapterView;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Product;
import app.util.AppUtils;
import app.util.PartyType;

class ProductItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final LigneCommandeNew screen;

    ProductItemSelectedListener(LigneCommandeNew screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView,
            View selectedItemView, int position, long id) {

        screen.categorieService.open();
        Product p;
        // The spinner's row id, taken from its cursor, is used as the product id.
        p = screen.categorieService.getProduit((int) id);

        if (p != null) {

            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_produit_qt_stock, screen.activity, p.getStockQuantity() + "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_produit_qt_stock_min, screen.activity, p.getMinStockQuantity() + "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_ref, screen.activity, p.getReference());
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_desc, screen.activity, p.getDescription());
            // The default quantity replaces whatever the quantity field held, including the
            // initial 1 set by the screen.
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_qt, screen.activity, p.getDefaultQuantity() + "");

            // A provider gets the purchase price, anyone else the sale price
            if (screen.customer.getTypeId() == PartyType.PROVIDER.getValue())

                AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity, p.getPurchasePrice() + "");

            else

                AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity, p.getUnitPrice() + "");

        } else {

            // This branch also clears the comment field, which the found branch leaves as typed.
            // Moving to a row with no product therefore wipes any comment entered.
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_produit_qt_stock, screen.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_produit_qt_stock_min, screen.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_ref, screen.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_desc, screen.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_qt, screen.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_pu, screen.activity, "");
            AppUtils.setEditTextValue(R.id.txt_ligne_commande_new_comment, screen.activity, "");
        }

        screen.categorieService.close();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
