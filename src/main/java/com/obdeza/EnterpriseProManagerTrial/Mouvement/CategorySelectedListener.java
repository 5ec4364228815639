/*
 * Rebuilds the product spinner of a MouvementNew screen when a category is picked, querying the
 * products of that category that also match the current text of the name filter field. It replaces
 * the activity's shared produitCursor and produitAdapter fields in place, so onDestroy and the
 * other listeners see the cursor now in use.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

//Ce listener filtre la liste des produits selon la catégorie choisie et le champ de recherche
class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final MouvementNew mouvementNew;
    CategorySelectedListener(MouvementNew mouvementNew)
    { this.mouvementNew = mouvementNew; }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // A row id of 0 leaves the current product list as it is; only a non-zero category id runs
        // a new query.
        if (id != 0) {
            this.mouvementNew.dataAccess.open();

            // The previous cursor is kept so it is closed only after the spinner has been given
            // the adapter over the new one.
            final Cursor oldProduitCursor = this.mouvementNew.produitCursor;
            this.mouvementNew.produitCursor = this.mouvementNew.dataAccess.searchProductCursor(
                    true,
                    (int) id,
                    " ",
                    AppUtils.getEditTextValue(R.id.txt_mouvement_filtre_name, this.mouvementNew.activity));

            this.mouvementNew.produitAdapter = new SimpleCursorAdapter(
                    this.mouvementNew.context,
                    R.layout.lyt_produit_item_spn,
                    this.mouvementNew.produitCursor,
                    new String[]{"name_produit"},
                    new int[]{R.id.TV_Name_produit});

            this.mouvementNew.produitAdapter.setDropDownViewResource(
                    R.layout.lyt_produit_item_spn);

            this.mouvementNew.produitSpinner.setAdapter(this.mouvementNew.produitAdapter);
            // The identity check stops the cursor now bound to the adapter from being closed if
            // the query returned the same object.
            if (oldProduitCursor != null && oldProduitCursor != this.mouvementNew.produitCursor) {
                oldProduitCursor.close();
            }
            this.mouvementNew.dataAccess.close();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { return; }
}
