/*
 * Lists invoices in rows from lyt_invoice_item with code, customer name, address and phone, total,
 * date, discount, tax rates and invoice number. The customer is loaded through CustomerDao on
 * every bind. The taxIncluded flag, fixed at construction, chooses between two displays: a TTC
 * total with the tax rates shown, or an HT total with the tax line blank. The number is colored
 * green once the invoice is checked.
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

import app.core.model.Invoice;
import app.database.CustomerDao;
import app.customer.Customer;
import app.util.AppUtils;

public class InvoiceListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime. No setter exists, so switching the display requires a new
     * adapter.
     */
    private boolean taxIncluded = true;
    int dateFormat = 1;

    public InvoiceListAdapter(Context context, List liste, boolean taxIncluded) {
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
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_invoice_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }
        // The DAO is opened and closed once per bound row. The returned customer is used without a
        // null check, so every invoice's customer id must resolve to a customer.
        CustomerDao dao = new CustomerDao(context);
        dao.open();
        Customer item = dao.getCustomer( ((Invoice)items.get(i)).getCustomerId() );
        dao.close();

        TextView tv_code = (TextView) listItem.findViewById(R.id.TV_code_invoice_item);
        TextView tv_customer = (TextView) listItem.findViewById(R.id.TV_customer_invoice_item);
        TextView tv_adress_customer = (TextView) listItem.findViewById(R.id.TV_adress_customer_invoice_item);
        TextView tv_total_ttc = (TextView) listItem.findViewById(R.id.TV_total_ttc_invoice_item);
        TextView tv_date_commande = (TextView) listItem.findViewById(R.id.TV_date_invoice_item);
        TextView tv_tel_customer = (TextView) listItem.findViewById(R.id.TV_tel_customer_invoice_item);
        TextView tv_remise_commande_item = (TextView) listItem.findViewById(R.id.TV_remise_invoice_item);
        TextView tv_tva_commande_item = (TextView) listItem.findViewById(R.id.TV_tva_invoice_item);
        TextView tv_num_commande_item = (TextView) listItem.findViewById(R.id.TV_num_invoice_item);

        tv_code.setText( ((Invoice)items.get(i)).getCode() );
        tv_customer.setText( item.getName() );
        tv_adress_customer.setText( item.getAddress() );


        // The total is passed to formatCurrency as the number's string form with an empty second
        // argument, then followed by the ttc or ht label and a trailing space.
        if(taxIncluded)
            tv_total_ttc.setText(  AppUtils.formatCurrency("" + ((Invoice)items.get(i)).getTotalTtc() , "")  + " " + context.getString(R.string.ttc) + " " );
        else
            tv_total_ttc.setText( AppUtils.formatCurrency("" + ((Invoice)items.get(i)).getTotalHt() , "")  + " " + context.getString(R.string.ht) + " " );


        tv_date_commande.setText( ((Invoice)items.get(i)).formatInvoiceDate(dateFormat) );
        tv_tel_customer.setText( item.getPhone() );
        // The discount is shown as a percentage after the Remx label. For example, a discount of
        // 10.0 becomes the Remx label, a space, the stripTrailingZero form of "10.0", then "% ".
        tv_remise_commande_item.setText(  context.getString(R.string.Remx) + " "  + AppUtils.stripTrailingZero("" +  ((Invoice)items.get(i)).getDiscount() ) + "% ");

        if(taxIncluded) {
            // Each tax is listed only when its id is positive. Example: a first tax id of 0 and a
            // second tax id of 2 yield only the taxName2 entry. Two positive ids give both
            // entries, the first followed by three spaces.
            String tvaRate = ((Invoice) items.get(i)).getTvaId() > 0 ?  AppUtils.taxName + ": " + AppUtils.stripTrailingZero("" +  ((Invoice)items.get(i)).getTvaRate() )+ "%   " : "";
            if(((Invoice) items.get(i)).getTva2Id() > 0)
                tvaRate += AppUtils.taxName2 + ": " + AppUtils.stripTrailingZero("" +  ((Invoice)items.get(i)).getTva2Rate()  ) + "% ";

            tv_tva_commande_item.setText( tvaRate);
        }
        else
            tv_tva_commande_item.setText( "");


        tv_num_commande_item.setText( context.getString(R.string.numx)  + " " + ( ((Invoice)items.get(i)).getNumInvoice() + " "));
        // Unchecked invoices use code_item_color and checked ones green_color. Both branches set a
        // color, so a recycled row never keeps the previous row's color.
        tv_num_commande_item.setTextColor( !((Invoice)items.get(i)).isChecked() ?  context.getResources().getColor(R.color.code_item_color) : context.getResources().getColor(R.color.green_color)  );


        return listItem;
    }


}
