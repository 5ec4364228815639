package product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;
import java.util.List;

import app.adapters.CategoryListAdapter;
import app.database.ProductDao;
import app.util.AppUtils;
import app.util.MessageType;

/**
 * Category tab of the product list: every category with its product count. Each row's button
 * opens the products of that category (CategoryProductsClickListener).
 */
public class ProductSummaryFragment extends ListFragment {
    ProductDao database;
    List categories = null;
    CategoryListAdapter adapter = null;

    public static ProductSummaryFragment newInstance() {
        return new ProductSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categorie_list, container, false);
        database = new ProductDao(getContext());
        try {
            database.open();
            // getCategories returns null when there is none; the adapter counts that as empty.
            categories = database.getCategories();
            Hashtable productCounts = database.getProductCountByCategorie();
            database.close();
            adapter = new CategoryListAdapter(getContext(), categories, productCounts);
            setListAdapter(adapter);
        } catch (Exception ex) {
            AppUtils.addLog("ProductSummaryFragment:onCreateView:", ex);
            AppUtils.showDialog(getActivity(), getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
        return view;
    }
}
