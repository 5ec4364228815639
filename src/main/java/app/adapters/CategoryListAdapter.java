/*
 * Shows categories in rows from lyt_categorie_item. Each row has an "id:name" title, a product
 * count looked up by category id in a caller-supplied Hashtable, and a button that opens that
 * category's product list through CategoryProductsClickListener. The listener reads this adapter's
 * context and items fields directly, so those fields must stay package-visible.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;
import java.util.List;

import product.Categorie;
import app.util.AppUtils;

public class CategoryListAdapter extends BaseAdapter {

    Context context;
    List items;
    private LayoutInflater inflater;
    private Hashtable productCounts = null;


    public CategoryListAdapter(Context context, List liste, Hashtable  productCounts ) {
        this.context = context;
        this.items = liste;
        this.inflater = LayoutInflater.from(context);
        this.productCounts = productCounts;
    }

    public void setItems(List liste) {
        this.items = liste;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout listItem;
        if (view == null) {
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_categorie_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }

        if(items.size()>0) {
            TextView tv_Nom = (TextView) listItem.findViewById(R.id.TV_Name_categorie);
            TextView tv_nbr_produits = (TextView) listItem.findViewById(R.id.TV_Nbr_produits);
            Button btnListProds = (Button) listItem.findViewById(R.id.btn_tv_list_produits);
            // A new listener is attached on every bind. It replaces the one from the row's
            // previous position, so a recycled button opens the right category.
            btnListProds.setOnClickListener(new CategoryProductsClickListener(this, i));

            // Example: a category with id 4 and name Tools is shown as "4:Tools".
            tv_Nom.setText(((Categorie) items.get(i)).getId()  + ":"  +  ((Categorie) items.get(i)).getName());

            // Categories missing from productCounts show a count of 0. Underscores in the label
            // resource become spaces before the count is appended.
            tv_nbr_produits.setText( productCounts.containsKey(((Categorie) items.get(i)).getId())  ?
                    context.getString(R.string.Produitsxx).replace("_", " ") + AppUtils.nullToDefault("" + productCounts.get(((Categorie) items.get(i)).getId()), "0")  :
                    context.getString(R.string.Produitsxx).replace("_", " ") + "0" );
        }

        return listItem;
    }


}
