/*
 * Exercises the stock movement screens under Robolectric. It covers the tabbed list with its All,
 * entries and exits pages, and filtering by name and by barcode. It also covers the new-movement
 * form with its checks and trial cap, the movement sheet with its note edit and delete, and the
 * Excel export. Products and movements are seeded straight through the DAOs before any screen is
 * built, and results are read back through the same DAOs or, for exports, from the file with the
 * jxl reader. Activities are started from the intents the screens themselves queue, and the main
 * looper is idled after every start, tap and dialog button so posted work has run before each
 * assertion.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.database.ExportDao;
import app.database.ProductDao;
import app.database.StockMovementDao;
import app.export.ExportParams;
import app.util.AppUtils;
import app.util.DocumentType;
import app.util.ExportFormat;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import movement.MouvementListFragment;
import movement.MouvementModel;
import product.Categorie;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock movement jobs, each from the screen the program opens, on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class MouvementTest {
    /**
     * Application context for the DAO helpers, the string lookups and the intents built here.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Seeds an active product with a purchase price of 2.5 and a unit price of 4, and returns the
     * insert's row id cast to int. The form later pre-fills these prices: purchase price for
     * entries, unit price for exits.
     */
    private int product(String ref, String name, String barcode, float stock) {
        Product p = new Product();
        p.setReference(ref);
        p.setName(name);
        p.setBarcode(barcode);
        p.setStockQuantity(stock);
        p.setPurchasePrice(2.5f);
        p.setUnitPrice(4f);
        p.setActive(true);
        ProductDao dao = new ProductDao(app);
        dao.open();
        int id = (int) dao.insertProduit(p);
        dao.close();
        return id;
    }

    /** A stored movement, written the way the new-movement form writes it (qt in price, pu in quantity). */
    private int movement(int productId, int type, float qt, float pu, String note) {
        MouvementModel m = new MouvementModel();
        m.setProduitId(productId);
        // Type 1 is an entry and type 2 an exit, as the list tabs and the sheet titles show.
        m.setTypeId(type);
        m.setLabel("05/03/2024");
        m.setPrice(qt);
        m.setQuantity(pu);
        // The total is derived from the two values just set, so qt 3 and pu 4 give a stored total
        // of 12, which the sheet test reads back.
        m.updateTotal();
        m.setNote(note);
        // Inserting through the DAO does not change the product's stock. The trial-limit test
        // relies on this when nine seeded entries leave a zero stock at zero.
        StockMovementDao dao = new StockMovementDao(app);
        dao.open();
        int id = (int) dao.insert(m);
        dao.close();
        return id;
    }

    /**
     * Reads the stock afresh from the database, so assertions see what the form wrote.
     */
    private static float stock(Context app, int productId) {
        ProductDao dao = new ProductDao(app);
        dao.open();
        float q = dao.getProduit(productId).getStockQuantity();
        dao.close();
        return q;
    }

    /**
     * Returns every stored movement; a null from listAll becomes an empty list, so size checks on
     * an empty table read 0.
     */
    private ArrayList movements() {
        StockMovementDao dao = new StockMovementDao(app);
        dao.open();
        ArrayList all = dao.listAll();
        dao.close();
        return all == null ? new ArrayList() : all;
    }

    /**
     * Runs everything queued on the main looper, so work posted by taps, dialogs and activity
     * setup has finished.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Message of the newest AlertDialog as plain text, for comparing with a string resource.
     */
    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /**
     * Takes the next started intent and checks that it opens the full-edition store URL through a
     * VIEW intent.
     */
    private void assertStorePageOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.url_full_edition), intent.getDataString());
    }

    private static MouvementListActivityTab list(Intent intent) {
        MouvementListActivityTab list = Robolectric.buildActivity(MouvementListActivityTab.class, intent).setup().get();
        idle();
        return list;
    }

    /**
     * Finds a tab page by the tag FragmentPagerAdapter gives its fragments: the pager view id,
     * then the position. It returns null for a page the pager has not created yet.
     */
    private static MouvementListFragment page(MouvementListActivityTab list, int position) {
        return (MouvementListFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * Selecting through the TabLayout moves the pager, which creates that page; idling lets the
     * switch finish.
     */
    private static void selectTab(MouvementListActivityTab list, int position) {
        list.tabLayout.getTabAt(position).select();
        idle();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void browse_listsAllEntriesAndExits_forAllProductsOrOne() {
        int vis = product("V1", "Vis", "111", 10);
        int ecrou = product("E1", "Ecrou", "222", 10);
        // Vis gets one entry and one exit and Ecrou one entry, which gives three movements in All,
        // two entries and one exit.
        movement(vis, 1, 3, 2.5f, "réception");
        movement(vis, 2, 1, 4f, "vente");
        movement(ecrou, 1, 5, 2f, "réception");

        MouvementListActivityTab list = list(new Intent(app, MouvementListActivityTab.class));
        assertEquals(3, page(list, 0).getListAdapter().getCount());
        // The All page hides its new button; the typed pages show theirs, as the record test taps
        // the entries page's button.
        assertEquals(View.INVISIBLE, page(list, 0).getView().findViewById(R.id.btn_new).getVisibility());
        assertEquals(2, page(list, 1).getListAdapter().getCount());
        // Page 2 is not next to the first page, so it is selected before being read.
        selectTab(list, 2);
        assertEquals(1, page(list, 2).getListAdapter().getCount());
        // the menu follows the tab: add an exit only, on the exits tab
        Menu menu = new RoboMenu(app);
        // onCreateOptionsMenu is called by hand on a fresh menu so the item ids can be checked. On
        // the exits tab, item 1 (add entry) is absent and item 2 (add exit) is present.
        list.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(1));
        assertEquals(app.getString(R.string.ajouter_sortie), menu.findItem(2).getTitle().toString());

        ListView rows = page(list, 2).getListView();
        // Builds the only exit row off-screen through the adapter to read its labels: reference
        // and name joined by two dashes, then the quantity label followed by 1.0.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("V1--Vis", text(row, R.id.TV_name_produit_mvt_item));
        assertEquals(app.getString(R.string.qtx) + " 1.0", text(row, R.id.TV_qt_mvt_item));
        assertEquals(app.getString(R.string.Sortie), text(row, R.id.TV_type_mvt_item));
        assertEquals("05/03/2024", text(row, R.id.TV_date_mvt_item));

        // One product: its sheet opens the list with "id_produit"
        Intent one = new Intent(app, MouvementListActivityTab.class).putExtra("id_produit", ecrou);
        // Ecrou has one entry and no exit, so with id_produit set both All and entries hold one
        // row, and the title becomes the product movement title.
        list = list(one);
        assertEquals(app.getString(R.string.fiche_produit_mouvement), list.getTitle().toString());
        assertEquals(1, page(list, 0).getListAdapter().getCount());
        assertEquals(1, page(list, 1).getListAdapter().getCount());
    }

    @Test
    public void filter_byTyping_andByScanning_withAnInstallPromptWhenNoScanner() {
        int vis = product("V1", "Vis", "3760001", 10);
        int ecrou = product("E1", "Ecrou", "3760002", 10);
        movement(vis, 1, 3, 2.5f, "réception");
        movement(ecrou, 1, 5, 2f, "commande 42");
        MouvementListActivityTab list = list(new Intent(app, MouvementListActivityTab.class));
        MouvementListFragment all = page(list, 0);

        ((EditText) all.getView().findViewById(R.id.txt_mvt_list_filtre_name)).setText("42");
        assertEquals(1, all.getListAdapter().getCount());
        ((EditText) all.getView().findViewById(R.id.txt_mvt_list_filtre_name)).setText("");
        assertEquals(2, all.getListAdapter().getCount());

        // Scan: the code comes back to the shown tab's filter, which matches the whole barcode
        selectTab(list, 1);
        // Menu item 4 starts the ZXing SCAN intent; receiveResult feeds the code back as a
        // SCAN_RESULT extra.
        list.onOptionsItemSelected(new RoboMenuItem(4));
        Intent scan = shadowOf(list).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "3760002"));
        idle();
        MouvementListFragment entries = page(list, 1);
        assertEquals("3760002", ((EditText) entries.getView().findViewById(R.id.txt_mvt_list_filtre_name)).getText().toString());
        // The whole barcode matches only Ecrou's, although the two barcodes differ only in their
        // last digit.
        assertEquals(1, entries.getListAdapter().getCount());
        assertEquals(ecrou, ((MouvementModel) entries.getListAdapter().getItem(0)).getProduitId());

        // No scanner app: the install prompt, whose Installer opens the scanner's store page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.onOptionsItemSelected(new RoboMenuItem(4));
        idle();
        assertEquals(app.getString(R.string.App_Zxing_no_installed), message());
        // Checking is turned off again before Installer is pressed, so the store intent is
        // recorded instead of failing as well.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.google.zxing.client.android"));
        // ... or says there is no connection
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.onOptionsItemSelected(new RoboMenuItem(4));
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.pas_connexion_internet), message());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /**
     * setText runs the field's text watchers at once, so filters update without an idle.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void record_anEntryRaisesTheStock_andAnExitLowersIt() {
        // A category is added so the form's category spinner has something at position 1.
        ProductDao products = new ProductDao(app);
        products.open();
        Categorie category = new Categorie();
        category.setName("Quincaillerie");
        int quincaillerie = (int) products.insertCategorie(category);
        products.close();
        int vis = product("V1", "Vis", "111", 10);
        // A second product gives the name filter something to leave out.
        product("P1", "Planche", "333", 10);
        // The controller is kept so this list can be paused and resumed after the forms close.
        ActivityController<MouvementListActivityTab> screen =
                Robolectric.buildActivity(MouvementListActivityTab.class, new Intent(app, MouvementListActivityTab.class)).setup();
        MouvementListActivityTab list = screen.get();
        idle();

        // Entry: the "+" of the entries tab, product found by category and name, date picked
        page(list, 1).getView().findViewById(R.id.btn_new).performClick();
        MouvementNew form = start(MouvementNew.class, shadowOf(list).getNextStartedActivity());
        assertEquals(app.getString(R.string.nouveau_mvt_entree), form.getTitle().toString());
        Spinner categories = form.findViewById(R.id.ddl_mouvement_new_id_categorie);
        // Position 1 holds the inserted category, checked through its id.
        categories.setSelection(1);
        idle();
        assertEquals(quincaillerie, categories.getSelectedItemId());
        // Typing the name selects the product, and the form fills in its stock of 10 and its
        // purchase price of 2.5.
        type(form, R.id.txt_mouvement_filtre_name, "Vis");
        idle();
        assertEquals(vis, ((Spinner) form.findViewById(R.id.ddl_mouvement_id_produit)).getSelectedItemId());
        assertEquals("10.0", ((EditText) form.findViewById(R.id.txt_mvt_produit_qt_stock)).getText().toString());
        assertEquals("2.5", ((EditText) form.findViewById(R.id.txt_mouvement_new_pu)).getText().toString());
        Button date = form.findViewById(R.id.btn_mouvement_new_date_mouvement);
        date.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 1 appears as 02 in the button label, after
        // the day.
        picker.updateDate(2024, 1, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07/02/2024", date.getText().toString());
        type(form, R.id.txt_mouvement_new_qt, "4");
        type(form, R.id.txt_mouvement_new_desc, "réception");
        // An entry of 4 at 2.5 takes the stock from 10 to 14 and gives a total of 4 times 2.5,
        // which is 10. The quantity is read back from the price, as the helper's comment
        // describes.
        form.findViewById(R.id.btn_mouvement_new_validate).performClick();
        idle();
        assertTrue(form.isFinishing());
        assertEquals(14f, stock(app, vis), 0.001);
        MouvementModel saved = (MouvementModel) movements().get(0);
        assertEquals(1, saved.getTypeId());
        assertEquals("07/02/2024", saved.getLabel());
        assertEquals(4f, saved.getPrice(), 0.001);
        assertEquals(10f, saved.getTotal(), 0.001);
        assertEquals("réception", saved.getNote());

        // Exit: from the product's own list, "validate and new"
        MouvementListActivityTab visList = list(new Intent(app, MouvementListActivityTab.class).putExtra("id_produit", vis));
        // On a list opened with id_produit, menu item 2 starts an exit form for that product,
        // pre-filled with the unit price of 4.
        visList.onOptionsItemSelected(new RoboMenuItem(2));
        form = start(MouvementNew.class, shadowOf(visList).getNextStartedActivity());
        assertEquals(app.getString(R.string.nouveau_mvt_sortie), form.getTitle().toString());
        assertEquals(vis, ((Spinner) form.findViewById(R.id.ddl_mouvement_id_produit)).getSelectedItemId());
        assertEquals("4.0", ((EditText) form.findViewById(R.id.txt_mouvement_new_pu)).getText().toString());
        type(form, R.id.txt_mouvement_new_qt, "6");
        // Validate-and-new saves an exit of 6, taking the stock from 14 to 8. It then starts a
        // fresh form with the same type and product and finishes this one.
        form.findViewById(R.id.btn_mouvement_new_validate_add).performClick();
        idle();
        assertEquals(8f, stock(app, vis), 0.001);
        Intent again = shadowOf(form).getNextStartedActivity();
        assertEquals(MouvementNew.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("id_type_mouvement", 0));
        assertEquals(vis, again.getIntExtra("id_produit", 0));
        assertTrue(form.isFinishing());

        // back on the list, both show
        screen.pause().resume();
        idle();
        assertEquals(2, page(list, 0).getListAdapter().getCount());
        assertEquals(1, page(list, 1).getListAdapter().getCount());
    }

    /**
     * Opens the form directly with the extras a list passes: the product id, where 0 means none,
     * and the movement type.
     */
    private MouvementNew form(int type, int productId) {
        return start(MouvementNew.class, new Intent(app, MouvementNew.class)
                .putExtra("id_produit", productId).putExtra("id_type_mouvement", type));
    }

    @Test
    public void record_checksRequiredFieldsAndStock_andStopsAtTheTrialLimit() {
        // Vis starts with a stock of 3 for the overdraw check; Ecrou starts at 0 to receive the
        // seeded entries.
        int vis = product("V1", "Vis", "111", 3);
        int ecrou = product("E1", "Ecrou", "222", 0);

        // No product chosen, or no quantity, or no price: nothing is saved
        MouvementNew form = form(1, 0);
        form.findViewById(R.id.btn_mouvement_new_validate).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        form = form(1, vis);
        type(form, R.id.txt_mouvement_new_qt, "");
        form.findViewById(R.id.btn_mouvement_new_validate).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        type(form, R.id.txt_mouvement_new_qt, "2");
        // An empty price also blocks the save, this time through validate-and-new; none of the
        // three attempts stores a movement.
        type(form, R.id.txt_mouvement_new_pu, "");
        form.findViewById(R.id.btn_mouvement_new_validate_add).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        assertEquals(0, movements().size());

        // An exit may empty the stock but not take it below zero
        form = form(2, vis);
        type(form, R.id.txt_mouvement_new_qt, "4");
        form.findViewById(R.id.btn_mouvement_new_validate).performClick();
        idle();
        assertEquals(app.getString(R.string.Stock_insuffisant), message());
        assertEquals(3f, stock(app, vis), 0.001);
        type(form, R.id.txt_mouvement_new_qt, "3");
        form.findViewById(R.id.btn_mouvement_new_validate).performClick();
        idle();
        assertEquals(0f, stock(app, vis), 0.001);
        assertEquals(1, movements().size());

        // 10 movements in all: the 11th shows the buy prompt, whose Acheter opens the store page
        for (int i = 1; i < 10; i++) {
            movement(ecrou, 1, 1, 2f, "");
        }
        // Both save buttons are checked, each on a fresh form.
        for (int button : new int[]{R.id.btn_mouvement_new_validate, R.id.btn_mouvement_new_validate_add}) {
            form = form(1, ecrou);
            form.findViewById(button).performClick();
            idle();
            assertEquals(app.getString(R.string.Limit_add_entity), message());
            click(DialogInterface.BUTTON_POSITIVE);
            assertStorePageOpened(form);
            // The store page is the only intent queued; the form opened no new form.
            assertNull(shadowOf(form).getNextStartedActivity());
            // after Annuler the form still answers the same way
            form.findViewById(button).performClick();
            idle();
            // The negative button adds nothing either: the count stays at 10 and Ecrou's stock at
            // 0.
            click(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(10, movements().size());
            assertEquals(0f, stock(app, ecrou), 0.001);
        }
    }

    @Test
    public void scanOnTheNewMovementForm_showsTheBuyPrompt() {
        // Scanning from the form is locked: it shows the buy prompt and starts no scanner until
        // the positive button is pressed.
        MouvementNew form = form(1, product("V1", "Vis", "111", 3));
        form.findViewById(R.id.btn_mouvement_new_scan_code_barre).performClick();
        idle();
        assertEquals(app.getString(R.string.Message_acheter_app), message());
        assertNull(shadowOf(form).getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        assertStorePageOpened(form);
    }

    /** Taps the first row of the All tab and opens the sheet with the intent the list starts. */
    private MouvementFiche openFirstRow() {
        MouvementListActivityTab list = list(new Intent(app, MouvementListActivityTab.class));
        ListView rows = page(list, 0).getListView();
        shadowOf(rows).performItemClick(0);
        idle();
        return start(MouvementFiche.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void sheet_showsTheMovement_andSavesItsNote() {
        int vis = product("V1", "Vis", "111", 10);
        // An exit seeded with qt 3 and pu 4, which the sheet shows as quantity 3.0, price 4.0 and
        // total 12.0.
        int id = movement(vis, 2, 3, 4f, "vente");
        MouvementFiche fiche = openFirstRow();
        // The sheet's movementId must equal the inserted row's id, which shows the list passed on
        // the right movement.
        assertEquals(id, fiche.movementId);
        assertEquals(app.getString(R.string.fiche_mouvement_sortie), fiche.getTitle().toString());
        assertEquals("Vis", text(fiche.getWindow().getDecorView(), R.id.txt_mouvement_fiche_name_produit));
        assertEquals("05/03/2024", text(fiche.getWindow().getDecorView(), R.id.txt_mouvement_fiche_date_mouvement));
        assertEquals("3.0", text(fiche.getWindow().getDecorView(), R.id.txt_mouvement_fiche_qt));
        assertEquals("4.0", text(fiche.getWindow().getDecorView(), R.id.txt_mouvement_fiche_pu));
        assertEquals("12.0", text(fiche.getWindow().getDecorView(), R.id.txt_mouvement_fiche_total_ht));
        assertEquals("vente", text(fiche.getWindow().getDecorView(), R.id.txt_mouvement_fiche_desc));

        type(fiche, R.id.txt_mouvement_fiche_desc, "vente au comptoir");
        // Saving changes only the note: the quantity and total read back unchanged, and the sheet
        // finishes.
        fiche.findViewById(R.id.btn_mouvement_fiche_maj).performClick();
        idle();
        assertTrue(fiche.isFinishing());
        MouvementModel saved = (MouvementModel) movements().get(0);
        assertEquals("vente au comptoir", saved.getNote());
        assertEquals(3f, saved.getPrice(), 0.001);
        assertEquals(12f, saved.getTotal(), 0.001);
    }

    @Test
    public void sheet_deletesTheMovement_afterConfirmation() {
        int vis = product("V1", "Vis", "111", 10);
        movement(vis, 1, 3, 2.5f, "réception");
        MouvementFiche fiche = openFirstRow();
        // Menu item 2 asks for confirmation first; the negative button keeps the row, and the
        // positive one deletes it and closes the sheet.
        fiche.onOptionsItemSelected(new RoboMenuItem(2));
        idle();
        assertEquals(app.getString(R.string.confirmDelMouvement), message());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, movements().size());
        fiche.onOptionsItemSelected(new RoboMenuItem(2));
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(fiche.isFinishing());
        assertEquals(0, movements().size());
    }

    @Test
    public void export_writesTheListedMovementsToAnExcelFile_andRecordsIt() throws Exception {
        int vis = product("V1", "Vis", "111", 10);
        movement(vis, 1, 3, 2.5f, "réception");
        movement(vis, 2, 2, 4f, "vente");
        MouvementListActivityTab list = list(new Intent(app, MouvementListActivityTab.class));
        // Menu item 3 exports what the shown tab lists after a confirmation, and a second dialog
        // then points to the export list.
        list.onOptionsItemSelected(new RoboMenuItem(3));
        idle();
        assertEquals(app.getString(R.string.confirmExportMouvement), message());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Export_elem_fait_voir_list_Export), message());

        // Each export is recorded with its count, document type, format and a file name under
        // AppUtils.exportDir.
        ExportDao exports = new ExportDao(app);
        exports.open();
        ExportParams record = (ExportParams) exports.getExports().get(0);
        exports.close();
        assertEquals(2, record.getEntityCount());
        assertEquals(DocumentType.MOUVEMENT.getValue(), record.getEntityTypeId());
        assertEquals(ExportFormat.EXCEL.getValue(), record.getExportTypeId());
        File file = new File(AppUtils.exportDir + record.getFileName());
        assertTrue(file.exists());
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // A header plus two movements gives three rows, and row 1 holds the exit. The columns
        // read: reference at 1, type at 3, quantity 2 at 5, price 4 at 6, total 8 at 7 and note at
        // 8.
        assertEquals(3, sheet.getRows());
        assertEquals(app.getString(R.string.Export_qt_mouvement), sheet.getCell(5, 0).getContents());
        assertEquals("V1", sheet.getCell(1, 1).getContents());
        assertEquals(app.getString(R.string.Sortie), sheet.getCell(3, 1).getContents());
        assertEquals(2, ((NumberCell) sheet.getCell(5, 1)).getValue(), 0.001);
        assertEquals(4, ((NumberCell) sheet.getCell(6, 1)).getValue(), 0.001);
        assertEquals(8, ((NumberCell) sheet.getCell(7, 1)).getValue(), 0.001);
        assertEquals("réception", sheet.getCell(8, 2).getContents());

        // The Sorties tab filtered on "Lemoine" lists one exit, and the file holds just that one
        movement(vis, 1, 1, 2.5f, "livraison Lemoine");
        movement(vis, 2, 1, 4f, "vente Lemoine");
        selectTab(list, 2);
        ((EditText) page(list, 2).getView().findViewById(R.id.txt_mvt_list_filtre_name)).setText("Lemoine");
        assertEquals(1, page(list, 2).getListAdapter().getCount());
        list.onOptionsItemSelected(new RoboMenuItem(3));
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        // The first record listed is read as the new export; its sheet holds a header and the one
        // filtered exit.
        exports.open();
        record = (ExportParams) exports.getExports().get(0);
        exports.close();
        sheet = Workbook.getWorkbook(new File(AppUtils.exportDir + record.getFileName())).getSheet(0);
        assertEquals(2, sheet.getRows());
        assertEquals(app.getString(R.string.Sortie), sheet.getCell(3, 1).getContents());
        assertEquals("vente Lemoine", sheet.getCell(8, 1).getContents());
    }
}
