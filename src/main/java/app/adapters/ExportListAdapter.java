/*
 * Lists past exports in rows from lyt_export_list_item. Each row shows the file name, the exported
 * type's label, the element count, and either a single date or a date range with a validation
 * filter. The row's entity type id, compared against DocumentType values, decides which of those
 * two layouts it uses. The date style is read once from the FORMAT_DATE setting in the
 * constructor, with 1 as the default.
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

import app.export.ExportParams;
import app.util.AppUtils;
import app.util.DocumentType;

public class ExportListAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    /**
     * Date style passed to ExportParams.formatDateBegin and formatDateEnd. It is set from settings
     * in the constructor.
     */
    int dateFormat = 1;

    public ExportListAdapter(Context context, List rechercheHist ) {
        this.context = context;
        this.items = rechercheHist;
        this.inflater = LayoutInflater.from(context);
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
            listItem = (LinearLayout) inflater.inflate(R.layout.lyt_export_list_item, viewGroup, false);
        } else {
            listItem = (LinearLayout) view;
        }

        TextView tv_name_file  = (TextView) listItem.findViewById(R.id.tv_export_item_name_file);
        TextView tv_date_debut = (TextView) listItem.findViewById(R.id.tv_export_item_date_debut);
        TextView tv_date_fin = (TextView) listItem.findViewById(R.id.tv_export_item_date_fin);
        TextView tv_type_export = (TextView) listItem.findViewById(R.id.tv_export_item_type_export);
        TextView tv_factures_validees = (TextView) listItem.findViewById(R.id.tv_export_item_facture_Validees);
        TextView tv_nbr_facture = (TextView) listItem.findViewById(R.id.tv_export_item_nbr_facture);


        // Only the five document types take the range branch: quote, invoice, customer order,
        // provider order and ALL. Every other type shows a single date under the Datex label, and
        // this branch empties the end-date and validation views of a recycled row.
        if (((ExportParams) items.get(i)).getEntityTypeId() != DocumentType.QUOTE.getValue() && ((ExportParams) items.get(i)).getEntityTypeId() != DocumentType.INVOICE.getValue()
                && ((ExportParams) items.get(i)).getEntityTypeId() != DocumentType.ORDER_CUSTOMER.getValue() && ((ExportParams) items.get(i)).getEntityTypeId() != DocumentType.ORDER_PROVIDER.getValue()
                && ((ExportParams) items.get(i)).getEntityTypeId() != DocumentType.ALL.getValue()
        ) {
            // Only the begin date is formatted here. Any end date held by the export is not shown
            // for these types.
            tv_date_debut.setText(context.getString(R.string.Datex) + " " + AppUtils.nullToDefault(((ExportParams) items.get(i)).formatDateBegin(dateFormat), ""));
            tv_date_fin.setText("");
            tv_factures_validees.setText("");
        }

        else{  // document exports cover a date range and a validation filter
            // Range rows label the begin date with Dex and the end date with Ax. The validation
            // text comes from getValidationLabel for the row's state type id, after the
            // underscores in the Valideexx resource are turned into spaces.
            tv_date_debut.setText(context.getString(R.string.Dex) + " " + AppUtils.nullToDefault(((ExportParams) items.get(i)).formatDateBegin(dateFormat), ""));
            tv_date_fin.setText(context.getString(R.string.Ax) + " " + AppUtils.nullToDefault(((ExportParams) items.get(i)).formatDateEnd(dateFormat), ""));
            tv_factures_validees.setText(context.getString(R.string.Valideexx).replace("_", " ") + AppUtils.getValidationLabel(context, ((ExportParams) items.get(i)).getStateTypeId()));
        }

        // Count, file name and type label are set for every row in either branch, so both layouts
        // carry them. The count is appended as it is, with no formatting.
        tv_nbr_facture.setText( context.getString(R.string.Elementsxx).replace("_", " ") +((ExportParams) items.get(i)).getEntityCount());
        tv_name_file.setText(  ((ExportParams) items.get(i)).getFileName() );
        // The type text uses the same entity type id that chose the branch above, passed through
        // getFilterLabel.
        tv_type_export.setText( context.getString(R.string.Exportxx).replace("_", " ") +  AppUtils.getFilterLabel(context, ((ExportParams)items.get(i)).getEntityTypeId()));



        return listItem;
    }


}
