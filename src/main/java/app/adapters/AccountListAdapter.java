/*
 * Binds a list of Account objects to rows inflated from lyt_account_item, showing each account's
 * type label, name and formatted balance. The caller supplies the list and a Hashtable that maps
 * type ids to label text. getView looks up each row's label in that table and shows "?" when the
 * id is absent.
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

import app.account.Account;
import app.util.AppUtils;

public class AccountListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements are cast to Account in getView. A null list is allowed: getCount
     * then reports zero rows.
     */
    private List items;
    private LayoutInflater inflater;
    private Hashtable labels = null;

    public AccountListAdapter(Context context, List rechercheHist, Hashtable labels) {
        this.context = context;
        this.items = rechercheHist;
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;


    }
    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged afterwards for the
     * list view to redraw.
     */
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
        // A recycled row is reused as it is, so every view in it is rewritten below to replace the
        // previous account's values.
        if (view == null) {
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_account_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }
        TextView tv_type_compte = (TextView) listItem.findViewById(R.id.TV_type_account);
        TextView tv_name_account = (TextView) listItem.findViewById(R.id.TV_name_account);
        TextView tv_value_account = (TextView) listItem.findViewById(R.id.TV_value_account);



        // Hashtable lookups use equals, so the labels table must be keyed by the same boxed type
        // that getTypeId produces.
        tv_type_compte.setText( labels.containsKey(((Account)items.get(i)).getTypeId()) ? (CharSequence) labels.get(((Account)items.get(i)).getTypeId()) : "?" );
        tv_name_account.setText( ((Account)items.get(i)).getName()   );
        tv_value_account.setText( AppUtils.formatCurrency(AppUtils.nullToDefault("" + ((Account)items.get(i)).getValue() , "0") ,"")  );

        // Negative balances are drawn in red, others in black (rows are recycled).
        if (((Account)items.get(i)).getValue() < 0)
            tv_value_account.setTextColor(Color.RED);
        else
            tv_value_account.setTextColor(Color.BLACK);

        return listItem;
    }


}
