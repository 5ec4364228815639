/*
 * Re-runs the product search on every change to the filter box of LigneCommandeNew. It swaps a new
 * cursor and adapter into the product spinner and closes the cursor it replaces, keeping the DAO
 * open only around the query. Unlike a category pick, it passes 0 as the category argument instead
 * of a selected row id.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class FilterTextWatcher implements TextWatcher {
    final LigneCommandeNew screen;

    FilterTextWatcher(LigneCommandeNew screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

        screen.categorieService.open();

        Cursor previousCursor = screen.produitCursor;

        screen.produitCursor = screen.categorieService
                .searchProductCursor(true, 0, " ",
                        AppUtils.getEditTextValue(R.id.txt_ligne_commande_filtre_name, screen.activity));

        screen.produitAdapter = new SimpleCursorAdapter(
                screen.context, R.layout.lyt_produit_item_spn,
                screen.produitCursor, new String[]{"name_produit"},
                new int[]{R.id.TV_Name_produit});

        screen.produitAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);
        screen.produitSpinner.setAdapter(screen.produitAdapter);

        if (previousCursor != null && previousCursor != screen.produitCursor) {
            previousCursor.close();
        }

        // A single match besides the blank first row is selected directly
        if (screen.produitCursor != null && screen.produitCursor.getCount() == 2) {

            // Row 1 is the only real match. Its first column is looked up through
            // AppUtils.findPositionByColumn to get the spinner index to select. For example, a
            // filter matching one product yields 2 rows (blank plus match), so that product is
            // selected. Three or more rows leave the selection alone.
            screen.produitCursor.moveToPosition(1);
            int spinnerPosition = AppUtils.findPositionByColumn(screen.produitCursor.getInt(0), 0, screen.produitCursor);
            screen.produitSpinner.setSelection(spinnerPosition);
        }

        screen.categorieService.close();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }
}
