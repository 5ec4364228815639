/*
 * Binds OrderLine objects to list rows showing reference, description, unit price, quantity,
 * pre-tax total and discount per line. The first row ever inflated records the total field's
 * default text colors before any color is applied, and getView restores those colors on lines that
 * have a comment. Because rows are recycled, that restore undoes a black set while the row showed
 * a line without a comment. The list is given at construction and can be swapped with setListData.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.ArrayList;
import java.util.List;

import app.model.OrderLine;
import app.util.AppUtils;

public class OrderLineAdapter extends BaseAdapter {

    private ArrayList myResult = new ArrayList();
    private Context context;
    private List listData;
    private LayoutInflater aInflater;
    /**
     * Captured from a freshly inflated row, so it holds the layout's own colors and never the
     * black applied later.
     */
    private ColorStateList amountDefaultColors;


    public OrderLineAdapter(Context context, List orderLines) {

        this.context = context;
        listData = orderLines;
        aInflater = LayoutInflater.from( context );
    }

    public void setListData(List listData) {
        this.listData = listData;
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

            v = (LinearLayout) aInflater.inflate(R.layout.lyt_ligne_commande_item, parent, false );
            // Only the first inflation records colors; every later row comes from the same layout,
            // so one capture serves all rows.
            if (amountDefaultColors == null) {
                amountDefaultColors = ((TextView) v.findViewById(R.id.TV_total_ht_ligne_commande_item)).getTextColors();
            }
        }

        if (listData.size() > 0) {
        TextView TVref = (TextView) v.findViewById(R.id.TV_ref_ligne_commande_item);
        TextView TVdesc = (TextView) v.findViewById(R.id.TV_desc_ligne_commande_item);
        TextView TVpu = (TextView) v.findViewById(R.id.TV_pu_ligne_commande_item);
        TextView TVqt = (TextView) v.findViewById(R.id.TV_qt_ligne_commande_item);
        TextView TVmt = (TextView) v.findViewById(R.id.TV_total_ht_ligne_commande_item);
        TextView TVrem = (TextView) v.findViewById(R.id.TV_remise_ligne_commande_item);

            // An empty reference gives no prefix; "R5" becomes "R5: ".
            TVref.setText(!"".equals(((OrderLine) listData.get(position)).getReference()) ? ((OrderLine) listData.get(position)).getReference() + ": " : "");
            TVdesc.setText(((OrderLine) listData.get(position)).getDescription());
            TVpu.setText(context.getString(R.string.pux) + AppUtils.formatCurrency(AppUtils.stripTrailingZero(((OrderLine) listData.get(position)).getUnitPrice() + ""), ""));
            TVqt.setText(context.getString(R.string.qtx) +AppUtils.stripTrailingZero(((OrderLine) listData.get(position)).getQuantity()+""));
            // The total is formatted from its text form without stripTrailingZero and followed by
            // the "ht" label.
            TVmt.setText(AppUtils.formatCurrency(((OrderLine) listData.get(position)).getTotal()+"","") + " "+ context.getString(R.string.ht));
            TVrem.setText(context.getString(R.string.Remx)+ AppUtils.stripTrailingZero(((OrderLine) listData.get(position)).getDiscountPercent()+"")  + "%");
            // Lines with an empty comment get their amount text set to black; others keep the layout's color.
            if ((AppUtils.emptyToDefault(((OrderLine) listData.get(position)).getComment(), "")).equals("")) {
                TVmt.setTextColor(Color.BLACK);
            } else if (amountDefaultColors != null) {
                // Needed because a recycled row may still be black from a comment-less line shown
                // before.
                TVmt.setTextColor(amountDefaultColors);
            }
        }
        return v;
    }
}
