/*
 * Creates a product category from the text typed into a dialog. A name that is blank or made only
 * of spaces gets the required-fields error. Otherwise the name is looked up in the tab's product
 * database, and a new Categorie is inserted only if no match is found; a match shows the
 * already-exists error. After a successful insert, the tab reloads on the category list and keeps
 * its current customer and category filters.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

import app.util.AppUtils;
import app.util.MessageType;
import app.util.ProductListTab;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Categorie;

class CreateCategoryListener implements DialogInterface.OnClickListener {
    final ProductListActivityTab tab;
    final android.widget.EditText nameInput;

    CreateCategoryListener(ProductListActivityTab tab, android.widget.EditText nameInput) {
        this.tab = tab;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean inserted = true;
        String name = this.nameInput.getText().toString();
        // Only spaces are removed for this test, so "   " counts as empty but a tab or newline
        // does not; the stored name keeps its original spaces.
        if (!this.nameInput.getText().toString().replace(" ", "").equals("")) {
            this.tab.productDb.open();
            // The duplicate lookup and the insert share one open connection.
            if (this.tab.productDb.findCategorie(name) == null) {
                Categorie categorie = new Categorie();
                categorie.setName(name);
                this.tab.productDb.insertCategorie(categorie);
            } else {
                AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.Categorie_existe_deja), MessageType.ERROR);
                inserted = false;
            }

            this.tab.productDb.close();
            // The reload is skipped when the name already existed, so the list stays as shown
            // behind the error dialog.
            if (inserted) {
                this.tab.restartWithFilters(ProductListTab.CategorieList.getValue(), this.tab.customerId, this.tab.categoryId);
            }

        } else {
            AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
