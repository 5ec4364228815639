/*
 * Saves the main product sheet when the name and unit price are filled in. It rereads the product,
 * copies the sheet's fields, spinner selections and the fragment's imagePath onto it, writes it
 * with updateProduit and finishes the activity. Otherwise it only shows the required-fields error.
 */
package product;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class SaveProductListener implements View.OnClickListener {
    final View view;
    final ProductFicheFragment fragment;
    SaveProductListener(ProductFicheFragment fragment,View view){
        this.fragment = fragment;
        this.view = view;
    }
    @Override
    public void onClick(View clickedView) {
        //Verifier si les champs obligatoires sont remplis
        if(!AppUtils.getEditTextValueFromView(R.id.txt_produit_name, view).equals("")
                && !AppUtils.getEditTextValueFromView(R.id.txt_produit_pu, view).equals("")){

            // The DAO is left open after the write; the fragment's onDestroy closes it.
            fragment.database.open();
            // A fresh copy: the stock tab, the movements and the PDF attachment write this product
            // while the sheet stays open, and the fields below are the only ones this tab edits.
            fragment.product = fragment.database.getProduit(fragment.productId);
            // The no-selection id Long.MIN_VALUE casts to int as 0, so both no selection and a row
            // id of 0 leave the stored category unchanged.
            int itemId = (int) fragment.categorySpinner.getSelectedItemId();
            if(itemId != 0)
                fragment.product.setCategoryId((int) fragment.categorySpinner.getSelectedItemId());

            // Provider and unit have no such check, so with nothing selected they are saved as 0.
            fragment.product.setProviderId((int) fragment.providerSpinner.getSelectedItemId());
            fragment.product.setReference(AppUtils.getEditTextValueFromView(R.id.txt_produit_ref, view));
            fragment.product.setName(AppUtils.getEditTextValueFromView(R.id.txt_produit_name, view));
            // Numeric fields are parsed with AppUtils.parseRoundedFloat; the displayed margin is
            // not read back because it is derived from the two prices.
            fragment.product.setUnitPrice(AppUtils.parseRoundedFloat(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_pu, view),0));
            fragment.product.setDefaultQuantity(AppUtils.parseRoundedFloat(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_qt_defaut, view),0));
            fragment.product.setDescription(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_desc, view));
            fragment.product.setPurchasePrice(AppUtils.parseRoundedFloat(
                    AppUtils.getEditTextValueFromView(R.id.txt_produit_pua, view),0));

            fragment.product.setImagePath(fragment.imagePath);
            fragment.product.setUnitId((int)fragment.unitSpinner.getSelectedItemId());

            fragment.database.updateProduit(fragment.product.getProductId(),fragment.product);
            // Finishing the activity closes the sheet once the row is written.
            fragment.activity.finish();

        }else{
            AppUtils.showDialog(fragment.activity,
                    fragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
