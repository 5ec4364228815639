/*
 * Lists orders (OrderDetails) in rows from lyt_commande_item with code, customer details, total,
 * order date, discount, tax rates and order number. Each bind queries CustomerDao for the order's
 * customer. When taxIncluded is true, the total is the Net amount and the tax line lists the
 * active rates. When it is false, the total is HT and the tax line is blank. The number turns
 * green once the order is delivered.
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

import java.util.List;

import app.database.CustomerDao;
import app.customer.Customer;
import app.model.OrderDetails;
import app.util.AppUtils;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    private boolean taxIncluded = true;
    /**
     * Starts at 0, but the constructor always replaces it with the FORMAT_DATE setting, or with 1
     * if the setting cannot be parsed.
     */
    private int dateFormat = 0;

    public OrderListAdapter(Context context, List liste, boolean taxIncluded ) {
        this.context = context;
        this.items = liste;
        this.inflater = LayoutInflater.from(context);
        this.taxIncluded = taxIncluded;
        this.dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE" ) , 1);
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
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_commande_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }
        // The DAO is opened and closed around a single lookup on every bind. The returned customer
        // is read below without a check, so each order's customer id must exist.
        CustomerDao dao = new CustomerDao(context);
        dao.open();
        Customer item = dao.getCustomer( ((OrderDetails)items.get(i)).getCustomerId() );
        dao.close();

        TextView tv_code = (TextView) listItem.findViewById(R.id.TV_code_commande_item);
        TextView tv_customer = (TextView) listItem.findViewById(R.id.TV_customer_commande_item);
        TextView tv_adress_customer = (TextView) listItem.findViewById(R.id.TV_adress_customer_commande_item);
        TextView tv_total_ttc = (TextView) listItem.findViewById(R.id.TV_total_ttc_commande_item);
        TextView tv_date_commande = (TextView) listItem.findViewById(R.id.TV_date_commande_item);
        TextView tv_tel_customer = (TextView) listItem.findViewById(R.id.TV_tel_customer_commande_item);
        TextView tv_remise_commande_item = (TextView) listItem.findViewById(R.id.TV_remise_commande_item);
        TextView tv_tva_commande_item = (TextView) listItem.findViewById(R.id.TV_tva_commande_item);
        TextView tv_num_commande_item = (TextView) listItem.findViewById(R.id.TV_num_commande_item);


        tv_code.setText( ((OrderDetails)items.get(i)).getCode() );
        tv_customer.setText( item.getName() );
        tv_adress_customer.setText( item.getAddress() );


        // Unlike in InvoiceListAdapter, the tax-included total here is getTotalNet labelled Net
        // rather than a TTC figure.
        if(taxIncluded)
            tv_total_ttc.setText(  AppUtils.formatCurrency("" + ((OrderDetails)items.get(i)).getTotalNet(), "")  + " " + context.getString(R.string.Net) + " ");
        else
            tv_total_ttc.setText(  AppUtils.formatCurrency("" + ((OrderDetails)items.get(i)).getTotalHt() ,"")  + " " + context.getString(R.string.ht) + " "  );



        tv_date_commande.setText( ((OrderDetails)items.get(i)).formatDateCommande(dateFormat) );
        tv_tel_customer.setText( item.getPhone() );
        // The discount text is the Remx label, a space, the discount passed through
        // stripTrailingZero, then "% ".
        tv_remise_commande_item.setText(   context.getString(R.string.Remx) + " " + AppUtils.stripTrailingZero("" +  ((OrderDetails)items.get(i)).getDiscount() ) + "% ");

        if(taxIncluded) {
            // The first rate is included only when getTvaId is positive, and the second only when
            // getTva2Id is positive. Example: ids 1 and 0 give just the taxName entry with its
            // three trailing spaces, and two zero ids leave the view empty.
            String tvaRate = ((OrderDetails) items.get(i)).getTvaId()  > 0 ?  AppUtils.taxName + ": " + AppUtils.stripTrailingZero("" +  ((OrderDetails)items.get(i)).getTaxRate1() ) + "%   " : "";
            if(((OrderDetails) items.get(i)).getTva2Id()  > 0)
                tvaRate += AppUtils.taxName2 + ": " + AppUtils.stripTrailingZero("" +  ((OrderDetails)items.get(i)).getTaxRate2()  ) + "% ";

            tv_tva_commande_item.setText( tvaRate);

        }else
            tv_tva_commande_item.setText( "");

        tv_num_commande_item.setText( context.getString(R.string.numx) + " " + ((OrderDetails)items.get(i)).getOrderNumber() + " "  );
        // Undelivered orders use code_item_color and delivered ones green_color. Setting the color
        // in both cases resets recycled rows.
        tv_num_commande_item.setTextColor( !((OrderDetails)items.get(i)).isDelivered() ?  context.getResources().getColor(R.color.code_item_color) : context.getResources().getColor(R.color.green_color)  );



        return listItem;
    }


}
