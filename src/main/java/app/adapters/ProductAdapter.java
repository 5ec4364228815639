/*
 * Presents Product records as list rows with name prefixed by reference, category, purchase and
 * sale prices, stock and minimum stock. Category names come from a Hashtable given at construction
 * or through setCategoryNames. Each row's stock figure turns red when an active product's stock is
 * at or below its minimum, and black otherwise. Rows are recycled, and all six fields plus the
 * stock color are rewritten on each call for a non-empty list.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;
import java.util.List;

import product.Product;
import app.util.AppUtils;

public class ProductAdapter extends BaseAdapter {

    private Context context;
    private List listData;
    /**
     * getView looks this map up with each product's getProductId value; it must be non-null once
     * rows are drawn.
     */
    Hashtable categoryNames = null;
    private LayoutInflater aInflater;


    public ProductAdapter(Context context, List listData, Hashtable categoryNames) {

        this.context = context;
        this.listData = listData;
        aInflater = LayoutInflater.from( context );
        this.categoryNames = categoryNames;
    }

    public void setListData(List listData) {
        this.listData = listData;
    }
    /**
     * Replaces the map only; visible rows change when the list next redraws.
     */
    public void setCategoryNames( Hashtable categoryNames) {
        this.categoryNames = categoryNames;
    }

    @Override
    public int getCount() {
        if (listData == null)
            return 0;
        // A null list reports zero rows.
        return listData.size();
    }

    @Override
    public Object getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout v = (LinearLayout) convertView;

        if(v == null) {

            v = (LinearLayout) aInflater.inflate(R.layout.lyt_produit_item, parent, false );
        }

        if (listData.size() > 0) {
            TextView TVname = (TextView) v.findViewById(R.id.TV_name_produit_item);
            TextView TVcat = (TextView) v.findViewById(R.id.TV_name_categorie_produit_item);
            TextView TVpua = (TextView) v.findViewById(R.id.TV_pua_produit_item);
            TextView TVpuv = (TextView) v.findViewById(R.id.TV_puv_produit_item);
            TextView TVqts = (TextView) v.findViewById(R.id.TV_qt_stock_produit_item);
            TextView TVqtsm = (TextView) v.findViewById(R.id.TV_qt_min_produit_item);

            // Keys absent from the map show "?"; a present value is turned into text with "" plus
            // the value, so it prints through its toString.
            TVcat.setText(categoryNames.containsKey( ((Product)listData.get(position)).getProductId())?AppUtils.nullToDefault(""+categoryNames.get(((Product)listData.get(position)).getProductId()),""):"?");
            // Reference "P7" with name "Bolt" gives "P7--Bolt"; an empty reference gives just
            // "Bolt".
            TVname.setText((!"".equals(((Product) listData.get(position)).getReference()) ? ((Product) listData.get(position)).getReference() + "--" : "") + ((Product) listData.get(position)).getName());
            TVpua.setText(context.getString(R.string.puax)+" "+ AppUtils.formatCurrency(AppUtils.stripTrailingZero(((Product) listData.get(position)).getPurchasePrice() + ""), "") );
            TVpuv.setText(context.getString(R.string.puvx)+" "+ AppUtils.formatCurrency(AppUtils.stripTrailingZero(((Product) listData.get(position)).getUnitPrice() + ""), ""));
            TVqts.setText(context.getString(R.string.Stockx)+" "+ AppUtils.stripTrailingZero(((Product) listData.get(position)).getStockQuantity()+""));
            TVqtsm.setText(context.getString(R.string.StockMinx)+" "+ AppUtils.stripTrailingZero(((Product) listData.get(position)).getMinStockQuantity()+""));
            // Active with stock 3 and minimum 3 is red, since equality counts; an inactive product
            // stays black whatever its stock.
            TVqts.setTextColor(((Product) listData.get(position)).isActive() && (((Product) listData.get(position)).getStockQuantity() <= ((Product) listData.get(position)).getMinStockQuantity()) ? Color.RED : Color.BLACK);
        }
        return v;
    }
}
