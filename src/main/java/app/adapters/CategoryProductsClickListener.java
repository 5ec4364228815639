/*
 * Starts ProductListActivityTab for the category at the captured row position, passing its id as
 * the "id_category" extra.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Produit.ProductListActivityTab;

import product.Categorie;

class CategoryProductsClickListener implements View.OnClickListener {

    final CategoryListAdapter owner;
    final int position;



    CategoryProductsClickListener(CategoryListAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;



    }

    @Override
    public void onClick(View view) {


        Intent intent = new Intent(owner.context, ProductListActivityTab.class);
        // The list is read at click time, so the position must still exist if setItems has
        // replaced the list.
        intent.putExtra("id_category",  ((Categorie)owner.items.get(position)).getId() );
        owner.context.startActivity(intent);

    }
}
