/*
 * Shows one statistic per day over fourteen consecutive days, as a column of date labels, value
 * labels and progress bars. Filter values arrive as fragment arguments: newInstance packs them and
 * onCreate unpacks them. onCreateView then works out the start date, fetches a date-keyed table of
 * totals from the order or invoice store through computeStatistics, fills the filter spinners from
 * database cursors, and scales every bar against the largest day value. The order DAO and the
 * three spinner cursors stay open while the view lives and are released in onDestroyView; a
 * refresh button hands the fragment and its root view to StatisticClickListener.
 */
package app.admin;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;

import app.database.CommandeDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.StatType;

public class StatisticDayFragment extends Fragment {

    /**
     * Android re-creates fragments through a public no-argument constructor, so filters travel in
     * the argument bundle built by newInstance rather than through constructor parameters.
     */
    public StatisticDayFragment(){

    }


    /**
     * The host activity and context are captured in onCreateView and are null before it runs; the
     * DAOs, adapters and date listener created there all depend on them.
     */
    Activity activity =null;
    Context context =null;
    /**
     * Read from the FORMAT_DATE setting, with 1 given as parseIntSafe's fallback, and passed to
     * every swapMonthAndDay and addDaysToDate call so that labels and table keys are built the
     * same way.
     */
    int dateOffset;
    /**
     * The filter ids default to 0, and Bundle.getInt also yields 0 for a missing key; a 0 leaves
     * the matching spinner on its first row (see the selection checks in onCreateView).
     */
    int customerId =0;
    int typeCustomerId =0;
    int typeCommandeId =0;
    int stateInvoiceId =0;
    /**
     * An empty or null value means the window starts at the default date computed in onCreateView.
     */
    String statDateFilter ="";
    /**
     * Kept when the arguments have no type_statistique key; it also decides the NBR_ENTITE label
     * switch in onCreateView.
     */
    int statisticType =StatType.TOTAL_NET.getValue();
    /**
     * A value of 1 ticks ckbTax, and the value is forwarded unchanged to totalsByDate; it stays 1
     * when the with_tax key is absent.
     */
    int withTax =1;
    CommandeDao dbHelper;
    /**
     * Library DAO used only for the state list; unlike dbHelper it is closed again before
     * onCreateView returns.
     */
    LibraryDao invoiceStateStore;

