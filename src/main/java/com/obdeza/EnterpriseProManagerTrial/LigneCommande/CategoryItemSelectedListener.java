/*
 * Rebuilds the product spinner of LigneCommandeNew whenever a category is picked. The chosen row
 * id and the current filter text drive a fresh product query. A new adapter is wrapped around the
 * resulting cursor and set on the spinner. The DAO is open only while this work runs.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class CategoryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LigneCommandeNew screen;

    CategoryItemSelectedListener(LigneCommandeNew screen) {
        this.screen = screen;
    }


    @Override
    public void onItemSelected(AdapterView<?> parentView,
            View selectedItemView, int position, long id) {

        screen.categorieService  .open();

        Cursor previousCursor = screen.produitCursor;
        screen.produitCursor = screen.categorieService.searchProductCursor(
                true, (int) id, " ",
                AppUtils.getEditTextValue(R.id.txt_ligne_commande_filtre_name,
                        screen.activity));

        screen.produitAdapter = new SimpleCursorAdapter(screen.context,
                R.layout.lyt_produit_item_spn, screen.produitCursor,
                new String[] {"name_produit"},
                new int[] {R.id.TV_Name_produit});

        screen.produitAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);
        screen.produitSpinner.setAdapter(screen.produitAdapter);
        // The old cursor is closed only after the spinner holds the new adapter, so the spinner
        // never reads a closed cursor. It is also left open if the query handed back the same
        // instance.
        if (previousCursor != null && previousCursor != screen.produitCursor) {
            previousCursor.close();
        }
        screen.categorieService       .close();

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
