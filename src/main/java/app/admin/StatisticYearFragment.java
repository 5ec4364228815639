/*
 * Builds a five-year statistics screen from filter arguments. newInstance stores the filters in a
 * Bundle and onCreate copies them into fields. onCreateView runs the yearly query through
 * queryCursor, fills three filter spinners from database cursors, and sets one label and one bar
 * per year. The spinner cursors stay open for as long as their adapters use them and are closed in
 * onDestroyView. The refresh button hands this fragment and its view to OpenStatisticListener.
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
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.CommandeDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.StatType;

import java.util.Calendar;

/**
 * Shows totals for five consecutive years ending at statYear, each as a bar scaled to the highest
 * of those five values.
 */
public class StatisticYearFragment extends Fragment {
    /**
     * Set only in onCreateView and null before that; queryCursor and the adapters rely on context,
     * so they run after it is assigned.
     */
    Activity activity = null;
    Context context = null;

    /* Parametres envoyés*/
    int customerId=0;
    /**
     * Opened in onCreateView for the two spinner queries and closed once both cursors exist.
     */
    CommandeDao commandeRepository = null;
    /**
     * The last of the five years, as text; null or empty is replaced by the current year, and it
     * must parse as an integer.
     */
    String statYear="";
    int typeCommande = 0;
    /**
     * Spinner cursors are kept as fields because their adapters read them while the view is shown;
     * onDestroyView closes them.
     */
    Spinner typeCommandeSpinner = null; Cursor typeCommandeCursor = null;

    /**
     * Defaults to TOTAL_NET; the value NBR_ENTITE switches the screen from amounts to counts.
     */
    int typeStatistique = StatType.TOTAL_NET.getValue();
    Spinner stateInvoiceSpinner = null; Cursor stateInvoiceCursor = null; int stateInvoice=0;
    /**
     * 1 checks the tax box and is passed unchanged to the yearly query.
     */
    int withTax=1;
    int typeCustomer = 0;
    Spinner typeStatSpinner = null; Cursor typeStatCursor=null;
    CheckBox withTaxCheckBox=null;
    LibraryDao stateRepository = null;

    public StatisticYearFragment() {
        // Required empty public constructor
    }

    /**
     * Orders of either kind, customer or provider, are totalled through
     * CommandeDao.queryTotalsByYear; any other document type uses InvoiceDao.queryYearlyTotals.
     * The caller owns the returned cursor and closes it.
     */
    private Cursor queryCursor(int customerId,int documentType,int stateId,int withTax){
        Cursor cursor = null;
        //Selection du repository en fonction du type encours
        if(DocumentType2.ORDER_CUSTOMER.getValue() == documentType || DocumentType2.ORDER_PROVIDER.getValue() == documentType){
            CommandeDao commandeDao = new CommandeDao(context);
            commandeDao.open();
            //Requete Principale
            cursor = commandeDao.queryTotalsByYear(customerId,documentType,stateId,withTax);
            commandeDao.close();
        }else{
            InvoiceDao invoiceRepository = new InvoiceDao(context);
            invoiceRepository.open();
            //Requete Principale
            cursor = invoiceRepository.queryYearlyTotals(customerId, documentType,stateId,withTax);
            invoiceRepository.close();
        }
        return cursor;
    }
    /**
     * Each filter is stored under a key that onCreate reads back; the year travels as a String
     * under "stat_annee".
     */
    public static StatisticYearFragment newInstance(int customerId,int typeCustomer,int typeCommande,int stateInvoice,int typeStatistique,int withTax,String statYear) {
        StatisticYearFragment fragment = new StatisticYearFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id_customer",customerId);
        bundle.putInt("id_type_customer",typeCustomer);
        bundle.putInt("id_type_commande", typeCommande);
        bundle.putInt("id_state_invoice_order", stateInvoice);
        bundle.putInt("type_statistique", typeStatistique);
        bundle.putInt("with_tax", withTax);
        bundle.putString("stat_annee", statYear);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each read sits in its own try, so a failing read leaves that field at its default.
            // For type_statistique and with_tax, containsKey keeps the defaults TOTAL_NET and 1
            // when the key is absent, where getInt would give 0.
            try {statYear=getArguments().getString("stat_annee");}catch (Exception ignored){statYear="";}
            try {customerId=getArguments().getInt("id_customer");}catch (Exception ignored){}
            try {typeCustomer=getArguments().getInt("id_type_customer");}catch (Exception ignored){}
            try {typeCommande=getArguments().getInt("id_type_commande");}catch (Exception ignored){}
            try {stateInvoice=getArguments().getInt("id_state_invoice_order");}catch (Exception ignored){}
            try {typeStatistique=(getArguments().containsKey("type_statistique"))?getArguments().getInt("type_statistique"):typeStatistique;}catch (Exception ignored){}
            try {withTax=(getArguments().containsKey("with_tax"))?getArguments().getInt("with_tax"):withTax;}catch (Exception ignored){}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_statistic_year, container, false);
        activity = getActivity();
        context=getContext();
        stateRepository=new LibraryDao(activity);