    CheckBox ckbTax =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each read sits in its own try, so one failing key doesn't stop the rest.
        if(getArguments()!=null){
            try{ customerId = getArguments().getInt("id_customer");}catch (Exception ex){}
            try{ typeCustomerId = getArguments().getInt("id_type_customer");}catch (Exception ex){}
            try{ typeCommandeId = getArguments().getInt("id_type_commande");}catch (Exception ex){}
            try{ stateInvoiceId = getArguments().getInt("id_state_invoice_order");}catch (Exception ex){}
            // containsKey keeps the field's default instead of taking getInt's 0 when the key is
            // missing.
            try{ statisticType = getArguments().containsKey("type_statistique")? getArguments().getInt("type_statistique") : statisticType;}catch (Exception ex){}
            // getString gives null for a missing key; onCreateView treats null like an empty
            // string and substitutes the default start date.
            try{ statDateFilter = getArguments().getString("stat_date_filtre");}catch (Exception ex){}
            try{ withTax = getArguments().containsKey("with_tax")? getArguments().getInt("with_tax") : withTax;}catch (Exception ex){}
        }
    }

    /**
     * The key strings here must match the ones read back in onCreate, or the values are silently
     * dropped.
     */
    public static StatisticDayFragment newInstance(int customerId, int typeCustomerId,
                                                   int typeOrderId, int stateId, int statType,
                                                   String statDate, int withTax) {
        // Every argument is always written, so a fragment built here never falls back to the
        // defaults in onCreate; statDate may still be null or empty.
        StatisticDayFragment fragment = new StatisticDayFragment();
        Bundle args = new Bundle();
        args.putInt("id_customer", customerId);
        args.putInt("id_type_customer", typeCustomerId);
        args.putInt("id_type_commande", typeOrderId);
        args.putInt("id_state_invoice_order", stateId);
        args.putInt("type_statistique", statType);
        args.putInt("with_tax", withTax);
        args.putString("stat_date_filtre", statDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns whatever the chosen DAO's totalsByDate builds for the range and filters.
     * onCreateView looks values up by date string and casts each one to String. Each call opens
     * its own DAO and closes it before returning.
     */
    private Hashtable computeStatistics(int typeStat, String dateFrom, String dateTo, int customerId,
                                        int stateId, int typeOrder, int withTaxFlag) {
        Hashtable stats = new Hashtable();
        // Only the two order document types go to the order store; every other type id, including
        // 0, is answered by the invoice store.
        if (typeOrder == DocumentType2.ORDER_CUSTOMER.getValue()
                || typeOrder == DocumentType2.ORDER_PROVIDER.getValue()) {
            CommandeDao orderDao = new CommandeDao(context);
            orderDao.open();
            stats = orderDao.totalsByDate(typeStat, dateFrom, dateTo, customerId, stateId, typeOrder,withTaxFlag);
            orderDao.close();
        } else {
            InvoiceDao invoiceDao = new InvoiceDao(context);
            invoiceDao.open();
            stats = invoiceDao.totalsByDate(typeStat, dateFrom, dateTo, customerId, stateId, typeOrder,withTaxFlag);
            invoiceDao.close();
        }
        return stats;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistic_day, container, false);

        activity = getActivity();

        context= getContext();

        // Must be read before any date below is computed, since every date helper takes it.
        dateOffset = AppUtils.parseIntSafe(AppUtils
                .getSettingValue(context, "FORMAT_DATE"), 1);

        // Default start is addDaysToDate with a null base and -13 days; together with the +13 end
        // date of the query it covers the same 14 days the labels show.
        String default_date = AppUtils.addDaysToDate(null, -13, true, dateOffset);

        // Its checked state is set from withTax below; ckbTax is a field, so it can still be
        // reached after this method returns.
        ckbTax =(CheckBox) v.findViewById(R.id.ckb_stat_jour_ttc);

        Hashtable stats = new Hashtable();

        dbHelper = new CommandeDao(context);
        invoiceStateStore = new LibraryDao(activity);

        // Kept open after this method: the type-commande and stat-type cursors come from this DAO
        // and back the spinner adapters until onDestroyView closes it.
        dbHelper.open();

        // An empty or missing filter adopts the default date; otherwise the filter wins and the
        // button shows it instead. Either way, statDateFilter is non-empty from here on and is the
        // text shown on the button and the first label.
        if(statDateFilter==null || statDateFilter.equals("")){
            statDateFilter =default_date;
        }else{
            default_date = statDateFilter;
        }

        AppUtils.setButtonTextFromView(R.id.btn_stat_jour_date,v,default_date);
        ckbTax.setChecked(withTax==1);

        // The filter text goes through swapMonthAndDay before the query, and the end date is 13
        // days after that start, giving a 14-day window; this end date uses the false flag, while
        // the display labels below use true.
        stats = computeStatistics(statisticType, AppUtils.swapMonthAndDay(statDateFilter, dateOffset),
                AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset), 13, false,dateOffset), customerId,
                stateInvoiceId,typeCommandeId,withTax);

        Button btn_stat_jour_date = (Button) v.findViewById(R.id.btn_stat_jour_date);
        // Date picker listener for the start-date button, built with the same dateOffset as the
        // labels.
        btn_stat_jour_date.setOnClickListener( AppUtils.createDateButtonListener(activity,context,null,dateOffset) );

        //type commande
        spnTypeCommande = (Spinner) v.findViewById(R.id.ddl_stat_id_type_commande);

        spnStateInvoice = (Spinner) v.findViewById(R.id.ddl_stat_day_id_state_invoice);
        spnStatType = (Spinner) v.findViewById(R.id.ddl_stat_day_id_type_stat);

        cursorTypeCommande = dbHelper.queryTypeCommandes(
                true,
                getString(R.string.str_Toutes),
                typeCustomerId);

        // The column names in each adapter's from array must exist in the cursor its query
        // returns, and CursorAdapter also needs an _id column; otherwise building the adapter
        // throws.
        SimpleCursorAdapter typeAdapter =
                new SimpleCursorAdapter(context,
                        R.layout.lyt_type_commande_item_spn,
                        cursorTypeCommande,
                        new String[] {"name_type_commande"},
                        new int[] {R.id.TV_name_type_commande_item });

        typeAdapter.setDropDownViewResource(R.layout.lyt_type_commande_item_spn);
        spnTypeCommande.setAdapter(typeAdapter);

        cursorItem = dbHelper.queryStatTypes(false,"");

        SimpleCursorAdapter itemAdapter =
                new SimpleCursorAdapter(context,
                        R.layout.lyt_item_spn,
                        cursorItem,
                        new String[] {"name"},
                        new int[] {R.id.TV_name_item });

        itemAdapter.setDropDownViewResource(R.layout.lyt_item_spn);
        spnStatType.setAdapter(itemAdapter);

        // Opened only for the state query; it is closed right after that spinner's adapter is set.
        invoiceStateStore.open();
        //state order and invoice
        cursorStateInvoice = invoiceStateStore.getLibraryCursor(true,"", LibraryType.STATE_INVOICE_ORDER.getValue());
        SimpleCursorAdapter stateAdapter =
                new SimpleCursorAdapter(context,
                        R.layout.lyt_library_item_spn,
                        cursorStateInvoice,
                        new String[] {"name_library"},
                        new int[] {R.id.TV_Name_library });

        stateAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        spnStateInvoice.setAdapter(stateAdapter);

        invoiceStateStore.close();

        // A zero id keeps the spinner on its first row. Otherwise findPosition maps the stored id
        // to a row index in the cursor backing that spinner, so cursor rows and spinner rows must
        // stay in the same order.
        if(typeCommandeId!=0){
            int pos= AppUtils.findPosition(typeCommandeId,cursorTypeCommande);
            spnTypeCommande.setSelection(pos);
        }

        if(statisticType!=0){
            int pos= AppUtils.findPosition(statisticType,cursorItem);
            spnStatType.setSelection(pos);
        }

        if(stateInvoiceId !=0){
            int pos= AppUtils.findPosition(stateInvoiceId,cursorStateInvoice);
            spnStateInvoice.setSelection(pos);
        }

        TextView lb_stat_jour_val_max_device =  (TextView) v.findViewById(R.id.lb_stat_jour_val_max_device);
        TextView lb_stat_val_max =  (TextView) v.findViewById(R.id.lb_stat_val_max);
        EditText txt_stat_val_max =  (EditText) v.findViewById(R.id.txt_stat_val_max);

        TextView lb_stat_1 =  (TextView) v.findViewById(R.id.lb_stat_1);
        TextView lb_stat_2 =  (TextView) v.findViewById(R.id.lb_stat_2);
        TextView lb_stat_3 =  (TextView) v.findViewById(R.id.lb_stat_3);
        TextView lb_stat_4 =  (TextView) v.findViewById(R.id.lb_stat_4);
        TextView lb_stat_5 =  (TextView) v.findViewById(R.id.lb_stat_5);
        TextView lb_stat_6 =  (TextView) v.findViewById(R.id.lb_stat_6);
        TextView lb_stat_7 =  (TextView) v.findViewById(R.id.lb_stat_7);
        TextView lb_stat_8 =  (TextView) v.findViewById(R.id.lb_stat_8);
        TextView lb_stat_9 =  (TextView) v.findViewById(R.id.lb_stat_9);
        TextView lb_stat_10 =  (TextView) v.findViewById(R.id.lb_stat_10);
        TextView lb_stat_11 =  (TextView) v.findViewById(R.id.lb_stat_11);
        TextView lb_stat_12 =  (TextView) v.findViewById(R.id.lb_stat_12);
        TextView lb_stat_13 =  (TextView) v.findViewById(R.id.lb_stat_13);
        TextView lb_stat_14 =  (TextView) v.findViewById(R.id.lb_stat_14);

        // Count statistics clear the currency unit and relabel the maximum field; every other type
        // shows the DEVISE setting as the unit.
        if(statisticType ==StatType.NBR_ENTITE.getValue()){
            lb_stat_val_max.setText(R.string.nbr_maxx);
            lb_stat_jour_val_max_device.setText("");
        }else{
            lb_stat_jour_val_max_device.setText(AppUtils.getSettingValue(context, "DEVISE"));
        }

        // labels of 14 consecutive days starting at the filter date
        lb_stat_1.setText(statDateFilter);
        // Days 2 to 14 convert the filter with swapMonthAndDay, add 1 to 13 days and format with
        // the true flag. Day 1 shows the filter text unchanged, so its format must already match
        // the others.
        lb_stat_2.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),1,true,dateOffset) );
        lb_stat_3.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),2,true,dateOffset) );
        lb_stat_4.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),3,true,dateOffset) );
        lb_stat_5.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),4,true,dateOffset) );
        lb_stat_6.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),5,true,dateOffset) );
        lb_stat_7.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),6,true,dateOffset) );
        lb_stat_8.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),7,true,dateOffset) );
        lb_stat_9.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),8,true,dateOffset) );
        lb_stat_10.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),9,true,dateOffset) );
        lb_stat_11.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),10,true,dateOffset) );
        lb_stat_12.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),11,true,dateOffset) );
        lb_stat_13.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),12,true,dateOffset) );
        lb_stat_14.setText("" + AppUtils.addDaysToDate(AppUtils.swapMonthAndDay(statDateFilter,dateOffset),13,true,dateOffset) );

        // maxVal starts at 0, so it stays 0 when no day has data or every value is negative; days
        // missing from the table keep a value of 0.
        float tempVal = 0, maxVal =0;
        float value_1 =0, value_2 =0,value_3 =0,value_4 =0,value_5 =0,value_6 =0,value_7 =0,
                value_8 =0,value_9 =0,value_10 =0,value_11 =0,value_12 =0,value_13 =0,value_14 =0;

        // A null or empty table skips all fourteen lookups and leaves every bar and value label at
        // 0.
        if(stats != null && stats.size()>0){

            // Each key is rebuilt from the label text through swapMonthAndDay. It only hits if the
            // DAO keyed its table with exactly that string; a format mismatch shows zeros with no
            // error.
            String dayKey = AppUtils.swapMonthAndDay(""+lb_stat_1.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                // Table values are cast to String and read by parseRoundedFloat with 0 as its
                // second argument; the cast throws if the DAO stored another type.
                tempVal = value_1 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            // The same lookup-and-max step repeats for days 2 to 14; each value_N feeds both its
            // value label and its bar.
            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_2.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_2 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_3.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_3 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_4.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_4 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_5.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_5 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_6.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_6 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_7.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_7 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_8.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_8 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_9.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_9 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }


            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_10.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_10 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_11.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_11 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_12.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_12 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_13.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_13 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

            dayKey = AppUtils.swapMonthAndDay(""+lb_stat_14.getText(),dateOffset);
            if( stats.containsKey(dayKey) ){
                tempVal = value_14 = AppUtils.parseRoundedFloat((String) stats.get(dayKey),0);
                if( maxVal < tempVal ){
                    maxVal = tempVal;
                }
            }

        }

        // Progress bars take ints, so the max and each value are truncated toward zero. For
        // example, values 40.6 and 120.9 become progress 40 of max 120, which is a third of the
        // bar.
        int maxValInt = (int)maxVal;
        // The max field shows the float's string form (for example "120.0") passed through
        // stripTrailingZero, not the truncated int.
        AppUtils.setEditTextValueFromView( R.id.txt_stat_val_max, v, AppUtils.stripTrailingZero("" + maxVal) );

        ProgressBar prb_1 = (ProgressBar) v.findViewById(R.id.prb_1);
        ProgressBar prb_2 = (ProgressBar) v.findViewById(R.id.prb_2);
        ProgressBar prb_3 = (ProgressBar) v.findViewById(R.id.prb_3);
        ProgressBar prb_4 = (ProgressBar) v.findViewById(R.id.prb_4);
        ProgressBar prb_5 = (ProgressBar) v.findViewById(R.id.prb_5);
        ProgressBar prb_6 = (ProgressBar) v.findViewById(R.id.prb_6);
        ProgressBar prb_7 = (ProgressBar) v.findViewById(R.id.prb_7);
        ProgressBar prb_8 = (ProgressBar) v.findViewById(R.id.prb_8);
        ProgressBar prb_9 = (ProgressBar) v.findViewById(R.id.prb_9);
        ProgressBar prb_10 = (ProgressBar) v.findViewById(R.id.prb_10);
        ProgressBar prb_11 = (ProgressBar) v.findViewById(R.id.prb_11);
        ProgressBar prb_12 = (ProgressBar) v.findViewById(R.id.prb_12);
        ProgressBar prb_13 = (ProgressBar) v.findViewById(R.id.prb_13);
        ProgressBar prb_14 = (ProgressBar) v.findViewById(R.id.prb_14);

        TextView lb_stat_1_val= (TextView) v.findViewById(R.id.lb_stat_1_val);
        TextView lb_stat_2_val= (TextView) v.findViewById(R.id.lb_stat_2_val);
        TextView lb_stat_3_val= (TextView) v.findViewById(R.id.lb_stat_3_val);
        TextView lb_stat_4_val= (TextView) v.findViewById(R.id.lb_stat_4_val);
        TextView lb_stat_5_val= (TextView) v.findViewById(R.id.lb_stat_5_val);
        TextView lb_stat_6_val= (TextView) v.findViewById(R.id.lb_stat_6_val);
        TextView lb_stat_7_val= (TextView) v.findViewById(R.id.lb_stat_7_val);
        TextView lb_stat_8_val= (TextView) v.findViewById(R.id.lb_stat_8_val);
        TextView lb_stat_9_val= (TextView) v.findViewById(R.id.lb_stat_9_val);
        TextView lb_stat_10_val= (TextView) v.findViewById(R.id.lb_stat_10_val);
        TextView lb_stat_11_val= (TextView) v.findViewById(R.id.lb_stat_11_val);
        TextView lb_stat_12_val= (TextView) v.findViewById(R.id.lb_stat_12_val);
        TextView lb_stat_13_val= (TextView) v.findViewById(R.id.lb_stat_13_val);
        TextView lb_stat_14_val= (TextView) v.findViewById(R.id.lb_stat_14_val);

        // Days with no table entry show the 0 they were initialised with, after stripTrailingZero.
        lb_stat_1_val.setText(AppUtils.stripTrailingZero(""+value_1));
        lb_stat_2_val.setText(AppUtils.stripTrailingZero(""+value_2));
        lb_stat_3_val.setText(AppUtils.stripTrailingZero(""+value_3));
        lb_stat_4_val.setText(AppUtils.stripTrailingZero(""+value_4));
        lb_stat_5_val.setText(AppUtils.stripTrailingZero(""+value_5));
        lb_stat_6_val.setText(AppUtils.stripTrailingZero(""+value_6));
        lb_stat_7_val.setText(AppUtils.stripTrailingZero(""+value_7));
        lb_stat_8_val.setText(AppUtils.stripTrailingZero(""+value_8));
        lb_stat_9_val.setText(AppUtils.stripTrailingZero(""+value_9));
        lb_stat_10_val.setText(AppUtils.stripTrailingZero(""+value_10));
        lb_stat_11_val.setText(AppUtils.stripTrailingZero(""+value_11));
        lb_stat_12_val.setText(AppUtils.stripTrailingZero(""+value_12));
        lb_stat_13_val.setText(AppUtils.stripTrailingZero(""+value_13));
        lb_stat_14_val.setText(AppUtils.stripTrailingZero(""+value_14));

        // All bars share one max, so their lengths compare across days; when maxValInt is 0, every
        // bar is empty.
        prb_1.setMax(maxValInt);
        prb_2.setMax(maxValInt);
        prb_3.setMax(maxValInt);
        prb_4.setMax(maxValInt);
        prb_5.setMax(maxValInt);
        prb_6.setMax(maxValInt);
        prb_7.setMax(maxValInt);
        prb_8.setMax(maxValInt);
        prb_9.setMax(maxValInt);
        prb_10.setMax(maxValInt);
        prb_11.setMax(maxValInt);
        prb_12.setMax(maxValInt);
        prb_13.setMax(maxValInt);
        prb_14.setMax(maxValInt);

        prb_1.setProgress((int) value_1);
        prb_2.setProgress((int) value_2);
        prb_3.setProgress((int) value_3);
        prb_4.setProgress((int) value_4);
        prb_5.setProgress((int) value_5);
        prb_6.setProgress((int) value_6);
        prb_7.setProgress((int) value_7);
        prb_8.setProgress((int) value_8);
        prb_9.setProgress((int) value_9);
        prb_10.setProgress((int) value_10);
        prb_11.setProgress((int) value_11);
        prb_12.setProgress((int) value_12);
        prb_13.setProgress((int) value_13);
        prb_14.setProgress((int) value_14);

        Button button_stat_jour_refresh=(Button) v.findViewById(R.id.btn_stat_refresh);
        button_stat_jour_refresh.setOnClickListener( new StatisticClickListener(this,v) );

        return v;
    }

    /**
     * Releases the three spinner cursors and the order DAO opened in onCreateView, nulling each
     * one so that a repeated call skips it; the library DAO was already closed in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if(cursorTypeCommande!=null){
            cursorTypeCommande.close();
            cursorTypeCommande=null;
        }
        if(cursorItem!=null){
            cursorItem.close();
            cursorItem=null;
        }
        if(cursorStateInvoice!=null){
            cursorStateInvoice.close();
            cursorStateInvoice=null;
        }
        if(dbHelper!=null){
            dbHelper.close();
            dbHelper=null;
        }
        super.onDestroyView();
    }

    //filter spinners and their cursors
    Spinner spnTypeCommande=null;
    /**
     * The spinner fields are assigned in onCreateView; each cursor backs the adapter of the
     * spinner beside it and stays open until onDestroyView.
     */
    Cursor cursorTypeCommande=null;

    Spinner spnStateInvoice=null;
    Cursor cursorStateInvoice=null;

    Spinner spnStatType=null;
    /**
     * Holds the statistic-type list from dbHelper.queryStatTypes; findPosition also reads it to
     * preselect statisticType.
     */
    Cursor cursorItem=null;

}
