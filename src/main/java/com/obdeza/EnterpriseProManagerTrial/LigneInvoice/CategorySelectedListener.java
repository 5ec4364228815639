/*
 * Reloads the product spinner of LigneInvoiceNew each time a category is picked. It queries by the
 * category's row id and the text in the name filter, then installs a new adapter.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final LigneInvoiceNew screen;

    CategorySelectedListener(LigneInvoiceNew screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The catalog is closed once LigneInvoiceNew finishes setup, so each reload opens it here
        // and closes it again at the end.
        screen.catalogRepository.open();

        // Recharger les produits de la categorie choisie, filtres par le nom saisi
        Cursor previousCursor = screen.productCursor;
        screen.productCursor = screen.catalogRepository.searchProductCursor(true, (int) id, " ",
                AppUtils.getEditTextValue(R.id.txt_ligne_invoice_filtre_name, screen.activity));
        screen.productAdapter = new SimpleCursorAdapter(screen.context,
                R.layout.lyt_produit_item_spn, screen.productCursor, new String[]{"name_produit"},
                new int[]{R.id.TV_Name_produit});

        screen.productAdapter.setDropDownViewResource(R.layout.lyt_produit_item_spn);
        screen.productSpinner.setAdapter(screen.productAdapter);
        // The old cursor is closed only after the spinner holds the new adapter, and never when
        // the query returned the same object.
        if (previousCursor != null && previousCursor != screen.productCursor) {
            previousCursor.close();
        }
        screen.catalogRepository.close();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
