/*
 * Shows one year of order or invoice totals as twelve monthly progress bars with value labels,
 * plus spinners for order type, statistic type and state. newInstance packs the filters into
 * fragment arguments under fixed keys, and onCreate copies them into fields. onCreateView then
 * runs the monthly query, fills the spinners from cursors, selects the stored filters, and scales
 * every bar against the year's largest value. The order connection and the three spinner cursors
 * stay open for the life of the view and are closed in onDestroyView. The refresh button gets a
 * StatisticOpenListener built around this fragment.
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

import java.util.Calendar;

import app.database.CommandeDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.StatType;

/**
 * The fields have package access, so other classes in app.admin can read and write the filter
 * values and widgets directly.
 */
public class MonthlyStatisticFragment extends Fragment
{
    /**
     * activity and context are assigned only in onCreateView, so they stay null until the view has
     * been built.
     */
    Activity activity                       = null;
    Context  context                        = null;
    /**
     * customerId and customerType fall back to 0 when their argument is missing. customerType also
     * filters which order types the order type spinner offers.
     */
    int customerId                          = 0;
    /**
     * Year as text. It can become null when stat_annee is absent, and a null or empty value makes
     * onCreateView fall back to the current calendar year.
     */
    String   year                           = "";
    /**
     * Opened in onCreateView and kept open while the order type and statistic type cursors, which
     * it produced, back their spinners. It is closed in onDestroyView.
     */
    CommandeDao orderDb                     = null;
    /**
     * orderType, stateId and statType are compared with cursor row ids. onCreateView moves a
     * spinner only when its value is not 0, so 0 leaves the spinner on its first row.
     */
    int orderType                           = 0;
    Spinner  orderTypeSpinner               = null;
    Cursor   orderTypeCursor                = null;
    /**
     * Starts as TOTAL_NET and is replaced only when the arguments contain type_statistique.
     * NBR_ENTITE switches the whole display from amounts to counts.
     */
    int statType                            = StatType.TOTAL_NET.getValue();
    Spinner  stateSpinner                   = null;
    Cursor   stateCursor                    = null;
    int stateId                             = 0;
    /**
     * A value of 1 checks the tax checkbox and any other value leaves it unchecked. It stays 1
     * unless with_tax is present in the arguments.
     */
    int withTax                             = 1;
    int customerType                        = 0;
    Spinner  statTypeSpinner                = null;
    Cursor   statTypeCursor                 = null;
    CheckBox withTaxCheckBox                = null;


    /**
     * Library access used only while the state spinner is filled. It is opened just before that
     * query and closed just after.
     */
    LibraryDao stateHelper;

    /*****************************************************************/
    private Cursor queryStatistics(String year, int customerId, int orderType, int stateId, int withTax)
    {
        // Picks the table by order type and returns one row per month for the given filters. The
        // caller owns the returned cursor and must close it.
        Cursor cursor = null;

        // ORDER_CUSTOMER and ORDER_PROVIDER go to the order table. Every other value, including
        // the default 0, goes to the invoice query.
        if((DocumentType2.ORDER_CUSTOMER.getValue() == orderType) || (DocumentType2.ORDER_PROVIDER.getValue() == orderType))
        {
            // Each branch opens its own short-lived DAO, passes the same five filters, and closes
            // the DAO before the cursor is returned.
            CommandeDao commandeDb = new CommandeDao(context);
            commandeDb.open();
            cursor = commandeDb.queryTotalsByMonth(year, customerId, orderType, stateId, withTax);
            commandeDb.close();
        }
        else
        {
            InvoiceDao invoiceDb = new InvoiceDao(context);
            invoiceDb.open();
            cursor = invoiceDb.queryMonthlyTotals(year, customerId, orderType, stateId, withTax);
            invoiceDb.close();
        }

        return cursor;

    }

