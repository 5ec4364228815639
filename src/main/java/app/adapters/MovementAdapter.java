/*
 * Shows stock movements as list rows with product name, quantity, unit price, total, date and a
 * colored in/out label. Product names come from a caller-supplied Hashtable looked up by each
 * movement's product id, and the date style is read from the FORMAT_DATE setting once, when the
 * adapter is built. getView reuses recycled rows and, for a non-empty list, rewrites all six
 * fields and the label color, so nothing from a previously shown movement stays on a reused row.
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

import movement.MouvementModel;
import app.util.AppUtils;
import app.util.MovementType;

public class MovementAdapter extends BaseAdapter {

    private Context context;
    private List listData;
    /**
     * Product id to display name; getView calls containsKey on it, so it must be non-null before
     * the first row is drawn.
     */
    Hashtable names = null;
    private LayoutInflater aInflater;
    /**
     * Fallback date style handed to parseIntSafe alongside the FORMAT_DATE setting value.
     */
    int dateFormat = 1;


    public MovementAdapter(Context context, List listData, Hashtable names) {

        this.context = context;
        this.listData = listData;
        aInflater = LayoutInflater.from( context );
        this.names = names;
        // Read only here, so a later change to the setting shows up only in a newly created
        // adapter.
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), dateFormat);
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

            v = (LinearLayout) aInflater.inflate(R.layout.lyt_mouvement_item, parent, false );
        }
        if (listData.size() > 0) {
        TextView TVname = (TextView) v.findViewById(R.id.TV_name_produit_mvt_item);
            TextView TVqt = (TextView) v.findViewById(R.id.TV_qt_mvt_item);
            TextView TVpu = (TextView) v.findViewById(R.id.TV_pu_mvt_item);
            TextView TVmt = (TextView) v.findViewById(R.id.TV_total_mvt_item);
            TextView TVdate = (TextView) v.findViewById(R.id.TV_date_mvt_item);
            TextView TVtype = (TextView) v.findViewById(R.id.TV_type_mvt_item);

            // A product id absent from the map leaves the name field blank rather than showing a
            // placeholder.
            TVname.setText(this.names.containsKey( ((MouvementModel)listData.get(position)).getProduitId()) ? AppUtils.nullToDefault("" + this.names.get(((MouvementModel) listData.get(position)).getProduitId()), "") : "");
            // The model keeps qt_mouvement in price and pu_mouvement in quantity (see
            // StockMovementDao).
            TVqt.setText(context.getString(R.string.qtx) +" " + ((MouvementModel)listData.get(position)).getPrice() + "");
            TVpu.setText(context.getString(R.string.pux) +" " + AppUtils.formatCurrency(AppUtils.stripTrailingZero(((MouvementModel)listData.get(position)).getQuantity()+""),""));
            TVmt.setText(context.getString(R.string.Totalx) +" " + AppUtils.formatCurrency(AppUtils.stripTrailingZero(((MouvementModel)listData.get(position)).getTotal()+""), ""));
            // formatLabel receives the date style number read in the constructor.
            TVdate.setText(((MouvementModel)listData.get(position)).formatLabel(dateFormat));
            // Color and label are chosen separately: an ENTREE movement is green with the Entree
            // text, SORTIE is red with Sortie, and any other type id is red with empty text.
            TVtype.setTextColor(((MouvementModel)listData.get(position)).getTypeId() == MovementType.ENTREE.getValue() ? Color.GREEN: Color.RED);
            TVtype.setText((((MouvementModel)listData.get(position)).getTypeId() == MovementType.ENTREE.getValue())  ? this.context.getString(R.string.Entree) : (((MouvementModel)listData.get(position)).getTypeId() ==MovementType.SORTIE.getValue()) ? this.context.getString(R.string.Sortie) : "");
      }
        return v;
    }
}
