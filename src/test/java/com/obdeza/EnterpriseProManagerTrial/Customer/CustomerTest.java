/*
 * Robolectric tests that drive the partner screens through the same intents, clicks, menu ids and
 * dialogs the app uses, then check the result both on screen and in the database. Each test seeds
 * rows through the DAOs before it starts an activity, because the screens read the database while
 * they are being set up. CustomerList, CustomerNew and CustomerFiche are built from the intents
 * the previous screen started, so each one gets the extras it would get in the app. Dialog checks
 * read whichever dialog was shown last, so every action under test must be the one that raised it.
 * Clicks and menu picks idle the main looper so that posted work is done before the assertions
 * run.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Commande.OrderPartnerListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Produit.ProductListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.model.Invoice;
import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.ExportDao;
import app.database.InvoiceDao;
import app.database.ProductDao;
import app.export.ExportParams;
import app.model.OrderDetails;
import app.util.AppUtils;
import app.util.DocumentType;
import app.util.ExportFormat;
import jxl.Sheet;
import jxl.Workbook;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customers' and providers' jobs, each from CustomerList or CustomerFiche as the program starts
 * them, on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    /**
     * The one context used by every DAO and by getString, so assertions compare against the same
     * resource text the screens show.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Stores a partner through the DAO the screens use; returns its id. */
    private int seed(String name, String city, int type) {
        // Fills every field a list row renders: address, info1, zip code and city together make
        // the row's address line checked later, and the reference "SIRET-" plus the name gives
        // each partner its own value for the sheet and export checks.
        Customer customer = new Customer();
        customer.setName(name);
        customer.setAddress("1 rue Haute");
        customer.setPhone("0102030405");
        customer.setCity(city);
        customer.setZipCode("75001");
        customer.setInfo1("bât. B");
        customer.setReference("SIRET-" + name);
        customer.setTypeId(type);
        CustomerDao dao = new CustomerDao(app);
        // Each helper opens and closes its own DAO around a single call, so no connection stays
        // open while an activity reads the same tables.
        dao.open();
        // insertCustomer returns a long row id; it is narrowed to int because the screens carry
        // the id as an int or a String extra.
        int id = (int) dao.insertCustomer(customer);
        dao.close();
        return id;
    }

    private List<Customer> stored(int type) {
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        // getCustomers filters by type id, so comparing sizes per type shows that a screen wrote
        // nothing under the other type.
        List<Customer> list = dao.getCustomers(type);
        dao.close();
        return list;
    }

    /** The list as the home screen opens it, for customers (1) or providers (2). */
    private static ActivityController<CustomerList> start(int type) {
        // The "id_type_customer" extra picks customers or providers, and setup() takes the
        // activity through create, start and resume, so the list is filled before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerList.class).putExtra("id_type_customer", type);
        return Robolectric.buildActivity(CustomerList.class, intent).setup();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so dialogs and posted handlers have taken
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Returns the dialog built most recently, which is why each check must come right after
        // the action that shows the dialog it expects.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int which) {
        // Idling after the click lets the button's handler finish, for example a database delete
        // or a started activity, before the caller asserts on it.
        dialog().getButton(which).performClick();
        idle();
    }

    private void assertMessage(int text) {
        assertTrue(dialog().isShowing());
        // The expected text is read from resources, so the check holds in whatever language the
        // test resources resolve to.
        assertEquals(app.getString(text), shadowOf(dialog()).getMessage().toString());
    }

    private void assertStorePage(Activity activity) {
        // Takes the next intent the activity started off the shadow's queue, so each call consumes
        // one started intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.url_full_edition), intent.getDataString());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The decor view is the root of the whole window, so any id in the activity's layout can
        // be found through the view-based overload.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(CustomerList list, int position) {
        ListView view = list.findViewById(R.id.lv_customer_list);
        // Asks the adapter to build the row at this position, so the test reads what the adapter
        // renders for that item rather than a child the ListView may or may not have laid out.
        return view.getAdapter().getView(position, null, view);
    }

    @Test
    public void list_showsOnlyThatTypeSortedByName_withEachRowsTurnover() {
        // Two customers and one provider; only Dupont gets an order and invoice-table entries, so
        // Albert's row shows the zero case.
        int dupont = seed("Dupont", "Lyon", 1);
        seed("Albert", "Paris", 1);
        seed("Grossiste", "Lille", 2);
        CommandeDao orders = new CommandeDao(app);
        orders.open();
        OrderDetails order = new OrderDetails();
        order.setCustomerId(dupont);
        order.setDateCommande("01/02/2024");
        order.setTotalHt(50f);
        order.setTotalNet(60f);
        // The order is inserted and then updated under the id the insert returned, so the stored
        // row carries the 50 HT and 60 net totals that Dupont's row shows.
        orders.updateCommande((int) orders.insertCommande(order), order);
        orders.close();
        InvoiceDao invoices = new InvoiceDao(app);
        invoices.open();
        for (int type : new int[]{2, 1}) { // an invoice, and a quote that is no turnover
            Invoice invoice = new Invoice();
            invoice.setCustomerId(dupont);
            invoice.setType(type);
            invoice.setInvoiceDate("01/02/2024");
            invoice.setChecked(true);
            invoice.setTotalHt(100f);
            invoice.setTotalTtc(120f);
            // Same insert-then-update pattern for each invoice-table entry, marked checked, with
            // totals of 100 and 120 each.
            invoices.update((int) invoices.insert(invoice), invoice);
        }
        invoices.close();

        // Albert is seeded after Dupont yet must come first, which checks that the list is sorted
        // by name and not by insertion order.
        CustomerList list = start(1).get();
        assertEquals(app.getString(R.string.Clients), list.getTitle().toString());
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_customer_list)).getAdapter().getCount());
        assertEquals("Albert", text(row(list, 0), R.id.TV_Nom));
        View row = row(list, 1);
        assertEquals("Dupont", text(row, R.id.TV_Nom));
        // The row's address joins address, info1, zip code and city with single spaces: "1 rue
        // Haute" + "bât. B" + "75001" + "Lyon".
        assertEquals("1 rue Haute bât. B 75001 Lyon", text(row, R.id.TV_Adresse));
        assertEquals("50.0€ HT", text(row, R.id.TV_Ca_ht_customer));
        assertEquals("60.0€ net", text(row, R.id.TV_Ca_ttc_customer));
        // Both entries carry 100 HT, but only the invoice counts, so the row shows 100 and not
        // 200.
        assertEquals("100.0€ HT", text(row, R.id.TV_Ca_ht_invoice_customer));
        assertEquals("120.0€ net", text(row, R.id.TV_Ca_ttc_invoice_customer));
        // A partner with no invoice shows "0€ HT", not "0.0€ HT", so the zero case is formatted
        // differently from a float total.
        assertEquals("0€ HT", text(row(list, 0), R.id.TV_Ca_ht_invoice_customer));

        CustomerList providers = start(2).get();
        assertEquals(app.getString(R.string.Fournisseurs), providers.getTitle().toString());
        assertEquals(1, ((ListView) providers.findViewById(R.id.lv_customer_list)).getAdapter().getCount());
        assertEquals("Grossiste", text(row(providers, 0), R.id.TV_Nom));
        // With at least one row, the empty-list view stays invisible.
        assertEquals(View.INVISIBLE, providers.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void search_filtersByNameOrCity_withinTheListedType() {
        int dupont = seed("Dupont", "Lyon", 1);
        seed("Martin", "Paris", 1);
        seed("Lyonnaise des Eaux", "Marseille", 2);
        CustomerList list = start(1).get();
        ListView view = list.findViewById(R.id.lv_customer_list);

        // "mart" in lower case matches "Martin", so the filter ignores case.
        type(list, R.id.txt_customer_list_filtre_name, "mart");
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Martin", text(row(list, 0), R.id.TV_Nom));

        // "lyon" matches Dupont through his city; "Lyonnaise des Eaux" also contains it but is a
        // provider, so the search only covers the listed type.
        type(list, R.id.txt_customer_list_filtre_name, "lyon");
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Dupont", text(row(list, 0), R.id.TV_Nom));
        view.performItemClick(row(list, 0), 0, 0); // a tap opens the filtered row's sheet
        // The sheet receives the partner id as a String extra, built here the same way with "" +
        // id.
        assertEquals("" + dupont, shadowOf(list).getNextStartedActivity().getStringExtra("id_customer"));

        // With no match the adapter is empty, and the empty view appears with the no-customer
        // message.
        type(list, R.id.txt_customer_list_filtre_name, "zzz");
        assertEquals(0, view.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
        assertEquals(app.getString(R.string.pas_client_enregistre), text(list, android.R.id.empty));
    }

    /** Opens the new-partner form the way the list's button does. */
    private CustomerNew openForm(int type) {
        // The floating button on the list starts the form; the test catches that intent instead of
        // building its own.
        CustomerList list = start(type).get();
        list.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerNew.class.getName(), intent.getComponent().getClassName());
        // Building CustomerNew from the captured intent passes it the same extras the list set,
        // including the partner type.
        return Robolectric.buildActivity(CustomerNew.class, intent).setup().get();
    }

    @Test
    public void add_storesTheProviderWithItsTypeAndSiret_andItShowsInTheList() {
        CustomerNew form = openForm(2);
        // The form opened from the provider list has the new-provider title, so the type reaches
        // the form.
        assertEquals(app.getString(R.string.nouveau_fournisseur), form.getTitle().toString());
        type(form, R.id.txt_name_customer_new, "Grossiste");
        type(form, R.id.txt_adresse_customer_new, "2 quai Sud");
        type(form, R.id.txt_tel_customer_new, "0400000000");
        type(form, R.id.txt_nsiret_customer_new, "12345678900011");
        type(form, R.id.txt_city_customer_new, "Nantes");
        form.findViewById(R.id.btn_add_customer).performClick();

        // A successful save finishes the form; the later checks read the database to see what was
        // written.
        assertTrue(form.isFinishing());
        List<Customer> providers = stored(2);
        assertEquals(1, providers.size());
        assertEquals("Grossiste", providers.get(0).getName());
        assertEquals("12345678900011", providers.get(0).getReference());
        assertEquals("Nantes", providers.get(0).getCity());
        // Nothing was stored under the customer type.
        assertEquals(0, stored(1).size());
        // A newly started list reads the database again and shows the saved provider.
        CustomerList list = start(2).get();
        assertEquals("Grossiste", text(row(list, 0), R.id.TV_Nom));
    }

    @Test
    public void add_requiresNameAddressAndPhone() {
        CustomerNew form = openForm(1);
        // The name is left empty while address and phone are filled, so the name alone triggers
        // the required-fields message.
        type(form, R.id.txt_adresse_customer_new, "2 quai Sud");
        type(form, R.id.txt_tel_customer_new, "0400000000");
        form.findViewById(R.id.btn_add_customer).performClick();
        assertMessage(R.string.Champs_obligatoires);
        // On a failed check the form stays open for correction.
        assertFalse(form.isFinishing());

        type(form, R.id.txt_name_customer_new, "Dupont");
        // Now the name is set but the phone is cleared: each of the three fields is required on
        // its own.
        type(form, R.id.txt_tel_customer_new, "");
        form.findViewById(R.id.btn_add_customer).performClick();
        assertMessage(R.string.Champs_obligatoires);
        // Neither attempt stored anything.
        assertEquals(0, stored(1).size());
    }

    /**
     * Types only the three required fields and presses save; callers check isFinishing to tell a
     * save from a refusal.
     */
    private CustomerNew fill(CustomerNew form, String name) {
        type(form, R.id.txt_name_customer_new, name);
        type(form, R.id.txt_adresse_customer_new, "2 quai Sud");
        type(form, R.id.txt_tel_customer_new, "0400000000");
        form.findViewById(R.id.btn_add_customer).performClick();
        return form;
    }

    @Test
    public void add_theTenthOfATypeSaves_theEleventhShowsTheBuyPrompt_whileTheOtherTypeStillAdds() {
        // Nine rows seeded directly, so the next save through the form is the tenth of its type.
        for (int i = 1; i <= 9; i++) {
            seed("Client " + i, "Lyon", 1);
        }
        assertTrue(fill(openForm(1), "Dixième").isFinishing());
        assertEquals(10, stored(1).size());

        // An eleventh customer is refused with the limit message, and the form stays open.
        CustomerNew form = fill(openForm(1), "Onzième");
        assertMessage(R.string.Limit_add_entity);
        assertFalse(form.isFinishing());
        // The positive button of the limit dialog opens the store page; the count stays at 10.
        click(DialogInterface.BUTTON_POSITIVE);
        assertStorePage(form);
        assertEquals(10, stored(1).size());

        // The limit is counted per type: a first provider still saves while customers are at their
        // cap.
        assertTrue(fill(openForm(2), "Grossiste").isFinishing());
        assertEquals(1, stored(2).size());
    }

    /** The phone's contacts, as the contacts provider would answer for one picked contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so the resolver will send queries to
            // it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Dispatch is on the path alone; the selection and arguments the form passes are
            // ignored, so each branch always returns its fixed row.
            String path = uri.getPath();
            MatrixCursor cursor;
            // Any path under /contacts/, including the picked URI /contacts/7, returns contact 7
            // with HAS_PHONE_NUMBER "1".
            if (path.startsWith("/contacts/")) {
                cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{7, "Marie Curie", "1"});
            } else if (path.equals("/data/phones")) {
                cursor = new MatrixCursor(new String[]{Phone.NUMBER});
                cursor.addRow(new Object[]{"0611223344"});
            } else if (path.equals("/data/emails")) {
                cursor = new MatrixCursor(new String[]{Email.DATA});
                cursor.addRow(new Object[]{"marie@example.org"});
            } else {
                cursor = new MatrixCursor(new String[]{StructuredPostal.POBOX, StructuredPostal.STREET,
                        StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.COUNTRY});
                cursor.addRow(new Object[]{null, "11 rue Pierre", "Paris", "IDF", "75005", "France"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContact_prefillsTheForm_whichThenSaves() {
        // Registering under ContactsContract.AUTHORITY sends the form's contact queries to the
        // Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CustomerNew form = openForm(1);
        form.findViewById(R.id.btn_add_contact).performClick();
        // The contact button starts a pick for a result; the test keeps that request to answer it
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        Uri picked = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Delivers RESULT_OK with the URI of contact 7, as the contacts app would return after a
        // pick.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Marie Curie", text(form, R.id.txt_name_customer_new));
        // The null POBOX leaves no text; street and region are each followed by a space, which
        // gives "11 rue Pierre IDF ".
        assertEquals("11 rue Pierre IDF ", text(form, R.id.txt_adresse_customer_new));
        assertEquals("0611223344", text(form, R.id.txt_tel_customer_new));
        assertEquals("marie@example.org", text(form, R.id.txt_email_customer_new));
        // City, zip code and country likewise keep a trailing space from how the form builds them.
        assertEquals("Paris ", text(form, R.id.txt_city_customer_new));
        assertEquals("75005 ", text(form, R.id.txt_zipCode_customer_new));
        assertEquals("France ", text(form, R.id.txt_country_customer_new));

        // The prefilled fields satisfy the required check, so the picked contact saves under the
        // customer type.
        form.findViewById(R.id.btn_add_customer).performClick();
        assertEquals("Marie Curie", stored(1).get(0).getName());
    }

    /** Opens the sheet of the list's row the way a tap on it does. */
    private CustomerFiche openSheet(CustomerList list, int position) {
        ListView view = list.findViewById(R.id.lv_customer_list);
        // performItemClick with the row built by the adapter runs the list's item listener, which
        // starts the sheet.
        view.performItemClick(row(list, position), position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerFiche.class.getName(), intent.getComponent().getClassName());
        // The sheet is built from the captured intent, so it receives the id extra the list set.
        return Robolectric.buildActivity(CustomerFiche.class, intent).setup().get();
    }

    /** The sheet as the list's row tap starts it: the id as a String extra. */
    private static CustomerFiche sheet(int id) {
        // Opens a sheet without the list, for tests that need a given id or an id with no row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerFiche.class).putExtra("id_customer", "" + id);
        return Robolectric.buildActivity(CustomerFiche.class, intent).setup().get();
    }

    @Test
    public void sheet_showsThePartner_savesTheEdit_andTheListShowsIt() {
        seed("Dupont", "Lyon", 1);
        // The controller is kept so that the same list can be cycled back to the foreground after
        // the edit.
        ActivityController<CustomerList> controller = start(1);
        CustomerFiche sheet = openSheet(controller.get(), 0);
        assertEquals(app.getString(R.string.fiche_client), sheet.getTitle().toString());
        assertEquals("Dupont", text(sheet, R.id.txt_name_customer_fiche));
        assertEquals("SIRET-Dupont", text(sheet, R.id.txt_nsiret_customer_fiche));
        assertEquals("Lyon", text(sheet, R.id.txt_city_customer_fiche));

        type(sheet, R.id.txt_name_customer_fiche, "Dupont et Fils");
        type(sheet, R.id.txt_nsiret_customer_fiche, "98765");
        sheet.findViewById(R.id.btn_maj_customer_fiche).performClick();
        assertTrue(sheet.isFinishing());
        // The reference change was saved, and the partner kept its customer type.
        Customer saved = stored(1).get(0);
        assertEquals("98765", saved.getReference());
        assertEquals(1, saved.getTypeId());

        // Taking the list through pause, stop, restart, start and resume mimics returning to it,
        // and it then shows the new name.
        controller.pause().stop().restart().start().resume();
        assertEquals("Dupont et Fils", text(row(controller.get(), 0), R.id.TV_Nom));
    }

    @Test
    public void sheet_requiresNameAddressAndPhone() {
        CustomerFiche sheet = sheet(seed("Dupont", "Lyon", 1));
        // Clearing only the address is enough to trigger the required-fields message.
        type(sheet, R.id.txt_adresse_customer_fiche, "");
        sheet.findViewById(R.id.btn_maj_customer_fiche).performClick();
        assertMessage(R.string.Champs_obligatoires);
        assertFalse(sheet.isFinishing());
        // The stored address is unchanged, so a refused update writes nothing.
        assertEquals("1 rue Haute", stored(1).get(0).getAddress());
    }

    private static void menu(Activity activity, int id) {
        // Calls the handler directly with a bare menu item, without any menu inflation, so tests
        // pass the raw numeric ids the activity compares against.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    @Test
    public void delete_asksThenRemovesThePartner_andReopensItsList() {
        seed("Grossiste", "Lille", 2);
        CustomerList list = start(2).get();
        CustomerFiche sheet = openSheet(list, 0);
        // Item 1 is delete; for a provider the confirmation uses the provider wording.
        menu(sheet, 1);
        assertMessage(R.string.confirmDelProvider);
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, stored(2).size());
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CustomerList.class.getName(), intent.getComponent().getClassName());
        // After the delete the sheet restarts the list with the deleted partner's type, 2 here,
        // and finishes itself.
        assertEquals(2, intent.getIntExtra("id_type_customer", -1));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void delete_isRefusedWhileProductsOrdersOrInvoicesUseThePartner() {
        // Each of the three partners is referenced by exactly one kind of record: a product's
        // provider, an order, or an invoice-table entry.
        int provider = seed("Grossiste", "Lille", 2);
        int withOrder = seed("Albert", "Paris", 1);
        int withInvoice = seed("Bernard", "Paris", 1);
        ProductDao products = new ProductDao(app);
        products.open();
        Product product = new Product();
        product.setName("Vis");
        product.setProviderId(provider);
        products.insertProduit(product);
        products.close();
        CommandeDao orders = new CommandeDao(app);
        orders.open();
        OrderDetails order = new OrderDetails();
        order.setCustomerId(withOrder);
        order.setDateCommande("01/02/2024");
        orders.insertCommande(order);
        orders.close();
        InvoiceDao invoices = new InvoiceDao(app);
        invoices.open();
        Invoice invoice = new Invoice();
        invoice.setCustomerId(withInvoice);
        invoice.setType(1);
        invoice.setInvoiceDate("01/02/2024");
        invoices.insert(invoice);
        invoices.close();

        // Each case pairs a partner id with the refusal message expected for the record that uses
        // it.
        int[][] cases = {{provider, R.string.testCommandeDelProvider}, {withOrder, R.string.testCommandeDelCustomer},
                {withInvoice, R.string.testInvoiceDelCustomer}};
        for (int[] c : cases) {
            CustomerFiche sheet = sheet(c[0]);
            menu(sheet, 1);
            assertMessage(c[1]);
            // A refused delete shows the message at once and keeps the sheet open.
            assertFalse(sheet.isFinishing());
        }
        assertEquals(1, stored(2).size());
        // All three partners are still stored.
        assertEquals(2, stored(1).size());
    }

    @Test
    public void sheetMenu_opensThePartnersDocumentsStatisticsAndProducts() {
        int customer = seed("Dupont", "Lyon", 1);
        int provider = seed("Grossiste", "Lille", 2);
        // Columns: partner id, sheet index (equal to the type), menu item id, activity expected to
        // start, extra key to check or null, expected value of that extra.
        Object[][] items = {
                {customer, 1, 2, StatisticActivityTab.class, "id_type_customer", 1},
                {customer, 1, 3, InvoiceListActivityTab.class, "idTypeInvoice", 2},
                {customer, 1, 4, InvoiceListActivityTab.class, "idTypeInvoice", 1},
                {customer, 1, 5, OrderPartnerListActivityTab.class, "id_type_customer", 1},
                {provider, 2, 5, OrderPartnerListActivityTab.class, "id_type_customer", 2},
                {provider, 2, 6, ProductListActivityTab.class, null, 0}};
        // Index 0 is unused, so a type of 1 or 2 picks its sheet directly.
        CustomerFiche[] sheets = {null, sheet(customer), sheet(provider)};
        for (Object[] item : items) {
            CustomerFiche sheet = sheets[(Integer) item[1]];
            Menu options = new RoboMenu(sheet);
            // The menu is built fresh for each row to check which items this type of sheet offers.
            sheet.onCreateOptionsMenu(options);
            assertTrue(options.findItem((Integer) item[2]) != null);
            assertNull(options.findItem((Integer) item[1] == 1 ? 6 : 4)); // no products for a customer, no quotes for a provider
            menu(sheet, (Integer) item[2]);
            Intent intent = shadowOf(sheet).getNextStartedActivity();
            assertEquals(((Class<?>) item[3]).getName(), intent.getComponent().getClassName());
            // Every target activity gets the partner id as an int extra, unlike the String extra
            // the sheet itself receives.
            assertEquals(item[0], intent.getIntExtra("id_customer", -1));
            if (item[4] != null) {
                assertEquals(item[5], intent.getIntExtra((String) item[4], -1));
            }
        }
        CustomerFiche gone = sheet(provider + 1); // no partner has this id
        // A sheet opened on an unknown id shows the not-registered message.
        assertMessage(R.string.Client_Non_enregistre);
        Menu options = new RoboMenu(gone);
        gone.onCreateOptionsMenu(options);
        // Item 9 is still offered in the menu of that empty sheet.
        assertTrue(options.findItem(9) != null);
    }

    private List<ExportParams> exports() {
        ExportDao dao = new ExportDao(app);
        dao.open();
        List<ExportParams> list = dao.getExports(); // null when there is none
        dao.close();
        // A null list becomes an empty one, so callers can always compare sizes.
        return list == null ? new ArrayList<ExportParams>() : list;
    }

    @Test
    public void export_writesTheListedProvidersToExcel_andRecordsIt() throws Exception {
        seed("Grossiste", "Lille", 2);
        seed("Albert", "Paris", 1);
        CustomerList list = start(2).get();
        // Item 4 is export; a confirmation dialog comes first, and after the positive click a
        // second dialog reports that the file is done.
        menu(list, 4);
        assertMessage(R.string.confirmExportFournisseur);
        click(DialogInterface.BUTTON_POSITIVE);
        assertMessage(R.string.Export_elem_fait_voir_list_Export);

        List<ExportParams> records = exports();
        assertEquals(1, records.size());
        String name = records.get(0).getFileName();
        // The file name starts with the provider prefix and ends in .xls; it is passed as the
        // failure message to show the actual name.
        assertTrue(name, name.startsWith("Fournisseurs_") && name.endsWith(".xls"));
        // One entity, although a customer also exists: only the listed type is exported.
        assertEquals(1, records.get(0).getEntityCount());
        assertEquals(DocumentType.FOURNISSEUR.getValue(), records.get(0).getEntityTypeId());
        assertEquals(ExportFormat.EXCEL.getValue(), records.get(0).getExportTypeId());
        File file = new File(AppUtils.exportDir, name);
        assertTrue(file.exists());
        // The file is read back with the jxl library the app writes it with; getCell takes column
        // then row.
        Workbook workbook = Workbook.getWorkbook(file);
        Sheet sheet = workbook.getSheet(0);
        // Two rows: a header and the single provider.
        assertEquals(2, sheet.getRows());
        assertEquals("Grossiste", sheet.getCell(3, 1).getContents());
        // Column 2 holds the reference, 3 the name, 5 the zip code and 6 the city.
        assertEquals("SIRET-Grossiste", sheet.getCell(2, 1).getContents());
        assertEquals("75001", sheet.getCell(5, 1).getContents());
        assertEquals("Lille", sheet.getCell(6, 1).getContents());
        workbook.close();
    }

    @Test
    public void export_ofAnEmptyList_showsNothingToExport() {
        CustomerList list = start(1).get();
        menu(list, 4);
        assertMessage(R.string.confirmExportclient);
        click(DialogInterface.BUTTON_POSITIVE);
        // An empty list still asks for confirmation, then reports there is nothing to export and
        // records no export.
        assertMessage(R.string.pas_element_a_exporter);
        assertEquals(0, exports().size());
    }

    @Test
    public void import_showsTheBuyPrompt_whoseAcheterOpensTheStorePage() {
        CustomerList list = start(1).get();
        // Item 2 is import, which shows the buy prompt; its positive button opens the store page.
        menu(list, 2);
        assertMessage(R.string.Message_acheter_app);
        click(DialogInterface.BUTTON_POSITIVE);
        assertStorePage(list);
    }
}
