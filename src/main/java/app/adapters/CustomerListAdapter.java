/*
 * Renders customers in rows from lyt_customer_item with the name, joined address, phone, fax and
 * four revenue figures. Each figure comes from its own caller-supplied Hashtable keyed by customer
 * id. Two tables hold general revenue and two hold invoice revenue, and each pair is split into an
 * HT amount and a Net amount. A customer absent from a table shows a formatted zero with the same
 * suffix, so every row carries all four figures.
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

import java.util.Hashtable;
import java.util.List;

import app.customer.Customer;
import app.util.AppUtils;

public class CustomerListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    /**
     * Revenue tables keyed by customer id. Lookups use equals, so the stored keys must have the
     * same boxed type that getId produces.
     */
    Hashtable caHt = null;
    Hashtable caTtc = null;

    /**
     * Invoice-based counterparts of caHt and caTtc, read the same way.
     */
    Hashtable caHtInvoice = null;
    Hashtable caTtcInvoice = null;

    private LayoutInflater inflater;


    public CustomerListAdapter(Context context, List rechercheHist ,  Hashtable caHt, Hashtable caTtc,  Hashtable caHtInvoice,  Hashtable caTtcInvoice ) {
        this.context = context;
        this.items = rechercheHist;
        this.inflater = LayoutInflater.from(context);
        this.caHt = caHt;
        this.caTtc = caTtc;

        this.caHtInvoice = caHtInvoice;
        this.caTtcInvoice = caTtcInvoice;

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
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_customer_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }
        TextView tv_Nom = (TextView) listItem.findViewById(R.id.TV_Nom);
        TextView tv_Adresse = (TextView) listItem.findViewById(R.id.TV_Adresse);
        TextView tv_Tel_customer = (TextView) listItem.findViewById(R.id.TV_Tel_customer);
        TextView tv_Fax_customer = (TextView) listItem.findViewById(R.id.TV_Fax_customer);
        TextView tv_Ca_ht_customer = (TextView) listItem.findViewById(R.id.TV_Ca_ht_customer);
        TextView tv_Ca_ttc_customer = (TextView) listItem.findViewById(R.id.TV_Ca_ttc_customer);
        TextView tv_Ca_ht_invoice_customer = (TextView) listItem.findViewById(R.id.TV_Ca_ht_invoice_customer);
        TextView tv_Ca_ttc_invoice_customer = (TextView) listItem.findViewById(R.id.TV_Ca_ttc_invoice_customer);

        tv_Nom.setText( ((Customer)items.get(i)).getName() );
        // The address is four fields joined by single spaces: address, info1 (the address
        // complement), postal code and city.
        tv_Adresse.setText( ((Customer)items.get(i)).getAddress()  + " " + ((Customer)items.get(i)).getInfo1() + " " + ((Customer)items.get(i)).getZipCode() + " " + ((Customer)items.get(i)).getCity() );
        tv_Tel_customer.setText( ((Customer)items.get(i)).getPhone() );
        tv_Fax_customer.setText( ((Customer)items.get(i)).getFax() );


        // Example: if caHt maps this customer's id to 1500, the text is formatCurrency of "1500"
        // followed by a space and the ht label. Without an entry, formatCurrency of "0" is used
        // instead. The stored value is turned into text by string concatenation before it is
        // formatted.
        tv_Ca_ht_customer.setText( caHt.containsKey(((Customer)items.get(i)).getId())  ? AppUtils.formatCurrency(AppUtils.nullToDefault("" + caHt.get(((Customer)items.get(i)).getId()), "0") ,"")  + " " + context.getString(R.string.ht) : AppUtils.formatCurrency("0" ,"")  + " " + context.getString(R.string.ht)  );
        // Same pattern as the line above, but it reads caTtc and ends with the Net label instead
        // of ht.
        tv_Ca_ttc_customer.setText( caTtc.containsKey(((Customer)items.get(i)).getId())  ? AppUtils.formatCurrency(AppUtils.nullToDefault("" + caTtc.get(((Customer)items.get(i)).getId()), "0") ,"")  + " " + context.getString(R.string.Net)  : AppUtils.formatCurrency("0" ,"")  + " " + context.getString(R.string.Net)  );


        // The invoice figures follow the same lookup and suffix rules as the two lines above,
        // reading caHtInvoice and caTtcInvoice.
        tv_Ca_ht_invoice_customer.setText( caHtInvoice.containsKey(((Customer)items.get(i)).getId())  ? AppUtils.formatCurrency(AppUtils.nullToDefault("" + caHtInvoice.get(((Customer)items.get(i)).getId()), "0") ,"")  + " " + context.getString(R.string.ht) : AppUtils.formatCurrency("0" ,"")  + " " + context.getString(R.string.ht)  );
        tv_Ca_ttc_invoice_customer.setText( caTtcInvoice.containsKey(((Customer)items.get(i)).getId())  ? AppUtils.formatCurrency(AppUtils.nullToDefault("" + caTtcInvoice.get(((Customer)items.get(i)).getId()), "0") ,"")  + " " + context.getString(R.string.Net)  : AppUtils.formatCurrency("0" ,"")  + " " + context.getString(R.string.Net)  );


        // Stores the row position as an Integer tag on the name view. Code that holds only that
        // view can then find which customer it shows.
        tv_Nom.setTag(Integer.valueOf(i));

        return listItem;
    }

  
}
