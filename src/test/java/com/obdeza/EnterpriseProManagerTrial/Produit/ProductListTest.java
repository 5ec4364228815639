/*
 * Robolectric tests for the product list screen and its three pager tabs: all products,
 * categories, and alerts at position 2. Package-level static helpers insert categories, providers
 * and products, open the screen, reach a tab's ListFragment and read its row names or its options
 * menu ids; ProductFicheTest reuses them. The tests cover intent extras that filter the list, the
 * text filter, the category prompt, the scanner, the trial-version buy prompt, and menu exports.
 * Each export is checked through the newest export record and the file it names. The main looper
 * is idled after each menu action or click so dialogs and started intents can be inspected.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.ExportDao;
import app.database.ProductDao;
import app.export.ExportParams;
import app.util.AppUtils;
import app.util.DocumentType;
import app.util.PartyType;
import product.Categorie;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the new category's row id as an int.
     */
    static int category(Context app, String name) {
        ProductDao dao = new ProductDao(app);
        dao.open();
        Categorie c = new Categorie();
        c.setName(name);
        int id = (int) dao.insertCategorie(c);
        dao.close();
        return id;
    }

    /**
     * Inserts a customer typed as a provider, which the list's "id_customer" extra and its text
     * filter both match on.
     */
    static int provider(Context app, String name) {
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        Customer c = new Customer();
        c.setName(name);
        c.setTypeId(PartyType.PROVIDER.getValue());
        int id = (int) dao.insertCustomer(c);
        dao.close();
        return id;
    }

    /**
     * Every product gets the reference "R-" + name, the barcode "BC-" + name, a unit price of 10
     * and the active flag. Rows display "reference--name", so "Vis" shows as "R-Vis--Vis". A
     * category or provider id of 0 leaves the product without one.
     */
    static int product(Context app, String name, int categoryId, int providerId, float stock, float min) {
        ProductDao dao = new ProductDao(app);
        dao.open();
        Product p = new Product();
        p.setName(name);
        p.setReference("R-" + name);
        p.setBarcode("BC-" + name);
        p.setCategoryId(categoryId);
        p.setProviderId(providerId);
        p.setUnitPrice(10);
        p.setStockQuantity(stock);
        p.setMinStockQuantity(min);
        p.setActive(true);
        int id = (int) dao.insertProduit(p);
        dao.close();
        return id;
    }

    /**
     * Idles after setup so the pager fragments and their lists are populated before tests read
     * them.
     */
    static ProductListActivityTab open(Intent intent) {
        ProductListActivityTab tab = Robolectric.buildActivity(ProductListActivityTab.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /**
     * Uses the same switcher-tag lookup as the sheet tests; the page must already exist or null is
     * cast and returned.
     */
    static ListFragment page(ProductListActivityTab tab, int position) {
        return (ListFragment) tab.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    static List<String> names(ListFragment page) {
        List<String> names = new ArrayList<>();
        ListView list = page.getListView();
        for (int i = 0; i < page.getListAdapter().getCount(); i++) {
            // Each row is inflated fresh through the adapter, so the names reflect the current,
            // possibly filtered, adapter contents.
            View row = page.getListAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.TV_name_produit_item)).getText().toString());
        }
        return names;
    }

    /** The ids of the options menu the selected tab builds. */
    static List<Integer> menu(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        // The activity fills a RoboMenu directly, so the ids depend only on the tab and extras the
        // activity currently holds.
        screen.onCreateOptionsMenu(menu);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    private Intent list() {
        return new Intent(app, ProductListActivityTab.class);
    }

    @Test
    public void browseAndSearch_listsProducts_filtersByText_andOpensTheSheet() {
        int tools = category(app, "Outils");
        int acme = provider(app, "Acme");
        int vis = product(app, "Vis", tools, acme, 50, 5);
        product(app, "Clou", 0, 0, 50, 5);

        ProductListActivityTab tab = open(list());
        ListFragment page = page(tab, 0);
        assertEquals(2, page.getListAdapter().getCount());
        // A category and a provider are not part of the row text, which stays "R-Vis--Vis".
        assertTrue(names(page).contains("R-Vis--Vis"));
        // This row view is captured before filtering and reused only as the view argument of the
        // click below.
        View row = page.getListAdapter().getView(0, null, page.getListView());

        EditText filter = page.getView().findViewById(R.id.txt_produit_list_filtre_name);
        // "Acme" is a provider name, not a product name, so the text filter also matches a
        // product's provider.
        filter.setText("Acme");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("R-Vis--Vis"), names(page));

        // After filtering, position 0 is the product "Vis", so the sheet opens with its id.
        page.getListView().performItemClick(row, 0, 0);
        Intent sheet = shadowOf(tab).getNextStartedActivity();
        assertEquals(ProductFicheActivityTab.class.getName(), sheet.getComponent().getClassName());
        assertEquals(vis, sheet.getIntExtra("id_produit", -1));
    }

    @Test
    public void providerAndCategoryExtras_filterTheList() {
        int tools = category(app, "Outils");
        int acme = provider(app, "Acme");
        product(app, "Vis", tools, 0, 50, 5);
        product(app, "Clou", 0, acme, 50, 5);
        product(app, "Colle", 0, 0, 50, 5);

        // An "id_customer" extra limits the list to that provider's products, adds menu items and
        // changes the title.
        ProductListActivityTab byProvider = open(list().putExtra("id_customer", acme));
        assertEquals(List.of("R-Clou--Clou"), names(page(byProvider, 0)));
        assertEquals(List.of(1, 2, 3, 4, 6, 5, 9), menu(byProvider));
        assertEquals(app.getString(R.string.Fournisseur_liste_produits), byProvider.getTitle().toString());

        // An "id_category" extra limits the list to that category's products.
        ProductListActivityTab byCategory = open(list().putExtra("id_category", tools));
        assertEquals(List.of("R-Vis--Vis"), names(page(byCategory, 0)));
    }

    @Test
    public void alertTab_showsActiveProductsAtOrBelowTheirMinimum() {
        product(app, "Vis", 0, 0, 2, 5);
        product(app, "Clou", 0, 0, 5, 5);
        product(app, "Colle", 0, 0, 50, 5);
        // The "default_tab" extra picks the tab selected on open; 2 is the alert tab.
        ProductListActivityTab tab = open(list().putExtra("default_tab", 2));
        assertEquals(2, tab.tabLayout.getSelectedTabPosition());
        assertEquals(List.of(1, 2, 3, 4, 7, 6, 5, 9), menu(tab));
        List<String> alerts = names(page(tab, 2));
        assertEquals(2, alerts.size());
        assertTrue(alerts.contains("R-Vis--Vis") && alerts.contains("R-Clou--Clou"));
    }

    @Test
    public void categoryTab_countsProducts_andOpensACategory() {
        int tools = category(app, "Outils");
        category(app, "Vide");
        product(app, "Vis", tools, 0, 50, 5);
        product(app, "Clou", tools, 0, 50, 5);

        ProductListActivityTab tab = open(list().putExtra("default_tab", 1));
        ListFragment page = page(tab, 1);
        assertEquals(2, page.getListAdapter().getCount());
        View row = page.getListAdapter().getView(0, null, page.getListView());
        // The category row shows "<id>:<name>", and its count text ends with the number of
        // products, including 0 for the empty category.
        assertEquals(tools + ":Outils", ((TextView) row.findViewById(R.id.TV_Name_categorie)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.TV_Nbr_produits)).getText().toString().endsWith("2"));
        View empty = page.getListAdapter().getView(1, null, page.getListView());
        assertTrue(((TextView) empty.findViewById(R.id.TV_Nbr_produits)).getText().toString().endsWith("0"));

        // The row's button reopens the product list with an "id_category" extra for that category.
        row.findViewById(R.id.btn_tv_list_produits).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(ProductListActivityTab.class.getName(), intent.getComponent().getClassName());
        assertEquals(tools, intent.getIntExtra("id_category", -1));
        assertEquals(2, names(page(open(intent), 0)).size());
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click because the button handlers post work and may show the next dialog.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private void newCategory(ProductListActivityTab tab, String name) {
        // Menu item 10 shows a prompt whose custom view is the EditText for the new name.
        tab.onOptionsItemSelected(new RoboMenuItem(10));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = dialog();
        ((EditText) shadowOf(prompt).getView()).setText(name);
        click(prompt, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void addCategory_insertsIt_andReopensTheCategoryTab_butRefusesBlankOrTakenNames() {
        ProductListActivityTab tab = open(list().putExtra("default_tab", 1));
        assertEquals(0, page(tab, 1).getListAdapter().getCount());
        assertEquals(List.of(10, 9), menu(tab));
        newCategory(tab, "Outils");
        // A successful insert restarts the list on the category tab by starting it with
        // "default_tab" 1 and finishing this instance.
        Intent restart = shadowOf(tab).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("default_tab", -1));
        assertTrue(tab.isFinishing());
        ListFragment page = page(open(restart), 1);
        assertEquals(1, page.getListAdapter().getCount());

        tab = open(list().putExtra("default_tab", 1));
        // A name of only spaces counts as empty and is refused with the required-fields message.
        newCategory(tab, "  ");
        assertEquals(app.getString(R.string.Champs_obligatoires), message(dialog()));
        // Reusing an existing name is refused, and neither refusal restarts the screen or adds a
        // row.
        newCategory(tab, "Outils");
        assertEquals(app.getString(R.string.Categorie_existe_deja), message(dialog()));
        assertNull(shadowOf(tab).getNextStartedActivity());
        ProductDao dao = new ProductDao(app);
        dao.open();
        assertEquals(1, dao.getCategories().size());
        dao.close();
    }

    @Test
    public void importAndProviderOrder_showTheBuyPrompt_whoseAcheterOpensTheStorePage() {
        ProductListActivityTab tab = open(list().putExtra("default_tab", 2));
        // In this edition, items 2 and 7 show the buy prompt instead of running the feature; its
        // positive button opens the full-edition URL with ACTION_VIEW.
        for (int item : new int[]{2, 7}) {
            tab.onOptionsItemSelected(new RoboMenuItem(item));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.Message_acheter_app), message(dialog()));
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
            Intent store = shadowOf(tab).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
        }
    }

    @Test
    public void scanToSearch_putsTheScannedCodeInTheFilter_orOffersToInstallTheScanner() {
        product(app, "Vis", 0, 0, 50, 5);
        product(app, "Clou", 0, 0, 50, 5);
        ProductListActivityTab tab = open(list());
        // Menu item 5 starts the ZXing scan; the scanned code goes into the filter, and the
        // barcode "BC-Clou" leaves only that product.
        tab.onOptionsItemSelected(new RoboMenuItem(5));
        Intent scan = shadowOf(tab).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(tab).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BC-Clou"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("R-Clou--Clou"), names(page(tab, 0)));

        // With activity checking on, starting an intent nothing can handle throws. The screen then
        // shows the "scanner not installed" dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tab.onOptionsItemSelected(new RoboMenuItem(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.App_Zxing_no_installed), message(dialog()));
        // Checking is turned off again so the store intent started from the dialog is recorded
        // rather than refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.google.zxing.client.android"));
    }

    /** Runs a menu export, confirms it, and returns its file as the export history records it. */
    private File confirm(ProductListActivityTab tab, int item, DocumentType type, int count) {
        tab.onOptionsItemSelected(new RoboMenuItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog asks for confirmation; only the positive answer runs the export and
        // shows the done message.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Export_elem_fait_voir_list_Export), message(dialog()));
        ExportDao exports = new ExportDao(app);
        exports.open();
        // The first entry of getExports is taken as the export just made.
        ExportParams last = (ExportParams) exports.getExports().get(0);
        exports.close();
        assertEquals(type.getValue(), last.getEntityTypeId());
        assertEquals(count, last.getEntityCount());
        // The recorded file name is relative to AppUtils.exportDir; the path is used as the
        // failure message so a missing file is named.
        File file = new File(AppUtils.exportDir + last.getFileName());
        assertTrue(file.getPath(), file.exists());
        return file;
    }

    @Test
    public void excelExport_writesTheProductsShownOnTheTab_andRecordsTheExport() throws Exception {
        int tools = category(app, "Outils");
        // Stocks 1 and 2 fall at or below the minimum of 5, so "Vis" and "Clou" sit on the alert
        // tab while "Colle" does not.
        product(app, "Vis", tools, 0, 1, 5);
        product(app, "Clou", 0, 0, 2, 5);
        product(app, "Colle", 0, 0, 50, 5);
        ProductListActivityTab tab = open(list());
        tab.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(tab, 2).getView().findViewById(R.id.txt_produit_list_filtre_name)).setText("Outils");
        // Menu item 3 exports the alert tab after it has been filtered by the category name
        // "Outils", so one product is counted.
        File file = confirm(tab, 3, DocumentType.PRODUIT, 1);
        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        // The sheet has two rows: a header row and the single exported product.
        assertEquals(2, sheet.getRows());
        assertEquals("Vis", sheet.getCell(3, 1).getContents());
        assertEquals("X", sheet.getCell(11, 1).getContents());
        assertEquals("Outils", sheet.getCell(13, 1).getContents());
        book.close();
    }

    @Test
    public void catalogueAndInventoryPdfs_printTheShownProducts_orSayThereIsNone() throws Exception {
        int vis = product(app, "Vis", 0, 0, 50, 5);
        product(app, "Clou", 0, 0, 2, 5);
        // A PNG under AppUtils.documentsDir is stored as the image of "Vis" only.
        File picture = new File(AppUtils.documentsDir, "vis.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        ProductDao dao = new ProductDao(app);
        dao.open();
        Product withImage = dao.getProduit(vis);
        withImage.setImagePath(picture.getPath());
        dao.updateProduit(vis, withImage);
        dao.close();

        ProductListActivityTab tab = open(list());
        for (int item : new int[]{4, 6}) {
            // Item 4 writes the catalogue and item 6 the inventory; both count the two products
            // shown on the first tab.
            DocumentType type = item == 4 ? DocumentType.CATALOGUE_PRODUIT : DocumentType.INVENTAIRE_PRODUIT;
            PdfReader reader = new PdfReader(confirm(tab, item, type, 2).getPath());
            String text = PdfTextExtractor.getTextFromPage(reader, 1);
            assertTrue(text, text.contains("Vis") && text.contains("Clou") && text.contains(app.getString(R.string.Trial_version)));
            // The catalogue's first page has an XObject resource (the product image), while the
            // inventory page has none.
            assertEquals(item == 4, reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT) != null);
            reader.close();
        }

        tab = open(list().putExtra("default_tab", 2));
        ((EditText) page(tab, 2).getView().findViewById(R.id.txt_produit_list_filtre_name)).setText("Colle");
        for (int item : new int[]{4, 6}) {
            tab.onOptionsItemSelected(new RoboMenuItem(item));
            shadowOf(Looper.getMainLooper()).idle();
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(app.getString(R.string.pas_element_produit_a_exporter), message(dialog()));
        }
    }
}
