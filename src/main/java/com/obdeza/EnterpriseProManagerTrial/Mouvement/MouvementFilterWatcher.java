/*
 * Refills the product spinner of the movement form each time the filter text box changes, by
 * searching for products that match the typed name. Only afterTextChanged does any work. It
 * replaces the form's shared produitCursor and produitAdapter fields, and the save listeners later
 * read these to check that a product is chosen.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class MouvementFilterWatcher implements TextWatcher {
    final MouvementNew form;

    MouvementFilterWatcher(MouvementNew form) {
        this.form = form;
    }

    /**
     * When the TextBox of the product Filter is Changed
     */
    @Override
    public void afterTextChanged(Editable s) {

        // The data access is opened for the search and is closed again at the end of this method.
        form.dataAccess.open();
        // The previous cursor is kept so that it is closed only after the spinner has switched to
        // the new adapter; closing it earlier would leave the spinner bound to a closed cursor.
        Cursor oldCursor = form.produitCursor;
        form.produitCursor = form.dataAccess.searchProductCursor(true, 0, " ", AppUtils.getEditTextValue(R.id.txt_mouvement_filtre_name, form.activity));
        form.produitAdapter = new SimpleCursorAdapter(form.context, R.layout.lyt_produit_item_spn, form.produitCursor, new String[]{"name_produit"}, new int[]{R.id.TV_Name_produit});
        form.produitAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);
        form.produitSpinner.setAdapter(form.produitAdapter);
        if (oldCursor != null && oldCursor != form.produitCursor) {
            oldCursor.close();
        }
        // A single match (besides the first row): select it directly
        if (form.produitCursor != null && form.produitCursor.getCount() == 2) {
            // With exactly two rows, position 1 holds the only match. Its column 0 value is looked
            // up again to find the spinner position to select.
            form.produitCursor.moveToPosition(1);
            int produitPosition = AppUtils.findPositionByColumn(form.produitCursor.getInt(0), 0, form.produitCursor);
            form.produitSpinner.setSelection(produitPosition);
        }
        form.dataAccess.close();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
