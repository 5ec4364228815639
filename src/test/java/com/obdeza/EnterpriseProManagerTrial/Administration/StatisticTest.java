/*
 * Checks the statistics screen by seeding validated and unvalidated invoices and delivered orders
 * through the DAOs, then reading the totals off the day, month and year pages of its view pager.
 * Each test starts StatisticActivityTab from an intent shaped like one its callers send. A refresh
 * button does not redraw in place: it finishes the activity and asks for a new start of it.
 * refresh therefore clicks, checks that the activity is finishing, and builds the next activity
 * from the intent it started. Any view read after a refresh must come from the new activity's
 * pages.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.core.model.Invoice;
import app.database.CommandeDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.model.Library;
import app.model.OrderDetails;
import app.model.Setting;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.PartyType;
import app.util.StatType;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    /**
     * Application context used by every DAO and intent these tests build, so the activity reads
     * the database the helpers wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Formats today shifted by offset days as dd/MM/yyyy, the day-first form the day page shows
     * under the default date setting. day(-13) and day(0) are the first and last of its fourteen
     * slots.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /**
     * Stores one document of the given document type for the given customer: the row is inserted,
     * then updated under the id the insert returned. valid sets the checked flag; the unvalidated
     * 1200 quote in the first test never counts. A state of 0 is the no-state value, which the
     * state spinner also uses as "no filter".
     */
    private void invoice(int type, int customer, String date, float ht, float ttc, boolean valid, int state) {
        Invoice i = new Invoice();
        i.setStateId(state);
        i.setType(type);
        i.setCustomerId(customer);
        i.setInvoiceDate(date);
        i.setChecked(valid);
        i.setTotalHt(ht);
        i.setTotalTtc(ttc);
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        dao.update((int) dao.insert(i), i);
        dao.close();
    }

    /**
     * Stores a delivered order whose document type goes in the tva type field; ht is the amount
     * the year page shows once TTC is unchecked (250).
     */
    private void order(int type, String date, float ht, float net) {
        OrderDetails o = new OrderDetails();
        o.setTvaTypeId(type);
        o.setDateCommande(date);
        o.setDelivered(true);
        o.setTotalHt(ht);
        o.setTotalNet(net);
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        dao.updateCommande((int) dao.insertCommande(o), o);
        dao.close();
    }

    /**
     * Adds a library row of the invoice-and-order state type and returns its id, which the day
     * page's state spinner then lists as an item id.
     */
    private int paidState() {
        Library paid = new Library();
        paid.setName("Payé");
        paid.setTypeId(LibraryType.STATE_INVOICE_ORDER.getValue());
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        int id = (int) dao.insertLibrary(paid);
        dao.close();
        return id;
    }

    /**
     * Runs the activity through setup and idles the main looper, so the pager's fragments and any
     * work they posted exist before the caller reads them.
     */
    private StatisticActivityTab start(Intent intent) {
        StatisticActivityTab a = Robolectric.buildActivity(StatisticActivityTab.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives its fragments; position 0 is the
     * day page, 1 the month page and 2 the year page.
     */
    private static View page(StatisticActivityTab a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Selects by item id rather than position, because the spinners' rows come from the database;
     * with no match the selection is unchanged and the assertion fails.
     */
    private static void pick(View root, int spinnerId, long itemId) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemIdAtPosition(i) == itemId) spinner.setSelection(i);
        }
        assertEquals(itemId, spinner.getSelectedItemId());
    }

    /** Clicks a refresh button and starts the screen it asks for, as the program does. */
    private StatisticActivityTab refresh(StatisticActivityTab a, View page, int button) {
        page.findViewById(button).performClick();
        // Refresh ends this activity instead of redrawing it, so every later read must use the one
        // started next.
        assertTrue(a.isFinishing());
        // The started intent carries the filters picked on the page, and starting it is what
        // applies them.
        return start(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fromMain_dayMonthAndYearTotals_refreshedWithTheirFilters() {
        String today = day(0);
        int paid = paidState();
        // Today: validated quotes of TTC 120 (paid) and 60, an unvalidated quote of 1200, an
        // invoice of 480 and a delivered customer order.
        invoice(DocumentType2.QUOTE.getValue(), 2, today, 100, 120, true, paid);
        invoice(DocumentType2.QUOTE.getValue(), 3, today, 50, 60, true, 0);
        invoice(DocumentType2.QUOTE.getValue(), 3, today, 1000, 1200, false, 0);
        invoice(DocumentType2.INVOICE.getValue(), 2, today, 400, 480, true, 0);
        order(DocumentType2.ORDER_CUSTOMER.getValue(), today, 250, 300);
        // A quote two years back lands in the third year slot as 84; the one six years back is
        // outside the year page, since its 6000 never becomes the maximum of 180.
        invoice(DocumentType2.QUOTE.getValue(), 2, "15/06/" + (Calendar.getInstance().get(Calendar.YEAR) - 2), 70, 84, true, 0);
        invoice(DocumentType2.QUOTE.getValue(), 2, "15/06/" + (Calendar.getInstance().get(Calendar.YEAR) - 6), 5000, 6000, true, 0);

        // Intent as the main screen sends it: a document type and no customer, so every customer's
        // documents count.
        Intent fromMain = new Intent(app, StatisticActivityTab.class).putExtra("id_type_commande", DocumentType2.QUOTE.getValue());
        StatisticActivityTab a = start(fromMain);
        assertEquals(app.getString(R.string.statistiques), a.getTitle().toString());
        View d = page(a, 0);
        // Today's valid quotes give 120 + 60 = 180 in the last slot, and yesterday's slot shows 0.
        assertEquals(day(-13), text(d, R.id.lb_stat_1));
        assertEquals(today, text(d, R.id.lb_stat_14));
        assertEquals("180", text(d, R.id.lb_stat_14_val));
        assertEquals("0", text(d, R.id.lb_stat_13_val));
        // The maximum field and the progress bars scale to the largest slot, here today's 180.
        assertEquals("180", ((EditText) d.findViewById(R.id.txt_stat_val_max)).getText().toString());
        assertEquals(180, ((ProgressBar) d.findViewById(R.id.prb_14)).getProgress());
        assertEquals(app.getString(R.string.statistique_total), text(((Spinner) d.findViewById(R.id.ddl_stat_day_id_type_stat)).getSelectedView(), R.id.TV_name_item));

        ((CheckBox) d.findViewById(R.id.ckb_stat_jour_ttc)).setChecked(false);
        // With TTC unchecked the HT amounts add up instead: 100 + 50 = 150.
        a = refresh(a, d, R.id.btn_stat_refresh);
        assertEquals("150", text(page(a, 0), R.id.lb_stat_14_val));
        d = page(a, 0);
        // Filtering on the paid state leaves only the first quote, HT 100.
        pick(d, R.id.ddl_stat_day_id_state_invoice, paid);
        a = refresh(a, d, R.id.btn_stat_refresh);
        assertEquals("100", text(page(a, 0), R.id.lb_stat_14_val));
        d = page(a, 0);
        // State back to 0, counting entities instead of summing amounts, on customer orders: the
        // one order today gives 1, and the maximum label switches to the count wording.
        pick(d, R.id.ddl_stat_day_id_state_invoice, 0);
        pick(d, R.id.ddl_stat_day_id_type_stat, StatType.NBR_ENTITE.getValue());
        pick(d, R.id.ddl_stat_id_type_commande, DocumentType2.ORDER_CUSTOMER.getValue());
        a = refresh(a, d, R.id.btn_stat_refresh);
        assertEquals("1", text(page(a, 0), R.id.lb_stat_14_val));
        assertEquals(app.getString(R.string.nbr_maxx), text(page(a, 0), R.id.lb_stat_val_max));

        // A fresh start drops the refreshed filters; Calendar.MONTH is 0 for January, so it
        // indexes this month's slot directly and shows the 180 of quotes.
        a = start(fromMain);
        View m = page(a, 1);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int[] monthValues = {R.id.lb_stat_janvier_val, R.id.lb_stat_fevrier_val, R.id.lb_stat_mars_val, R.id.lb_stat_avril_val,
                R.id.lb_stat_mai_val, R.id.lb_stat_juin_val, R.id.lb_stat_juillet_val, R.id.lb_stat_aout_val,
                R.id.lb_stat_septembre_val, R.id.lb_stat_octobre_val, R.id.lb_stat_novembre_val, R.id.lb_stat_decembre_val};
        assertEquals("180", text(m, monthValues[month]));
        // Switching the type to invoices puts the 480 invoice in the same month slot.
        pick(m, R.id.ddl_stat_id_type_commande, DocumentType2.INVOICE.getValue());
        a = refresh(a, m, R.id.btn_stat_refresh);
        assertEquals("480", text(page(a, 1), monthValues[month]));

        // Selecting the year tab and idling lets the pager build page 2 before it is read.
        a = start(fromMain);
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        View y = page(a, 2);
        // Slot 1 is the current year (180) and slot 3 two years back (84); each bar's maximum
        // follows the largest value, 180.
        assertEquals("180", text(y, R.id.lb_stat_annee1_val));
        assertEquals("84", text(y, R.id.lb_stat_annee3_val));
        assertEquals("180", ((EditText) y.findViewById(R.id.txt_stat_val_max)).getText().toString());
        assertEquals(180, ((ProgressBar) y.findViewById(R.id.prb_annee1)).getMax());
        // Customer orders in HT: 250 this year and nothing two years back.
        pick(y, R.id.ddl_stat_annee_id_type_commande, DocumentType2.ORDER_CUSTOMER.getValue());
        ((CheckBox) y.findViewById(R.id.ckb_stat_annee_ttc)).setChecked(false);
        a = refresh(a, y, R.id.btn_stat_annee_refresh);
        assertEquals("250", text(page(a, 2), R.id.lb_stat_annee1_val));
        assertEquals("0", text(page(a, 2), R.id.lb_stat_annee3_val));
    }

    @Test
    public void fromACustomersSheet_onlyItsDocuments_underTheTypeTheSpinnerShows() {
        // From customer 2's sheet only its documents count: quote 120 plus invoice 480 gives 600,
        // while customer 3's 60 is left out.
        String today = day(0);
        invoice(DocumentType2.QUOTE.getValue(), 2, today, 100, 120, true, 0);
        invoice(DocumentType2.INVOICE.getValue(), 2, today, 400, 480, true, 0);
        invoice(DocumentType2.QUOTE.getValue(), 3, today, 50, 60, true, 0);
        Intent fromSheet = new Intent(app, StatisticActivityTab.class)
                .putExtra("id_customer", 2).putExtra("id_type_customer", PartyType.CUSTOMER.getValue());
        StatisticActivityTab a = start(fromSheet);
        assertEquals(app.getString(R.string.Client_statistiques), a.getTitle().toString());
        View d = page(a, 0);
        String type = text(((Spinner) d.findViewById(R.id.ddl_stat_id_type_commande)).getSelectedView(), R.id.TV_name_type_commande_item);
        String value = text(d, R.id.lb_stat_14_val);
        // Refresh must keep the type the spinner showed, the value and the customer title.
        a = refresh(a, d, R.id.btn_stat_refresh);
        assertEquals(type, text(((Spinner) page(a, 0).findViewById(R.id.ddl_stat_id_type_commande)).getSelectedView(), R.id.TV_name_type_commande_item));
        assertEquals(value, text(page(a, 0), R.id.lb_stat_14_val));
        assertEquals(app.getString(R.string.Client_statistiques), a.getTitle().toString());
        // The type spinner on a customer sheet starts on the all-types entry, which is why the
        // quote and invoice add up.
        assertEquals(app.getString(R.string.str_Toutes), type);
        assertEquals("600", value);

        // The same intent with the provider party type changes the title only.
        fromSheet.putExtra("id_type_customer", PartyType.PROVIDER.getValue());
        assertEquals(app.getString(R.string.Fournisseur_statistiques), start(fromSheet).getTitle().toString());
    }

    @Test
    public void dayWindow_pickedDateAndMonthFirstFormat_andAnInvalidDateRefused() {
        // FORMAT_DATE 2 is the month-first form; it is set before the activity reads it.
        LibraryDao settings = new LibraryDao(app);
        settings.open();
        Setting format = settings.getParametrage("FORMAT_DATE");
        format.setValue("2");
        settings.updateParametrage(format.getId(), format);
        settings.close();
        // The invoice date is written day-first and shown month-first below, as 03/05/2024.
        invoice(DocumentType2.QUOTE.getValue(), 2, "05/03/2024", 100, 120, true, 0);
        StatisticActivityTab a = start(new Intent(app, StatisticActivityTab.class).putExtra("id_type_commande", DocumentType2.QUOTE.getValue()));
        View d = page(a, 0);
        String today = day(0);
        // Today's label swaps day and month: dd/MM/yyyy becomes MM/dd/yyyy.
        assertEquals(today.substring(3, 5) + "/" + today.substring(0, 2) + today.substring(5), text(d, R.id.lb_stat_14));

        d.findViewById(R.id.btn_stat_jour_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 1 is February; the date button then shows the pick
        // month-first.
        picker.updateDate(2024, 1, 28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02/28/2024", text(d, R.id.btn_stat_jour_date));
        a = refresh(a, d, R.id.btn_stat_refresh);
        d = page(a, 0);
        // The window starts on the picked day. Because 2024 is a leap year, the slots run 28 Feb,
        // 29 Feb and 1 to 5 March, so 5 March is slot 7 and holds the 120 quote.
        assertEquals("02/28/2024", text(d, R.id.lb_stat_1));
        assertEquals("03/05/2024", text(d, R.id.lb_stat_7));
        assertEquals("120", text(d, R.id.lb_stat_7_val));

        ((TextView) d.findViewById(R.id.btn_stat_jour_date)).setText("31/02/2024");
        // Read month-first, 31/02/2024 has month 31, so refresh keeps this activity open and shows
        // the invalid-date alert instead of restarting.
        d.findViewById(R.id.btn_stat_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertEquals(app.getString(R.string.date_invalide), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
