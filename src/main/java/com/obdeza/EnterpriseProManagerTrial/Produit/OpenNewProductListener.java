/*
 * Opens the ProduitNew screen when the fragment's new-product button is pressed. It uses the
 * context the fragment saved in onCreateView and starts the screen from the fragment itself.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.Intent;
import android.view.View;

class OpenNewProductListener implements View.OnClickListener {
    final ProductListFragment fragment;

    OpenNewProductListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, ProduitNew.class);
        this.fragment.startActivity(intent);
    }
}
