/*
 * Lists events in rows from lyt_event_item, showing the linked customer's name, address and phone
 * together with the start and end dates and times. The customer is fetched from CustomerDao on
 * every bind. The date style is read once from the FORMAT_DATE setting when the adapter is built.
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
import app.event.Event;
import app.customer.Customer;
import app.util.AppUtils;

public class EventListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    int dateFormat = 1;

    public EventListAdapter(Context context, List rechercheHist ) {
        this.context = context;
        this.items = rechercheHist;
        this.inflater = LayoutInflater.from(context);
        // Falls back to style 1 when the setting cannot be parsed as an integer. A changed setting
        // takes effect only in a new adapter.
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
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_event_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }
        // A DAO is opened and closed for each row drawn, so scrolling causes one customer query
        // per bound row. The customer's fields are read after close without a null check, so each
        // event's customer id must resolve to a customer.
        CustomerDao dao = new CustomerDao(context);
        dao.open();
        Customer item = dao.getCustomer( ((Event)items.get(i)).getCustomerId() );
        dao.close();

        TextView tv_customer = (TextView) listItem.findViewById(R.id.TV_customer_event_item);
        TextView tv_adress_customer = (TextView) listItem.findViewById(R.id.TV_adress_customer_event_item);
        TextView tv_date_begin = (TextView) listItem.findViewById(R.id.TV_date_begin_event_item);
        TextView tv_date_end = (TextView) listItem.findViewById(R.id.TV_date_end_event_item);
        TextView tv_tel_customer = (TextView) listItem.findViewById(R.id.TV_tel_customer_event_item);

        tv_customer.setText( item.getName() );
        tv_adress_customer.setText( item.getAddress() );
        tv_tel_customer.setText( item.getPhone() );

        // Each date is followed by two spaces and the time in brackets. For example, a start time
        // of 09:30 appends "  [09:30]".
        tv_date_begin.setText(  ((Event)items.get(i)).formatDateBegin(dateFormat)  + "  ["+  ((Event)items.get(i)).getTimeBegin() + "]" );
        tv_date_end.setText( ((Event)items.get(i)).formatDateEnd(dateFormat) + "  ["+  ((Event)items.get(i)).getTimeEnd() + "]" );


        return listItem;
    }


}