    /**
     * The keys written here are the ones onCreate reads back, and the same names
     * OpenStatisticListener puts into its Intent extras, so renaming a key means renaming it in
     * every place.
     */
    public static MonthlyStatisticFragment newInstance(int customerId, int customerType, int idTypeCommande, int idStateInvoice, int typeStatistique, int withTax, String statAnnee)
    {

        MonthlyStatisticFragment f = new MonthlyStatisticFragment();

        Bundle extras = new Bundle();

        extras.putInt("id_customer", customerId);
        extras.putInt("id_type_customer", customerType);
        extras.putInt("id_type_commande", idTypeCommande);
        extras.putInt("id_state_invoice_order", idStateInvoice);
        extras.putInt("type_statistique", typeStatistique);
        extras.putInt("with_tax", withTax);
        extras.putString("stat_annee", statAnnee);


        // Arguments are restored when the system re-creates the fragment, whereas constructor
        // parameters would be lost, so the filters travel in this Bundle.
        f.setArguments(extras);
        return f;

    }

    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);

        // Bundle.getInt returns 0 for a missing key, so the first four filters fall back to 0.
        // getString returns null, which onCreateView turns into the current year.
        if (getArguments() != null)
        {
            try
            {
                customerId = getArguments().getInt("id_customer");
            }
            catch (Exception e) { }

            try
            {
                customerType = getArguments().getInt("id_type_customer");
            }
            catch (Exception e) { }

            try
            {
                orderType = getArguments().getInt("id_type_commande");
            }
            catch (Exception e) { }

            try
            {
                stateId = getArguments().getInt("id_state_invoice_order");
            }
            catch (Exception e) { }

            try
            {
                year = getArguments().getString("stat_annee");
            }
            catch (Exception e) { }

            try
            {
                // containsKey guards the two fields whose defaults are not 0, so TOTAL_NET and 1
                // survive when the keys are absent.
                if (getArguments().containsKey("type_statistique"))
                    statType = getArguments().getInt("type_statistique");

            }
            catch (Exception e) { }

            try
            {
                if (getArguments().containsKey("with_tax"))
                    withTax = getArguments().getInt("with_tax");
            }
            catch (Exception e) { }
        }
    }

    /*****************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_statistic_month, container, false);


        activity = getActivity();
        context = getContext();

        // The current year is used only when no year argument was given. The year field itself is
        // left unchanged.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        withTaxCheckBox = (CheckBox) rootView.findViewById(R.id.ckb_stat_mois_ttc);

        stateHelper = new LibraryDao(activity);
        orderDb = new CommandeDao(context);
        // Left open after this method returns because the order type and statistic type spinner
        // cursors are read through it.
        orderDb.open();

        String annee = "";
        // The edit field and the query both take annee, so the year shown matches the year the
        // bars are computed for.
        if(year != null && !year.equals(""))
        {
            annee = year;
            AppUtils.setEditTextValueFromView(R.id.txt_stat_annee, rootView, year);
        }
        else
        {
            annee = "" + currentYear;
            AppUtils.setEditTextValueFromView(R.id.txt_stat_annee, rootView, annee);
        }

        // etat de la case à cocher TTC
        withTaxCheckBox.setChecked((withTax == 1));


        // The totals are queried from the argument values before the spinners exist, so the bars
        // reflect the filters passed in. The spinners are only moved to match those filters
        // afterwards.
        Cursor cursorForValues = queryStatistics(annee, customerId, orderType, stateId, withTax);

        orderTypeSpinner = (Spinner) rootView.findViewById(R.id.ddl_stat_id_type_commande);
        stateSpinner = (Spinner) rootView.findViewById(R.id.ddl_stat_id_state_invoice);
        statTypeSpinner = (Spinner) rootView.findViewById(R.id.ddl_stat_id_type_stat);


        // Affichage des types de commande
        orderTypeCursor = orderDb.queryTypeCommandes(true, getString(R.string.str_Toutes), customerType);

        // The adapter binds name_type_commande to the item text. SimpleCursorAdapter also needs an
        // _id column, and that row id is what getSelectedItemId returns and what findPosition
        // matches against orderType.
        String[] fieldsOrderType = {"name_type_commande"};
        int[] idOrderType = {R.id.TV_name_type_commande_item};
        int layoutOrderType = R.layout.lyt_type_commande_item_spn;

        SimpleCursorAdapter orderTypeCursorAdapter = new SimpleCursorAdapter(context, layoutOrderType,
                orderTypeCursor, fieldsOrderType, idOrderType);

        orderTypeCursorAdapter.setDropDownViewResource(R.layout.lyt_type_commande_item_spn);
        orderTypeSpinner.setAdapter(orderTypeCursorAdapter);



        // Recherche des types de statistiques
        statTypeCursor = orderDb.queryStatTypes(false, "");
        // Statistic types come through orderDb as well and bind their name column into the generic
        // spinner item layout.
        String[] fromStatType = {"name"};
        int[] idStatType = {R.id.TV_name_item};

        int layoutStatType = R.layout.lyt_item_spn;

        SimpleCursorAdapter statTypeCursorAdapter = new SimpleCursorAdapter(context, layoutStatType,
                statTypeCursor, fromStatType, idStatType);

        statTypeCursorAdapter.setDropDownViewResource(R.layout.lyt_item_spn);
        statTypeSpinner.setAdapter(statTypeCursorAdapter);

        // stateHelper is closed right after the adapter is set. stateCursor stays referenced by
        // the adapter and is closed in onDestroyView.
        stateHelper.open();

        stateCursor = stateHelper.getLibraryCursor(true, "", LibraryType.STATE_INVOICE_ORDER.getValue());

        String[] fields = {"name_library"};
        int[] id = {R.id.TV_Name_library};


        int layout = R.layout.lyt_library_item_spn;

        SimpleCursorAdapter stateCursorAdapter = new SimpleCursorAdapter(context, layout,
                stateCursor, fields, id);

        stateCursorAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        stateSpinner.setAdapter(stateCursorAdapter);

        stateHelper.close();

        // Affichage du type...
        if(orderType != 0)
        {
            // Positionnement du spinner au type de commande de la liste correspondant
            Integer intermedWithPosition = orderType;

            // On retrouve la position dans le cursor
            Integer currentLineCursorTypeCommande = AppUtils.findPosition(intermedWithPosition, orderTypeCursor);

            // On se positionne dans le spinner devant la ligne correspondante dans sa liste
            orderTypeSpinner.setSelection(currentLineCursorTypeCommande);

        }


        // Affichage du type de statistique

        if(statType != 0)
        {
            // Positionnement du spinner au type de statistique correspondant
            Integer intermedWithPosition = statType;

            // On retrouve la position dans le cursor
            Integer currentLineCursorTypeCommande = AppUtils.findPosition(intermedWithPosition, statTypeCursor);

            // On se positionne dans le spinner devant la ligne correspondante dans sa liste
            statTypeSpinner.setSelection(currentLineCursorTypeCommande);

        }


        // Etat...
        if(stateId != 0)
        {
            // Positionnement du spinner à l'état correspondant
            Integer intermedWithPosition = stateId;

            // On retrouve la position dans le cursor
            Integer currentLineCursorType = AppUtils.findPosition(intermedWithPosition, stateCursor);

            // On se positionne dans le spinner devant la ligne correspondante dans sa liste
            stateSpinner.setSelection(currentLineCursorType);

        }

        // Holds one value per month, left at 0 for any month the query returns no row for. maxi
        // tracks the largest value and becomes the common scale for all twelve bars.
        float janvier = 0;
        float fevrier = 0;
        float mars = 0;
        float avril = 0;
        float mai = 0;
        float juin = 0;
        float juillet = 0;
        float aout = 0;
        float septembre = 0;
        float octobre = 0;
        float novembre = 0;
        float decembre = 0;
        float maxi = 0;

        // Si on a des lignes dans le cursor
        if((cursorForValues != null) && (cursorForValues.getCount() > 0))
        {

            // On déplace le cursor sur la première ligne du cursor
            cursorForValues.moveToFirst();

            // Column 0 holds the month as numeric text, column 1 the amount and column 2 the
            // count. NBR_ENTITE reads the count, and every other statistic type reads the amount
            // rounded by roundToPrecision.
            do
            {
                // Valeur maximum de la ligne...
                if(statType == StatType.NBR_ENTITE.getValue())
                {
                    // Counts are compared and stored as whole numbers, with no rounding.
                    if(maxi < cursorForValues.getInt(2))
                        maxi = cursorForValues.getInt(2);
                }
                else
                {
                    // The comparison uses the raw float, but the stored maximum is the rounded
                    // value, so maxi equals the largest month after rounding.
                    if (maxi < cursorForValues.getFloat(1))
                    {
                        maxi = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                    }
                }


                // On boucle prenant le mois et la valeur correspondante
                int mois = Integer.parseInt(cursorForValues.getString(0));

                // Month numbers outside 1 to 12 match no case and are skipped, and a later row for
                // the same month overwrites an earlier one. Example: the row ("3", 1250.456, 7)
                // sets mars to 7 under NBR_ENTITE, or to the rounded 1250.456 for any other
                // statistic type.
                switch(mois)
                {
                    case 1: // Janvier
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            janvier = cursorForValues.getInt(2);
                        }
                        else
                        {
                            janvier = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 2: // Fevrier
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            fevrier = cursorForValues.getInt(2);
                        }
                        else
                        {
                            fevrier = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }

                        break;

                    case 3: // Mars
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            mars = cursorForValues.getInt(2);
                        }
                        else
                        {
                            mars = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 4: // Avril
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            avril = cursorForValues.getInt(2);
                        }
                        else
                        {
                            avril = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 5: // Mai
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            mai = cursorForValues.getInt(2);
                        }
                        else
                        {
                            mai = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;


                    case 6: // Juin
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            juin = cursorForValues.getInt(2);
                        }
                        else
                        {
                            juin = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 7: // juillet
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            juillet = cursorForValues.getInt(2);
                        }
                        else
                        {
                            juillet = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 8: // août
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            aout = cursorForValues.getInt(2);
                        }
                        else
                        {
                            aout = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 9: // septembre
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            septembre = cursorForValues.getInt(2);
                        }
                        else
                        {
                            septembre = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 10: // octobre
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            octobre = cursorForValues.getInt(2);
                        }
                        else
                        {
                            octobre = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 11: // novembre
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            novembre = cursorForValues.getInt(2);
                        }
                        else
                        {
                            novembre = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;

                    case 12: // decembre
                        if(statType == StatType.NBR_ENTITE.getValue())
                        {
                            decembre = cursorForValues.getInt(2);
                        }
                        else
                        {
                            decembre = AppUtils.roundToPrecision(cursorForValues.getFloat(1));
                        }
                        break;
                }
            }
            while(cursorForValues.moveToNext());

        }

        // The result cursor is closed as soon as its values have been copied into the twelve
        // locals and maxi.
        cursorForValues.close();


        // ProgressBar limits are ints, so the scale truncates. With maxi 1234.56, valMax is 1234;
        // a month of 1234.56 gets progress 1234, a full bar, and a month of 617.3 gets 617, about
        // half.
        int valMax = (int) maxi;
        // Float concatenation gives text such as 1500.0, which goes through stripTrailingZero
        // before it is shown as the maximum.
        AppUtils.setEditTextValueFromView(R.id.txt_stat_val_max, rootView, AppUtils.stripTrailingZero("" + maxi));

        ProgressBar pbJanvier       = (ProgressBar) rootView.findViewById(R.id.prb_janvier);
        ProgressBar pbFevrier       = (ProgressBar) rootView.findViewById(R.id.prb_fevrier);
        ProgressBar pbMars          = (ProgressBar) rootView.findViewById(R.id.prb_mars);
        ProgressBar pbAvril         = (ProgressBar) rootView.findViewById(R.id.prb_avril);
        ProgressBar pbMai           = (ProgressBar) rootView.findViewById(R.id.prb_mai);
        ProgressBar pbJuin          = (ProgressBar) rootView.findViewById(R.id.prb_juin);
        ProgressBar pbJuillet       = (ProgressBar) rootView.findViewById(R.id.prb_juillet);
        ProgressBar pbAout          = (ProgressBar) rootView.findViewById(R.id.prb_aout);
        ProgressBar pbSeptembre     = (ProgressBar) rootView.findViewById(R.id.prb_septembre);
        ProgressBar pbOctobre       = (ProgressBar) rootView.findViewById(R.id.prb_octobre);
        ProgressBar pbNovembre      = (ProgressBar) rootView.findViewById(R.id.prb_novembre);
        ProgressBar pbDecembre      = (ProgressBar) rootView.findViewById(R.id.prb_decembre);

        TextView    lbDevise        = (TextView) rootView.findViewById(R.id.lb_stat_mois_val_max_device);
        TextView    lbMax           = (TextView) rootView.findViewById(R.id.lb_stat_val_max);

        TextView    lbJanvier       = (TextView) rootView.findViewById(R.id.lb_stat_janvier_val);
        TextView    lbFevrier       = (TextView) rootView.findViewById(R.id.lb_stat_fevrier_val);
        TextView    lbMars          = (TextView) rootView.findViewById(R.id.lb_stat_mars_val);
        TextView    lbAvril         = (TextView) rootView.findViewById(R.id.lb_stat_avril_val);
        TextView    lbMai           = (TextView) rootView.findViewById(R.id.lb_stat_mai_val);
        TextView    lbJuin          = (TextView) rootView.findViewById(R.id.lb_stat_juin_val);
        TextView    lbJuillet       = (TextView) rootView.findViewById(R.id.lb_stat_juillet_val);
        TextView    lbAout          = (TextView) rootView.findViewById(R.id.lb_stat_aout_val);
        TextView    lbSeptembre     = (TextView) rootView.findViewById(R.id.lb_stat_septembre_val);
        TextView    lbOctobre       = (TextView) rootView.findViewById(R.id.lb_stat_octobre_val);
        TextView    lbNovembre      = (TextView) rootView.findViewById(R.id.lb_stat_novembre_val);
        TextView    lbDecembre      = (TextView) rootView.findViewById(R.id.lb_stat_decembre_val);

        // For counts the maximum caption switches to the count string and the currency label is
        // blanked. Otherwise the currency text comes from the DEVISE setting.
        if(statType == StatType.NBR_ENTITE.getValue())
        {
            lbMax.setText(R.string.nbr_maxx);
            lbDevise.setText("");
        }
        else
        {
            lbDevise.setText(AppUtils.getSettingValue(context, "DEVISE"));
        }

        // The labels show the same values as the bars but without the int truncation, so a label
        // can read 1234.56 while its bar sits at 1234.
        lbJanvier.setText(AppUtils.stripTrailingZero("" + janvier));
        lbFevrier.setText(AppUtils.stripTrailingZero("" + fevrier));
        lbMars.setText(AppUtils.stripTrailingZero("" + mars));

        lbAvril.setText(AppUtils.stripTrailingZero("" + avril));
        lbMai.setText(AppUtils.stripTrailingZero("" + mai));
        lbJuin.setText(AppUtils.stripTrailingZero("" + juin));

        lbJuillet.setText(AppUtils.stripTrailingZero("" + juillet));
        lbAout.setText(AppUtils.stripTrailingZero("" + aout));
        lbSeptembre.setText(AppUtils.stripTrailingZero("" + septembre));

        lbOctobre.setText(AppUtils.stripTrailingZero("" + octobre));
        lbNovembre.setText(AppUtils.stripTrailingZero("" + novembre));
        lbDecembre.setText(AppUtils.stripTrailingZero("" + decembre));

        // All bars share one maximum so their lengths compare across months. When every month is
        // 0, the maximum is 0 as well.
        pbJanvier.setMax(valMax);
        pbFevrier.setMax(valMax);
        pbMars.setMax(valMax);
        pbAvril.setMax(valMax);
        pbMai.setMax(valMax);
        pbJuin.setMax(valMax);
        pbJuillet.setMax(valMax);
        pbAout.setMax(valMax);
        pbSeptembre.setMax(valMax);
        pbOctobre.setMax(valMax);
        pbNovembre.setMax(valMax);
        pbDecembre.setMax(valMax);

        // The (int) cast drops the decimals of each amount before it becomes bar progress.
        pbJanvier.setProgress((int) janvier);
        pbFevrier.setProgress((int) fevrier);
        pbMars.setProgress((int) mars);

        pbAvril.setProgress((int) avril);
        pbMai.setProgress((int) mai);
        pbJuin.setProgress((int) juin);

        pbJuillet.setProgress((int) juillet);
        pbAout.setProgress((int) aout);
        pbSeptembre.setProgress((int) septembre);

        pbOctobre.setProgress((int) octobre);
        pbNovembre.setProgress((int) novembre);
        pbDecembre.setProgress((int) decembre);


        // Listener sur le bouton de rafraîchissement
        Button openButton = (Button) rootView.findViewById(R.id.btn_stat_refresh);

        // A new listener is built for each created view, around this fragment instance.
        openButton.setOnClickListener(new StatisticOpenListener(this));

        return rootView;

    }

    /*****************************************************************/
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The spinner cursors and the order connection are opened again by onCreateView.
        if (orderTypeCursor != null)
            orderTypeCursor.close();
        if (statTypeCursor != null)
            statTypeCursor.close();
        if (stateCursor != null)
            stateCursor.close();
        if (orderDb != null)
            orderDb.close();
    }
}