        // The current year is used only when no year argument was given.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        withTaxCheckBox=(CheckBox)view.findViewById(R.id.ckb_stat_annee_ttc);
        commandeRepository = new CommandeDao(context);
        commandeRepository.open();
        TextView lb_stat_annee_val_max_device = (TextView) view.findViewById(R.id.lb_stat_annee_val_max_device);
        TextView lb_stat_val_max = (TextView) view.findViewById(R.id.lb_stat_val_max);
        TextView lb_stat_annee1 = (TextView) view.findViewById(R.id.lb_stat_annee1);
        TextView lb_stat_annee2 = (TextView) view.findViewById(R.id.lb_stat_annee2);
        TextView lb_stat_annee3 = (TextView) view.findViewById(R.id.lb_stat_annee3);
        TextView lb_stat_annee4 = (TextView) view.findViewById(R.id.lb_stat_annee4);
        TextView lb_stat_annee5 = (TextView) view.findViewById(R.id.lb_stat_annee5);

        //AUTRE PARAMETRES
        if(statYear==null || statYear.equals("")){
            // For example, an empty argument in calendar year N makes statYear the text "N".
            statYear=year+"";
        }
        AppUtils.setEditTextValueFromView(R.id.txt_stat_annee_derniere_annee, view, statYear);

        withTaxCheckBox.setChecked((withTax==1));

        //Requete initiale
        Cursor cursor = queryCursor(customerId,typeCommande,stateInvoice,withTax);

        //Config spinner
        typeCommandeSpinner = (Spinner) view.findViewById(R.id.ddl_stat_annee_id_type_commande);
        stateInvoiceSpinner = (Spinner) view.findViewById(R.id.ddl_stat_annee_id_state_invoice);
        typeStatSpinner = (Spinner) view.findViewById(R.id.ddl_stat_annee_id_type_stat);

        //Gestion Type souhaité
        typeCommandeCursor = commandeRepository.queryTypeCommandes(true,getString(R.string.str_Toutes),typeCustomer);
        // Order types are filtered by typeCustomer, and the spinner shows the name_type_commande
        // column.
        SimpleCursorAdapter typeCommandeAdapter = new SimpleCursorAdapter(context,R.layout.lyt_type_commande_item_spn,typeCommandeCursor,new String[]{"name_type_commande"},new int[]{R.id.TV_name_type_commande_item});
        typeCommandeAdapter.setDropDownViewResource(R.layout.lyt_type_commande_item_spn);
        typeCommandeSpinner.setAdapter(typeCommandeAdapter);

