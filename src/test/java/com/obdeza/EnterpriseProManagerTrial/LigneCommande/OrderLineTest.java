/*
 * Robolectric tests that drive the order-line screens against the app's database. Each test seeds
 * a party, an order, categories, products or lines through the DAOs. It then builds
 * LigneCommandeNew or LigneCommandeFiche with the order or line id in the intent, acts on the
 * widgets, and reads the rows and order totals back through fresh DAO connections. Each DAO helper
 * opens and closes its own connection, so no connection stays open while a screen works. After
 * each click or text change, idle() drains the main looper, because refreshes, selections and
 * dialogs are posted there and the assertions would otherwise see stale state.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Hashtable;
import java.util.List;

import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.OrderLineDao;
import app.database.ProductDao;
import app.model.OrderDetails;
import app.model.OrderLine;
import app.util.AppUtils;
import app.util.PartyType;
import product.Categorie;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order-line jobs (add, edit, delete, stock update), from their screens as the order screen starts
 * them, on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLineTest {
    /**
     * Robolectric's application context, shared by every DAO and by the intents that start the
     * screens.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The label cache is static: a previous test's library rows must not leak into this one. */
    @Before
    public void freshLabels() {
        AppUtils.labelCache = new Hashtable();
    }

    /** A party of the given type and one order of it, taxed at 20 % (library row 10 of a fresh database). */
    private int order(PartyType type) {
        Customer c = new Customer();
        c.setName("Acme");
        c.setTypeId(type.getValue());
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        int customerId = (int) customers.insertCustomer(c);
        customers.close();
        OrderDetails o = new OrderDetails();
        o.setCustomerId(customerId);
        o.setDateCommande("01/02/2024");
        o.setTvaId(10);
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        int id = (int) dao.insertCommande(o);
        dao.close();
        return id;
    }

    /**
     * Inserts a product and returns its row id. The purchase and sale prices differ so a test can
     * tell which one a screen fills in. The description is the name plus " inox", which the add
     * screen copies into its description field.
     */
    private int product(String ref, String name, int category, float purchase, float sale, String barcode) {
        Product p = new Product();
        p.setReference(ref);
        p.setName(name);
        p.setDescription(name + " inox");
        p.setCategoryId(category);
        p.setPurchasePrice(purchase);
        p.setUnitPrice(sale);
        p.setDefaultQuantity(1);
        p.setBarcode(barcode);
        ProductDao dao = new ProductDao(app);
        dao.open();
        int id = (int) dao.insertProduit(p);
        dao.close();
        return id;
    }

    /**
     * Inserts a product category and returns its id, which the add screen's category spinner then
     * lists.
     */
    private int category(String name) {
        Categorie c = new Categorie();
        c.setName(name);
        ProductDao dao = new ProductDao(app);
        dao.open();
        int id = (int) dao.insertCategorie(c);
        dao.close();
        return id;
    }

    /**
     * All lines of one order through listByOrder, with an empty filter string so no line is
     * filtered out.
     */
    private List lines(int orderId) {
        OrderLineDao dao = new OrderLineDao(app);
        dao.open();
        List list = dao.listByOrder(orderId, "");
        dao.close();
        return list;
    }

    /**
     * Reloads the order from the database so the totals the screens recomputed and stored can be
     * checked.
     */
    private OrderDetails find(int id) {
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        OrderDetails o = dao.findById(id);
        dao.close();
        return o;
    }

    /**
     * Runs every task queued on the main looper, so that listeners, spinner selections and dialogs
     * posted by a click or text change have run before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets a field's text, then idles so the screen's reactions to the change have run before the
     * caller goes on.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
        idle();
    }

    /**
     * Starts the add-line screen through the full activity lifecycle with the order id as
     * "id_commande", and idles so its spinners are filled before the test touches them.
     */
    private LigneCommandeNew newLine(int orderId) {
        LigneCommandeNew screen = Robolectric.buildActivity(LigneCommandeNew.class,
                new Intent(app, LigneCommandeNew.class).putExtra("id_commande", orderId)).setup().get();
        idle();
        return screen;
    }

    /**
     * Message of the most recently shown alert dialog, so it must be read right after the action
     * that shows the dialog.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Accepts the latest dialog and checks that the screen then starts an ACTION_VIEW intent on
     * the full-edition store page.
     */
    private void assertStorePage(Activity from) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
    }

    /**
     * Inserts count lines that carry only a description and no price. They serve only to raise an
     * order's line count toward the limit under test.
     */
    private void seedLines(int orderId, int count) {
        OrderLineDao dao = new OrderLineDao(app);
        dao.open();
        for (int i = 0; i < count; i++) {
            OrderLine l = new OrderLine();
            l.setOrderId(orderId);
            l.setDescription("Ligne " + i);
            dao.insert(l);
        }
        dao.close();
    }

    /**
     * Inserts a priced line and returns its id. recompute() runs before the insert so the stored
     * line carries its own total, e.g. 10 × 2 = 20, which the order totals below build on.
     */
    private int priced(int orderId, float price, float quantity) {
        OrderLine l = new OrderLine();
        l.setOrderId(orderId);
        l.setDescription("Vis");
        l.setUnitPrice(price);
        l.setQuantity(quantity);
        l.recompute();
        OrderLineDao dao = new OrderLineDao(app);
        dao.open();
        int lineId = (int) dao.insert(l);
        dao.close();
        return lineId;
    }

    /**
     * Opens the line fiche with the line id as "id_ligne_commande". Unlike newLine it does not
     * idle, so callers idle when they need to.
     */
    private LigneCommandeFiche fiche(int lineId) {
        return Robolectric.buildActivity(LigneCommandeFiche.class,
                new Intent(app, LigneCommandeFiche.class).putExtra("id_ligne_commande", lineId)).setup().get();
    }

    /**
     * A provider order takes the purchase price. Position 2 of the category spinner leaves two
     * product entries with the screw at position 1, so the price field shows 2.0 rather than its
     * sale price 3. Five at 2 less 10 % gives 10 − 1 = 9 for the line and for the order's net
     * total, and 9 × 1.2 = 10.8 with tax.
     */
    @Test
    public void addLine_toAProviderOrder_picksByCategoryAtThePurchasePrice_savesAndRecomputesTheOrder() {
        int id = order(PartyType.PROVIDER);
        int tools = category("Outils");
        int hardware = category("Quincaillerie");
        product("M1", "Marteau", tools, 9, 15, "111");
        int screw = product("V1", "Vis", hardware, 2, 3, "222");

        LigneCommandeNew screen = newLine(id);
        Spinner categories = screen.findViewById(R.id.ddl_ligne_commande_id_categorie);
        categories.setSelection(2);
        idle();
        Spinner products = screen.findViewById(R.id.ddl_ligne_commande_id_produit);
        assertEquals(2, products.getAdapter().getCount());
        products.setSelection(1);
        idle();
        assertEquals("V1", text(screen, R.id.txt_ligne_commande_new_ref));
        assertEquals("Vis inox", text(screen, R.id.txt_ligne_commande_new_desc));
        assertEquals("2.0", text(screen, R.id.txt_ligne_commande_new_pu));
        type(screen, R.id.txt_ligne_commande_new_qt, "5");
        type(screen, R.id.txt_ligne_commande_new_remise, "10");
        screen.findViewById(R.id.btn_ligne_commande_new_validate).performClick();
        idle();

        OrderLine saved = (OrderLine) lines(id).get(0);
        assertEquals(screw, saved.getProductId());
        assertEquals(9f, saved.getTotal(), 0.001f);
        OrderDetails order = find(id);
        assertEquals(9f, order.getTotalHt(), 0.001f);
        assertEquals(10.8f, order.getTotalTtc(), 0.001f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scanAndAddAnother_onACustomerOrder_takesTheSalePrice_reopensTheForm_andTheSixthLineShowsTheBuyPrompt() {
        int id = order(PartyType.CUSTOMER);
        product("M1", "Marteau", 0, 9, 15, "111");
        int screw = product("V1", "Vis", 0, 2, 3, "222");
        seedLines(id, 3);
        seedLines(order(PartyType.PROVIDER), 5); // another order's lines do not count

        LigneCommandeNew screen = newLine(id);
        // An empty description makes the form incomplete, so save-and-add must show the
        // required-fields message and save nothing.
        type(screen, R.id.txt_ligne_commande_new_desc, "");
        screen.findViewById(R.id.btn_ligne_commande_new_validate_add).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());

        // The scan button hands off to the ZXing scanner with startActivityForResult.
        // receiveResult feeds back the barcode in the "SCAN_RESULT" extra, as that scanner returns
        // it.
        screen.findViewById(R.id.btn_ligne_commande_new_scan_code_barre).performClick();
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "222"));
        idle();
        assertEquals("222", text(screen, R.id.txt_ligne_commande_filtre_name));
        assertEquals(screw, (int) ((Spinner) screen.findViewById(R.id.ddl_ligne_commande_id_produit)).getSelectedItemId());
        // On a customer order the sale price 3 is shown, not the purchase price 2.
        assertEquals("3.0", text(screen, R.id.txt_ligne_commande_new_pu));
        screen.findViewById(R.id.btn_ligne_commande_new_validate_add).performClick();
        idle();
        // Three seeded lines plus this one make four, still below the limit, so the line is saved
        // and a fresh add screen for the same order is started.
        assertEquals(4, lines(id).size());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(LigneCommandeNew.class.getName(), again.getComponent().getClassName());
        assertEquals(id, again.getIntExtra("id_commande", -1));
        assertTrue(screen.isFinishing());

        // A fifth line is inserted directly, and the reopened screen is built from the exact
        // intent the previous screen started.
        seedLines(id, 1);
        screen = Robolectric.buildActivity(LigneCommandeNew.class, again).setup().get();
        ((Spinner) screen.findViewById(R.id.ddl_ligne_commande_id_produit)).setSelection(1);
        idle();
        screen.findViewById(R.id.btn_ligne_commande_new_validate).performClick();
        idle();
        // With five lines already stored, saving a sixth is refused with the limit message and no
        // row is written.
        assertEquals(app.getString(R.string.Limit_add_entity), message());
        assertEquals(5, lines(id).size());
        assertStorePage(screen);
    }

    @Test
    public void scan_withoutAScannerApp_offersToInstallIt() {
        int id = order(PartyType.CUSTOMER);
        LigneCommandeNew screen = newLine(id);
        // With activity checking on, Robolectric fails startActivity for any intent no installed
        // activity resolves. That is how the screen finds there is no scanner and shows the
        // install prompt.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.btn_ligne_commande_new_scan_code_barre).performClick();
        idle();
        assertEquals(app.getString(R.string.App_Zxing_no_installed), message());
        // Checking is switched off again before accepting, so the store intent is recorded instead
        // of failing as well.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.google.zxing.client.android", store.getDataString());
    }

    @Test
    public void editThenDeleteALine_theOrderTotalsFollow() {
        int id = order(PartyType.CUSTOMER);
        // The two lines start at 10 × 2 = 20 and 5 × 2 = 10, so the order begins at 30 net.
        int first = priced(id, 10, 2);
        int second = priced(id, 5, 2);

        LigneCommandeFiche screen = fiche(first);
        assertEquals("2.0", text(screen, R.id.txt_ligne_commande_fiche_qt));
        type(screen, R.id.txt_ligne_commande_fiche_qt, "");
        screen.findViewById(R.id.btn_ligne_commande_fiche_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        type(screen, R.id.txt_ligne_commande_fiche_qt, "4");
        type(screen, R.id.txt_ligne_commande_fiche_remise, "50");
        screen.findViewById(R.id.btn_ligne_commande_fiche_maj).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(20f, ((OrderLine) lines(id).get(0)).getTotal(), 0.001f);
        assertEquals(30f, find(id).getTotalHt(), 0.001f);
        assertEquals(36f, find(id).getTotalTtc(), 0.001f);

        screen = fiche(second);
        // Menu.FIRST + 1 is the delete entry, which asks for confirmation before removing the
        // line.
        shadowOf(screen).clickMenuItem(Menu.FIRST + 1);
        idle();
        assertEquals(app.getString(R.string.confirmDelLigneCommande), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, lines(id).size());
        // With only the first line left, the order falls to 20 net and 20 × 1.2 = 24 after tax.
        assertEquals(20f, find(id).getTotalHt(), 0.001f);
        assertEquals(24f, find(id).getTotalNet(), 0.001f);

        screen = fiche(second); // the deleted line: its order item does nothing
        assertEquals(app.getString(R.string.Detail_Non_enregistre), message());
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void lineStockUpdate_showsTheBuyPrompt_andTheOrderItemReturnsToTheOrder() {
        int id = order(PartyType.CUSTOMER);
        int lineId = priced(id, 10, 2);
        LigneCommandeFiche screen = fiche(lineId);
        // The stock update is not performed: the button shows the buy prompt, and the line's
        // stock-update date is still null afterwards.
        screen.findViewById(R.id.btn_ligne_commande_fiche_maj_stock).performClick();
        idle();
        assertEquals(app.getString(R.string.Message_acheter_app), message());
        assertStorePage(screen);
        assertNull(((OrderLine) lines(id).get(0)).getDateStockUpdated());

        // Menu.FIRST returns to the order's tab screen, passing the same order id back as
        // "id_commande".
        shadowOf(screen).clickMenuItem(Menu.FIRST);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.obdeza.EnterpriseProManagerTrial.Commande.OrderFicheActivityTab.class.getName(), back.getComponent().getClassName());
        assertEquals(id, back.getIntExtra("id_commande", -1));
    }
}
