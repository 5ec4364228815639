/*
 * Binds a list of InvoiceLineItem objects to rows of an Android list, one inflated line-item
 * layout per entry. The list is given at construction and can be swapped through setListData or
 * updateListData, which behave identically. getView reuses the row the list hands back, fills six
 * text fields from the item at that position, and builds price, quantity and discount text from
 * string-resource labels plus AppUtils formatting.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;

public class InvoiceLineAdapter extends BaseAdapter {

    private ArrayList myResult = new ArrayList();
    private Context context;
    /**
     * Entries are cast to InvoiceLineItem in getView, so every element must be of that type.
     */
    private List listData;
    private LayoutInflater aInflater;


    public InvoiceLineAdapter(Context context, List invoiceLines) {

        this.context = context;
        listData = invoiceLines;
        aInflater = LayoutInflater.from( context );
    }

    /**
     * Only the reference is replaced; nothing here asks the list to redraw, so the caller must do
     * that, for example with notifyDataSetChanged.
     */
    public void setListData(List listData) {
        this.listData = listData;
    }

    public void updateListData(List listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows instead of failing.
        if (listData == null)
            return 0;
        return listData.size();
    }

    @Override
    public Object getItem(int position) {

        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id, so ids change whenever the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LinearLayout v = (LinearLayout) convertView;

        if(v == null) {

            // Inflated with attachToRoot false because the list itself adds the returned row to
            // parent.
            v = (LinearLayout) aInflater.inflate(R.layout.lyt_ligne_invoice_item, parent, false );
        }

        if (listData.size() > 0) {
        TextView TVref = (TextView) v.findViewById(R.id.TV_ref_ligne_invoice_item);
        TextView TVdesc = (TextView) v.findViewById(R.id.TV_desc_ligne_invoice_item);
        TextView TVpu = (TextView) v.findViewById(R.id.TV_pu_ligne_invoice_item);
        TextView TVqt = (TextView) v.findViewById(R.id.TV_qt_ligne_invoice_item);
        TextView TVrem = (TextView) v.findViewById(R.id.TV_remise_ligne_invoice_item);
        TextView TVmt = (TextView) v.findViewById(R.id.TV_total_ht_ligne_invoice_item);

            // An empty reference gives no prefix; a reference "A12" becomes "A12: " ahead of the
            // description.
            TVref.setText(!"".equals(((InvoiceLineItem) listData.get(position)).getReference()) ? ((InvoiceLineItem) listData.get(position)).getReference() + ": " : "");
            TVdesc.setText(((InvoiceLineItem) listData.get(position)).getDescription());
            // The unit price is turned into text, passed through stripTrailingZero, then through
            // formatCurrency with an empty second argument.
            TVpu.setText(context.getString(R.string.pux) + AppUtils.formatCurrency(AppUtils.stripTrailingZero(((InvoiceLineItem) listData.get(position)).getUnitPrice() + ""), ""));
            TVqt.setText(context.getString(R.string.qtx) +AppUtils.stripTrailingZero(((InvoiceLineItem) listData.get(position)).getQuantity() + ""));
            TVrem.setText(context.getString(R.string.Remx) +AppUtils.stripTrailingZero(((InvoiceLineItem) listData.get(position)).getDiscountPercent()+"")  + "%");
            TVmt.setText(AppUtils.formatCurrency(((InvoiceLineItem) listData.get(position)).getAmount()+"","") + " "+ context.getString(R.string.ht));
        }
        return v;
    }
}