        //Type Stat
        typeStatCursor = commandeRepository.queryStatTypes(false,"");
        SimpleCursorAdapter typeStatAdapter = new SimpleCursorAdapter(context,R.layout.lyt_item_spn,typeStatCursor,new String[]{"name"},new int[]{R.id.TV_name_item});
        typeStatAdapter.setDropDownViewResource(R.layout.lyt_item_spn);
        typeStatSpinner.setAdapter(typeStatAdapter);
        // Closed only after both the order-type and stat-type cursors have been created from it.
        commandeRepository.close();

        //State Invoice
        stateRepository.open();
        stateInvoiceCursor = stateRepository.getLibraryCursor (true,"", LibraryType.STATE_INVOICE_ORDER.getValue());
        SimpleCursorAdapter stateInvoiceAdapter = new SimpleCursorAdapter(context,R.layout.lyt_library_item_spn,stateInvoiceCursor,new String[]{"name_library"},new int[]{R.id.TV_Name_library});
        stateInvoiceAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        stateInvoiceSpinner.setAdapter(stateInvoiceAdapter);
        stateRepository.close();

        int pos;
        // Selection is changed only for nonzero ids; findPosition turns an id into its row
        // position in the matching cursor.
        if(typeCommande!=0){
            pos = AppUtils.findPosition(typeCommande, typeCommandeCursor);
            typeCommandeSpinner.setSelection(pos);
        }
        if(typeStatistique!=0){
            pos = AppUtils.findPosition(typeStatistique, typeStatCursor);
            typeStatSpinner.setSelection(pos);
        }
        if(stateInvoice!=0){
            pos = AppUtils.findPosition(stateInvoice, stateInvoiceCursor);
            stateInvoiceSpinner.setSelection(pos);
        }

        // Integer.parseInt throws NumberFormatException if statYear is not a whole number.
        int number_year = Integer.parseInt(statYear);
        float val_max = 0;
        float anne1_val = 0;
        float anne2_val = 0;
        float anne3_val = 0;
        float anne4_val = 0;
        float anne5_val = 0;
        // For a last year N, the bars cover N, N-1, N-2, N-3 and N-4, top to bottom.
        int annee2 = number_year-1;
        int annee3 = number_year-2;
        int annee4 = number_year-3;
        int annee5 = number_year-4;

        //Placement des labels
        if(typeStatistique==StatType.NBR_ENTITE.getValue()) {
            lb_stat_val_max.setText(R.string.nbr_maxx);
            lb_stat_annee_val_max_device.setText("");
        }else{
            lb_stat_annee_val_max_device.setText(AppUtils.getSettingValue(context, "DEVISE"));
        }
        lb_stat_annee1.setText(number_year + ":");
        lb_stat_annee2.setText(annee2 + ":");
        lb_stat_annee3.setText(annee3 + ":");
        lb_stat_annee4.setText(annee4 + ":");
        lb_stat_annee5.setText(annee5 + ":");

