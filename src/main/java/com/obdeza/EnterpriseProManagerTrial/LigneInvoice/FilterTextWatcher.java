/*
 * Rebuilds the product spinner each time the filter text field changes, by querying the catalog
 * repository with the selected category id and the typed name. All the work happens in
 * afterTextChanged while the repository is open. It swaps in a fresh cursor and adapter, closes
 * the cursor it replaced, and picks the lone match when there is one, then closes the repository.
 * The other two callbacks are empty.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class FilterTextWatcher implements TextWatcher {

    final LigneInvoiceNew activity;
    FilterTextWatcher(LigneInvoiceNew parent){
        this.activity = parent;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        activity.catalogRepository.open();
        // Held so the old cursor can be closed once the spinner no longer reads from it.
        Cursor previousCursor = activity.productCursor;
        activity.productCursor = activity.catalogRepository.searchProductCursor(true,(int)(activity.categorySpinner.getSelectedItemId()) ," ",AppUtils.getEditTextValue(R.id.txt_ligne_invoice_filtre_name,activity.activity));

        activity.productAdapter = new SimpleCursorAdapter(activity.context,
                R.layout.lyt_produit_item_spn, activity.productCursor, new String[] { "name_produit" },
                new int[] {R.id.TV_Name_produit });

        activity.productAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);

        //Filtre du produit par nom ou par categorie
        activity.productSpinner.setAdapter(activity.productAdapter);
        // Closing only after setAdapter keeps the spinner from pointing at a closed cursor. The
        // identity check avoids closing the cursor now in use.
        if (previousCursor != null && previousCursor != activity.productCursor) {
            previousCursor.close();
        }

        // With exactly two rows, row index 1 is chosen. Its column 0 value is turned back into a
        // spinner position, so a single match is selected without user input.
        if(activity.productCursor != null && activity.productCursor.getCount() == 2 ){
            activity.productCursor.moveToPosition(1);
            int pos = AppUtils.findPositionByColumn(activity.productCursor.getInt(0), 0, activity.productCursor);
            activity.productSpinner.setSelection(pos);
        }

        activity.catalogRepository.close();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }
}
