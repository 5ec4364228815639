/*
 * Robolectric tests for the agenda: the list's two tabs, the new-event form, the event sheet with
 * its event and report tabs, deletion, and the day-first or month-first date setting. Helpers seed
 * customers and events through the DAOs the screens use; each event is linked to a report row
 * stored first, through its type id. Events are dated relative to today with
 * AppUtils.dateAfterDays, so the seven-day tab holds on any run date. Fragment pages are looked up
 * by the tag the pager adapter gives them, and dialog checks read the latest dialog's message
 * after the main looper has run.
 */
package com.obdeza.EnterpriseProManagerTrial.Event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import app.customer.Customer;
import app.database.CustomerDao;
import app.database.EventDao;
import app.database.ReportDao;
import app.database.LibraryDao;
import app.event.Event;
import app.model.Setting;
import app.report.ReportData;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agenda's jobs, from their screens, on a fresh database (Main's Events button stays locked). */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
    /**
     * The one context used by every DAO and by getString in this class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Stores a customer of type 1 with just the fields the screens require, and returns its id.
     */
    private int customer(String name) {
        Customer c = new Customer();
        c.setName(name);
        c.setAddress("1 rue Haute");
        c.setPhone("0102030405");
        c.setTypeId(1);
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        int id = (int) dao.insertCustomer(c);
        dao.close();
        return id;
    }

    /** An event with its empty report, as EventNew stores it. */
    private int event(int customerId, String title, int inDays) {
        // The report is stored first because the event keeps the report's id in its type id, which
        // the report and delete tests use to find it.
        ReportDao reports = new ReportDao(app);
        reports.open();
        int reportId = (int) reports.insertReport(new ReportData());
        reports.close();
        Event e = new Event();
        e.setCustomerId(customerId);
        e.setTitle(title);
        e.setDescription("");
        // Both dates come from today plus inDays, so a value of 3 falls inside the seven-day tab
        // and -30 falls outside it.
        e.setDateBegin(AppUtils.dateAfterDays(inDays));
        e.setTimeBegin("09:00");
        e.setDateEnd(AppUtils.dateAfterDays(inDays));
        e.setTimeEnd("10:00");
        e.setTypeId(reportId);
        EventDao dao = new EventDao(app);
        dao.open();
        int id = (int) dao.insertEvent(e);
        dao.close();
        return id;
    }

    /**
     * Reads one event by id; the delete test relies on this being null once the row is gone.
     */
    private Event stored(int id) {
        EventDao dao = new EventDao(app);
        dao.open();
        Event e = dao.getEvent(id);
        dao.close();
        return e;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T page(androidx.fragment.app.FragmentActivity a, int position) {
        // The tag has the form "android:switcher:" + pager id + ":" + position; the cast is
        // unchecked, so the caller's declared type must match the page.
        return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private String lastMessage() {
        // Message of the latest dialog, as a plain String for equality checks.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void list_searchesByText_upcomingTabKeepsTheNextSevenDays_andARowOpensItsFiche() {
        int dupont = customer("Dupont");
        // Three days ahead, inside the upcoming window; the next event is thirty days back,
        // outside it.
        int soon = event(dupont, "Visite chantier", 3);
        event(dupont, "Relance devis", -30);

        EventListActivityTab list = Robolectric.buildActivity(EventListActivityTab.class).setup().get();
        ListFragment all = page(list, 0);
        ListFragment upcoming = page(list, 1);
        assertEquals(2, all.getListAdapter().getCount());
        assertEquals(1, upcoming.getListAdapter().getCount());
        // The upcoming tab holds only the near event.
        assertEquals(soon, ((Event) upcoming.getListAdapter().getItem(0)).getEventId());

        ((EditText) all.getView().findViewById(R.id.txt_event_list_filtre_name)).setText("relance");
        // "relance" in lower case matches the title "Relance devis", so the text filter ignores
        // case.
        assertEquals(1, all.getListAdapter().getCount());
        ListView rows = all.getListView();
        android.view.View row = all.getListAdapter().getView(0, null, rows);
        // The row shows the customer's name, not only the event's own fields.
        assertEquals("Dupont", ((TextView) row.findViewById(R.id.TV_customer_event_item)).getText().toString());

        rows.performItemClick(row, 0, 0);
        Intent fiche = shadowOf(list).getNextStartedActivity();
        assertEquals(EventFicheActivityTab.class.getName(), fiche.getComponent().getClassName());
        // The filtered row is "Relance devis", stored right after the near event, so its id is
        // soon + 1, and that id reaches the sheet as an int extra.
        assertEquals(soon + 1, fiche.getIntExtra("id_event", 0));
    }

    @Test
    public void newEvent_fromTheListButton_savesTheEventAndItsReport_andOpensItsFiche() {
        int dupont = customer("Dupont");
        EventListActivityTab list = Robolectric.buildActivity(EventListActivityTab.class).setup().get();
        ListFragment all = page(list, 0);
        // The new-event button lives in the first page's view, not in the activity layout.
        all.getView().findViewById(R.id.btn_new).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EventNew.class.getName(), intent.getComponent().getClassName());

        EventNew form = Robolectric.buildActivity(EventNew.class, intent).setup().get();
        set(form, R.id.txt_event_fiche_new_title, "Visite chantier");
        set(form, R.id.txt_event_fiche_new_desc_event, "Métrés");
        Spinner customers = form.findViewById(R.id.ddl_event_fiche_new_id_customer);
        // Position 1 is the first real customer; the test below shows the spinner has one more
        // entry than there are customers.
        customers.setSelection(1);
        form.findViewById(R.id.btn_event_fiche_new_ok).performClick();
        idle();

        Intent fiche = shadowOf(form).getNextStartedActivity();
        assertEquals(EventFicheActivityTab.class.getName(), fiche.getComponent().getClassName());
        Event saved = stored(fiche.getIntExtra("id_event", 0));
        assertEquals("Visite chantier", saved.getTitle());
        assertEquals(dupont, saved.getCustomerId());
        // With no date picked, the begin date defaults to today in day-first form.
        assertEquals(AppUtils.todayDate(false, 1), saved.getDateBegin());
        ReportDao reports = new ReportDao(app);
        reports.open();
        // Saving the event also stored a report whose title is empty.
        assertEquals("", reports.getReport(saved.getTypeId()).getTitle());
        reports.close();
        assertTrue(form.isFinishing());
    }

    /** Picks a date on the button's own picker, as a user does. */
    private static void pick(android.app.Activity a, int buttonId, int year, int month, int day) {
        a.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The month is zero-based here, so 4 means May, which gives "20/05/2030" on the button.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive click lets the date listener update the buttons.
        idle();
    }

    @Test
    public void newEvent_needsACustomer_andAnEndAfterItsBegin_andTheFilterNarrowsTheCustomers() {
        customer("Dupont");
        customer("Martin");
        EventNew form = Robolectric.buildActivity(EventNew.class).setup().get();
        Spinner customers = form.findViewById(R.id.ddl_event_fiche_new_id_customer);
        // Two customers plus one extra entry make 3.
        assertEquals(3, customers.getCount());
        set(form, R.id.txt_event_new_filtre_name, "mart");
        // "mart" leaves Martin and the extra entry.
        assertEquals(2, customers.getCount());

        // With the extra entry still selected, saving is refused as a missing required field.
        form.findViewById(R.id.btn_event_fiche_new_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), lastMessage());

        customers.setSelection(1);
        pick(form, R.id.btn_event_fiche_new_date_begin_event, 2030, 4, 20);
        // Picking a begin date also sets the end date to the same day.
        assertEquals("20/05/2030", ((Button) form.findViewById(R.id.btn_event_fiche_new_date_end_event)).getText().toString());
        // Moving the end one day before the begin must make the save fail.
        pick(form, R.id.btn_event_fiche_new_date_end_event, 2030, 4, 19);
        form.findViewById(R.id.btn_event_fiche_new_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.date_debut_sup_date_fin), lastMessage());
        EventDao dao = new EventDao(app);
        dao.open();
        // A max id of 0 means neither attempt stored an event.
        assertEquals(0, dao.getMaxEventId());
        dao.close();
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private EventFicheActivityTab fiche(int eventId) {
        // The sheet expects the event id as an int extra, the same way the list sends it.
        Intent intent = new Intent(app, EventFicheActivityTab.class).putExtra("id_event", eventId);
        return Robolectric.buildActivity(EventFicheActivityTab.class, intent).setup().get();
    }

    @Test
    public void fiche_showsTheEvent_andSavesItsChanges() {
        int dupont = customer("Dupont");
        int martin = customer("Martin");
        int id = event(dupont, "Visite", 2);
        EventFicheActivityTab fiche = fiche(id);
        android.view.View form = page(fiche, 0).getView();
        assertEquals("Visite", ((EditText) form.findViewById(R.id.txt_event_fiche_title)).getText().toString());
        assertEquals(AppUtils.dateAfterDays(2), ((Button) form.findViewById(R.id.btn_event_fiche_date_begin_event)).getText().toString());
        Spinner customers = form.findViewById(R.id.ddl_event_fiche_id_customer);
        // The spinner's item ids are customer ids, so the selected id equals Dupont's.
        assertEquals(dupont, customers.getSelectedItemId());

        ((EditText) form.findViewById(R.id.txt_event_fiche_title)).setText("Visite de fin de chantier");
        // Position 2 is Martin, the second customer.
        customers.setSelection(2);
        ((Button) form.findViewById(R.id.btn_event_fiche_time_end_event)).setText("08:30");
        form.findViewById(R.id.btn_event_fiche_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.date_debut_sup_date_fin), lastMessage());
        // The refused update left the stored title unchanged.
        assertEquals("Visite", stored(id).getTitle());

        ((Button) form.findViewById(R.id.btn_event_fiche_time_end_event)).setText("11:00");
        form.findViewById(R.id.btn_event_fiche_maj).performClick();
        idle();
        Event saved = stored(id);
        assertEquals("Visite de fin de chantier", saved.getTitle());
        assertEquals(martin, saved.getCustomerId());
        assertEquals("11:00", saved.getTimeEnd());
        assertTrue(fiche.isFinishing());
    }

    @Test
    public void reportTab_needsATitleAndAText_thenSavesTheVisitReport() {
        int id = event(customer("Dupont"), "Visite", 0);
        EventFicheActivityTab fiche = fiche(id);
        // Selecting tab 1 through the sheet's tabs field shows the report page.
        fiche.tabs.getTabAt(1).select();
        idle();
        android.view.View report = page(fiche, 1).getView();
        ((EditText) report.findViewById(R.id.txt_report_fiche_title)).setText("Visite du 12");
        // A title without any text is refused as a missing required field.
        report.findViewById(R.id.btn_report_fiche_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), lastMessage());

        ((EditText) report.findViewById(R.id.txt_report_fiche_desc)).setText("Client satisfait, devis à suivre");
        report.findViewById(R.id.btn_report_fiche_maj).performClick();
        idle();
        ReportDao reports = new ReportDao(app);
        reports.open();
        // The report is found through the event's type id.
        ReportData saved = reports.getReport(stored(id).getTypeId());
        reports.close();
        assertEquals("Visite du 12", saved.getTitle());
        assertEquals("Client satisfait, devis à suivre", saved.getDescription());
        assertTrue(fiche.isFinishing());
    }

    @Test
    public void delete_fromTheFicheMenu_removesTheEventAndItsReport_andReopensTheList() {
        int id = event(customer("Dupont"), "Visite", 0);
        int reportId = stored(id).getTypeId();
        EventFicheActivityTab fiche = fiche(id);
        // Menu item 1 is delete; clickMenuItem returns true when the item was handled.
        assertTrue(shadowOf(fiche).clickMenuItem(1));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirmDelEvent), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(stored(id));
        ReportDao reports = new ReportDao(app);
        reports.open();
        // Deleting the event also removed its report.
        assertNull(reports.getReport(reportId));
        reports.close();
        assertEquals(EventListActivityTab.class.getName(), shadowOf(fiche).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fiche.isFinishing());
    }

    @Test
    public void monthFirstDateFormat_showsDatesMonthFirst_butStoresThemDayFirst() {
        LibraryDao settings = new LibraryDao(app);
        settings.open();
        // Setting FORMAT_DATE to "2" switches the screens to month-first dates.
        Setting format = settings.getParametrage("FORMAT_DATE");
        format.setValue("2");
        settings.updateParametrage(format.getId(), format);
        settings.close();
        int id = event(customer("Dupont"), "Visite", 0);
        String dayFirst = AppUtils.dateAfterDays(0);
        // Swaps day and month in a dd/MM/yyyy string: "05/03/2030" becomes "03/05/2030".
        String monthFirst = dayFirst.substring(3, 5) + "/" + dayFirst.substring(0, 2) + dayFirst.substring(5);

        android.view.View form = page(fiche(id), 0).getView();
        assertEquals(monthFirst, ((Button) form.findViewById(R.id.btn_event_fiche_date_begin_event)).getText().toString());
        // Saving unchanged fields writes the begin date back in its stored day-first form.
        form.findViewById(R.id.btn_event_fiche_maj).performClick();
        idle();
        assertEquals(dayFirst, stored(id).getDateBegin());
    }
}