        // Each row's year is matched against the five shown years, and rows for other years are
        // ignored. A year without a row stays 0. Count mode reads column 2 as an int; otherwise
        // column 1 is read as a float and rounded through roundToPrecision.
        if(cursor!=null) {
            if(cursor.getCount()>0){
                //Obtention des valeurs pour l'affichage
                cursor.moveToFirst();
                // Column 0 holds the year as text, column 1 the amount and column 2 the count.
                do{
                    if(Integer.parseInt(cursor.getString(0))==number_year){//Annee actuelle
                        anne1_val = (typeStatistique==StatType.NBR_ENTITE.getValue())?cursor.getInt(2):AppUtils.roundToPrecision(cursor.getFloat(1));
                    }else if(Integer.parseInt(cursor.getString(0))==annee2){
                        anne2_val = (typeStatistique==StatType.NBR_ENTITE.getValue())?cursor.getInt(2):AppUtils.roundToPrecision(cursor.getFloat(1));
                    }else if(Integer.parseInt(cursor.getString(0))==annee3){
                        anne3_val = (typeStatistique==StatType.NBR_ENTITE.getValue())?cursor.getInt(2):AppUtils.roundToPrecision(cursor.getFloat(1));
                    }else if(Integer.parseInt(cursor.getString(0))==annee4){
                        anne4_val = (typeStatistique==StatType.NBR_ENTITE.getValue())?cursor.getInt(2):AppUtils.roundToPrecision(cursor.getFloat(1));
                    }else if(Integer.parseInt(cursor.getString(0))==annee5){
                        anne5_val = (typeStatistique==StatType.NBR_ENTITE.getValue())?cursor.getInt(2):AppUtils.roundToPrecision(cursor.getFloat(1));
                    }
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        // The maximum and the bar scale come from the five years shown only.
        val_max = Math.max(Math.max(Math.max(anne1_val, anne2_val), Math.max(anne3_val, anne4_val)), anne5_val);
        // The maximum is written as the float's text passed through stripTrailingZero, the same
        // treatment each year's label gets.
        AppUtils.setEditTextValueFromView(R.id.txt_stat_val_max, view, AppUtils.stripTrailingZero(val_max+""));

        ProgressBar prb_annee1 = (ProgressBar) view.findViewById(R.id.prb_annee1);
        ProgressBar prb_annee2 = (ProgressBar) view.findViewById(R.id.prb_annee2);
        ProgressBar prb_annee3 = (ProgressBar) view.findViewById(R.id.prb_annee3);
        ProgressBar prb_annee4 = (ProgressBar) view.findViewById(R.id.prb_annee4);
        ProgressBar prb_annee5= (ProgressBar) view.findViewById(R.id.prb_annee5);

        TextView lb_stat_annee1_val = (TextView) view.findViewById(R.id.lb_stat_annee1_val);
        TextView lb_stat_annee2_val = (TextView) view.findViewById(R.id.lb_stat_annee2_val);
        TextView lb_stat_annee3_val = (TextView) view.findViewById(R.id.lb_stat_annee3_val);
        TextView lb_stat_annee4_val = (TextView) view.findViewById(R.id.lb_stat_annee4_val);
        TextView lb_stat_annee5_val = (TextView) view.findViewById(R.id.lb_stat_annee5_val);

        lb_stat_annee1_val.setText(AppUtils.stripTrailingZero(anne1_val+""));
        lb_stat_annee2_val.setText(AppUtils.stripTrailingZero(anne2_val+""));
        lb_stat_annee3_val.setText(AppUtils.stripTrailingZero(anne3_val+""));
        lb_stat_annee4_val.setText(AppUtils.stripTrailingZero(anne4_val+""));
        lb_stat_annee5_val.setText(AppUtils.stripTrailingZero(anne5_val+""));

        // Both the maximum and the progress values are cut to int. For example, a maximum of 12.7
        // and a value of 6.4 become 12 and 6, so that bar is half full.
        prb_annee1.setMax((int) val_max);
        prb_annee2.setMax((int) val_max);
        prb_annee3.setMax((int) val_max);
        prb_annee4.setMax((int) val_max);
        prb_annee5.setMax((int) val_max);

        prb_annee1.setProgress((int) anne1_val);
        prb_annee2.setProgress((int) anne2_val);
        prb_annee3.setProgress((int) anne3_val);
        prb_annee4.setProgress((int) anne4_val);
        prb_annee5.setProgress((int) anne5_val);

        Button refresh = (Button) view.findViewById(R.id.btn_stat_annee_refresh);
        // The listener receives this fragment and its root view, so it can read the on-screen
        // filters.
        refresh.setOnClickListener(new OpenStatisticListener(this, view));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(typeCommandeCursor!=null) typeCommandeCursor.close();
        if(typeStatCursor!=null) typeStatCursor.close();
        if(stateInvoiceCursor!=null) stateInvoiceCursor.close();
    }
}
