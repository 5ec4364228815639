package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

import app.util.AppUtils;
import app.util.MessageType;
import util.TabIndex;

import com.obdeza.EnterpriseProManagerTrial.R;

import product.Categorie;

/**
 * Positive-button handler that adds a category unless the name is blank or already used.
 */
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
        // Only spaces are stripped for the blank check; the name is stored exactly as typed.
        if (!this.nameInput.getText().toString().replace(" ", "").equals("")) {
            this.tab.productDao.open();
            if (this.tab.productDao.findCategorie(name) == null) {
                Categorie categorie = new Categorie();
                categorie.setName(name);
                this.tab.productDao.insertCategorie(categorie);
            } else {
                AppUtils.showMessage(this.tab.activity, this.tab.getString(R.string.Categorie_existe_deja), MessageType.ERROR);
                // A duplicate name leaves the tabs as they are.
                inserted = false;
            }

            this.tab.productDao.close();
            if (inserted) {
                // Reloads on the category list tab and keeps the current customer and category
                // ids.
                this.tab.reloadTabs(TabIndex.CategorieList.getValue(), this.tab.customerId, this.tab.categoryId);
            }

        } else {
            AppUtils.showMessage(this.tab.activity, this.tab.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
