/*
 * Fills the stock and price fields of MouvementNew for the product just selected, reading it by
 * the spinner row id through the activity's ProductDao, which it opens and closes around the
 * lookup. The price shown depends on the movement type: entries show the purchase price, any other
 * type the unit price.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.view.View;
import android.widget.AdapterView;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MovementType;
import product.Product;

class ProductSelectedListener implements AdapterView.OnItemSelectedListener {
    final MouvementNew mouvementNew;
    ProductSelectedListener(MouvementNew mouvementNew)
    { this.mouvementNew = mouvementNew; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.mouvementNew.dataAccess.open();

        // The spinner row id is taken as the product id and cast to int for the lookup.
        Product produit = this.mouvementNew.dataAccess.getProduit((int) id);
        if (produit != null){
            AppUtils.setEditTextValue(R.id.txt_mvt_produit_qt_stock, this.mouvementNew.activity,
                    "" + produit.getStockQuantity());
            AppUtils.setEditTextValue(R.id.txt_mvt_produit_qt_stock_min, this.mouvementNew.activity,
                    "" + produit.getMinStockQuantity());
            if (this.mouvementNew.typeMouvement == MovementType.ENTREE.getValue())
                AppUtils.setEditTextValue(R.id.txt_mouvement_new_pu, this.mouvementNew.activity,
                        "" + produit.getPurchasePrice());
            else
                AppUtils.setEditTextValue(R.id.txt_mouvement_new_pu, this.mouvementNew.activity,
                        "" + produit.getUnitPrice());
        }
        else
            AppUtils.setEditTextValue(R.id.txt_mouvement_new_pu, this.mouvementNew.activity, "");

        this.mouvementNew.dataAccess.close();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { return; }
}
