/*
 * Saves the stock tab. It copies the stock and minimum quantities, the active flag, the barcode
 * and the selected location onto the product the fragment holds, writes it with updateProduit and
 * finishes the activity.
 */
package product;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

    class SaveStockListener implements View.OnClickListener{
        final ProductStockFicheFragment fragment;
        SaveStockListener(ProductStockFicheFragment fragment){
            this.fragment = fragment;
        }
        @Override
        public void onClick(View view) {
            fragment.database.open();

            // There is no reread, so the other fields are written as they stood when the fragment
            // last loaded the product, at its latest resume.
            fragment.product.setStockQuantity(AppUtils.parseRoundedFloat(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_qt_stock, fragment.view),0));
            fragment.product.setMinStockQuantity(AppUtils.parseRoundedFloat(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_qt_stock_min, fragment.view),0));


            fragment.product.setActive(fragment.activeCheckBox.isChecked());

            fragment.product.setBarcode(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_code_barre, fragment.view));

            // With nothing selected, the no-selection id Long.MIN_VALUE casts to 0.
            fragment.product.setLocationId((int)fragment.locationSpinner.getSelectedItemId());

            fragment.database.updateProduit(fragment.product.getProductId(),fragment.product);
            fragment.activity.finish();

        }
    }
