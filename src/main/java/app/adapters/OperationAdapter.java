/*
 * Lists Operation records with name, account name, date and signed value. Account names come from
 * a Hashtable keyed by account id, which setAccountNames can replace, and the date style is read
 * from the FORMAT_DATE setting once in the constructor. Each getView call reuses a recycled row
 * when given one and resets all four fields and the value color.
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

import app.operation.Operation;
import app.util.AppUtils;

public class OperationAdapter extends BaseAdapter {

    private Context context;
    private List listData;
    /**
     * Account id to name; values are cast to CharSequence in getView, so they must be strings or
     * another CharSequence, and the map must be non-null once rows are drawn.
     */
    private Hashtable accountNames = null;
    private LayoutInflater aInflater;
    int dateFormat = 1;


    public OperationAdapter(Context context, List listData, Hashtable accountNames) {

        this.context = context;
        this.listData = listData;
        aInflater = LayoutInflater.from( context );
        this.accountNames = accountNames;
        // The setting is read once; dateFormat stays at its default of 1 as the fallback passed to
        // parseIntSafe.
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), dateFormat);
    }

    /**
     * Swaps the map only; rows already on screen keep their text until the list redraws.
     */
    public void setAccountNames(Hashtable accountNames) {
        this.accountNames = accountNames;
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

            v = (LinearLayout) aInflater.inflate(R.layout.lyt_operation_item, parent, false );
        }

        TextView TVname = (TextView) v.findViewById(R.id.TV_name_operation);
        TextView TVaccount = (TextView) v.findViewById(R.id.TV_account_operation);
        TextView TVdate = (TextView) v.findViewById(R.id.TV_date_operation);
        TextView TVvalue = (TextView) v.findViewById(R.id.TV_value_operation);

            TVname.setText(((Operation)listData.get(position)).getName());
            // An account id missing from the map shows "?" instead of an empty field.
            TVaccount.setText(this.accountNames.containsKey(((Operation)listData.get(position)).getAccountId()) ? (CharSequence) this.accountNames.get(((Operation)listData.get(position)).getAccountId()) : "?");
            TVdate.setText(((Operation)listData.get(position)).formatDate(dateFormat));
            // The value is concatenated into text first, then passed through nullToDefault with
            // "0" and formatCurrency.
            TVvalue.setText(AppUtils.formatCurrency(AppUtils.nullToDefault("" + ((Operation) listData.get(position)).getValue(), "0"), ""));
            // Negative values are drawn in red, others in black (rows are recycled).
            if (((Operation) listData.get(position)).getValue() < 0) {
                TVvalue.setTextColor(Color.RED);
            } else {
                TVvalue.setTextColor(Color.BLACK);
            }
        return v;
    }
}
