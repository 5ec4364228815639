/*
 * One page of the product list, limited by the customer, category and alert flag passed as
 * arguments. onCreate reads those arguments. onCreateView loads the list with empty filter text,
 * builds the adapter with a category map, and attaches the new-product button and the filter
 * watcher. onResume runs the search again with the current filter text, so the list shows changes
 * made while the page was hidden. Tapping a row opens the product sheet, and a scan result is
 * written into the filter field. Fields are package-visible because the listeners and the export
 * code read and change them directly.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.adapters.ProductAdapter;
import app.database.ProductDao;
import app.util.AppUtils;
import app.util.MessageType;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.R;

import product.Product;

import java.util.Hashtable;
import java.util.List;

public class ProductListFragment extends ListFragment {
    Activity activity = null;
    Context context = null;
    View rootView;
    /**
     * Opened and closed around each group of queries; every caller opens it first.
     */
    ProductDao productDao;
    /**
     * Latest search result, replaced by onResume and by the filter watcher.
     */
    List products = null;
    ProductAdapter adapter = null;
    EditText filterInput = null;
    /**
     * Last text read from the filter field; the Excel export reads this value from the visible
     * page.
     */
    String filterText = "";
    /**
     * Flag passed to every search and to the category map; it stays 0 without arguments.
     */
    int isAlert = 0;
    int customerId = 0;
    int categoryId = 0;

    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static ProductListFragment newInstance(int customerId, int categoryId, int isAlert) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("id_customer", customerId);
        arguments.putInt("id_category", categoryId);
        arguments.putInt("is_alert", isAlert);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.productDao.open();
        this.filterText = AppUtils.getEditTextValueFromView(R.id.txt_produit_list_filtre_name, this.rootView);
        Hashtable categorieMap = this.productDao.getProductCategorieMap(this.isAlert);
        this.products = this.productDao.searchProducts(this.filterText, this.isAlert, this.customerId, this.categoryId);
        this.productDao.close();
        // The adapter is missing if loading failed in onCreateView; the results are then stored
        // but not shown.
        if (this.adapter != null) {
            this.adapter.setCategoryNames(categorieMap);
            this.adapter.setListData(this.products);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        try {
            final Product product = (Product)this.getListAdapter().getItem(position);
            final int idProduit = product.getProductId();
            if (idProduit >= 0) {
                Intent intent = new Intent(this.context, ProductFicheActivityTab.class);
                intent.putExtra("id_produit", idProduit);
                intent.putExtra("to_create", 0);
                this.startActivity(intent);
                return;
            }
        } catch (Exception error) {
            AppUtils.addLog("ProductListActivityTab:getListView().setOnItemClickListener:", error);
            AppUtils.showDialog(this.activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }

    }

    public List getProducts() {
        return this.products;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == -1) {
            String content = data.getStringExtra("SCAN_RESULT");
            // Prepending "" turns a missing extra into the text "null" instead of a null
            // reference.
            String scanResult = "" + content;
            AppUtils.setEditTextValueFromView(R.id.txt_produit_list_filtre_name, this.rootView, scanResult);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.isAlert = getArguments().getInt("is_alert");
            this.customerId = getArguments().getInt("id_customer");
            this.categoryId = getArguments().getInt("id_category");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        this.activity = this.getActivity();
        this.context = this.getContext();
        this.productDao = new ProductDao(this.context);
        this.filterInput = (EditText)this.rootView.findViewById(R.id.txt_produit_list_filtre_name);
        FloatingActionButton newButton = (FloatingActionButton)this.rootView.findViewById(R.id.btn_new);

        try {
            this.productDao.open();
            // Starts with empty filter text because the field has just been inflated.
            this.products = this.productDao.searchProducts("", this.isAlert, this.customerId, this.categoryId);
            Hashtable productCategorieMap = this.productDao.getProductCategorieMap(this.isAlert);
            this.productDao.close();
            this.adapter = new ProductAdapter(this.context, this.products, productCategorieMap);
            this.setListAdapter(this.adapter);
        } catch (Exception error) {
            this.productDao.close();
            AppUtils.addLog("ProductListActivityTab:dalProduit.GetIdProduitAndNameCategorieHashTable():", error);
            AppUtils.showDialog(this.activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }

        // The button and the watcher are attached even when loading failed.
        newButton.setOnClickListener(new OpenNewProductListener(this));
        this.filterInput.addTextChangedListener(new ProductFilterWatcher(this));
        return this.rootView;
    }
}
