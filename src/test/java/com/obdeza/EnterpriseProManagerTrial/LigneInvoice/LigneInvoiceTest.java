/*
 * Robolectric tests for the lines of an invoice: the Details tab of InvoiceFicheActivityTab, the
 * new-line screen LigneInvoiceNew and the line fiche LigneInvoiceFiche. Before each test one
 * customer and one invoice at the 20 % tax row are inserted. The invoice id is kept in a field
 * that every helper reads, so seeded lines, reloads and screen intents all target that invoice.
 * Tests seed rows through the DAOs, drive the screens through their widgets and idle the main
 * looper so posted work runs. They then check the stored lines and the invoice's net and taxed
 * totals, reading dialog messages from the most recently shown alert dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.ListFragment;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.core.model.Invoice;
import app.customer.Customer;
import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.database.ProductDao;
import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;
import app.util.DocumentType2;
import product.Categorie;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lines of a quote or invoice: list (Details tab), new line, line fiche; the document totals follow.
 */
@RunWith(RobolectricTestRunner.class)
public class LigneInvoiceTest {
    private static final int TAX_20 = 10; // seeded t_library row "20"
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Id of the invoice inserted before each test, used by every line, screen intent and reload in
     * this class.
     */
    private int invoiceId;

    @Before
    public void seedAnInvoice() {
        AppUtils.loadSettings(app, null);
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        Customer c = new Customer();
        c.setName("Dupont");
        c.setTypeId(1);
        int customerId = (int) customers.insertCustomer(c);
        customers.close();
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        Invoice invoice = new Invoice();
        // The document is stored with the invoice type and the 20 % tax row, so every total below
        // is net × 1.2.
        invoice.setType(DocumentType2.INVOICE.getValue());
        invoice.setCustomerId(customerId);
        invoice.setInvoiceDate("01/02/2025");
        invoice.setTvaId(TAX_20);
        invoiceId = (int) dao.insert(invoice);
        dao.close();
    }

    /**
     * Gives the line the reference "R-" plus its description, e.g. "R-Vis", which the Details list
     * then shows.
     */
    private int line(String desc, float price, float quantity) {
        return line("R-" + desc, desc, price, quantity);
    }

    /**
     * Inserts a line on the test invoice and returns its id. recompute() runs first so the line is
     * stored with its amount, e.g. 2 × 10 = 20.
     */
    private int line(String ref, String desc, float price, float quantity) {
        InvoiceLineDao dao = new InvoiceLineDao(app);
        dao.open();
        InvoiceLineItem line = new InvoiceLineItem();
        line.setInvoiceId(invoiceId);
        line.setDescription(desc);
        line.setReference(ref);
        line.setUnitPrice(price);
        line.setQuantity(quantity);
        line.recompute();
        int id = (int) dao.insert(line);
        dao.close();
        return id;
    }

    /**
     * Inserts a product with its unit price and a default quantity of 1. Tests that never filter
     * by category pass category 0.
     */
    private int product(int categoryId, String ref, String name, float price, String barcode) {
        ProductDao dao = new ProductDao(app);
        dao.open();
        Product p = new Product();
        p.setCategoryId(categoryId);
        p.setReference(ref);
        p.setName(name);
        p.setUnitPrice(price);
        p.setDefaultQuantity(1);
        p.setBarcode(barcode);
        int id = (int) dao.insertProduit(p);
        dao.close();
        return id;
    }

    private int category(String name) {
        ProductDao dao = new ProductDao(app);
        dao.open();
        Categorie c = new Categorie();
        c.setName(name);
        int id = (int) dao.insertCategorie(c);
        dao.close();
        return id;
    }

    /**
     * All lines of the test invoice with an empty filter. A test below shows this is null, not an
     * empty list, while the invoice has no lines.
     */
    private List<InvoiceLineItem> lines() {
        InvoiceLineDao dao = new InvoiceLineDao(app);
        dao.open();
        List<InvoiceLineItem> list = dao.listByInvoice(invoiceId, "");
        dao.close();
        return list;
    }

    /**
     * Reloads the invoice so the totals the screens stored can be checked.
     */
    private Invoice invoice() {
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        Invoice invoice = dao.findById(invoiceId);
        dao.close();
        return invoice;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Most recent alert dialog, so each check must come right after the action that shows it.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Selects the row whose item id equals the given id, because a row's position depends on the
     * list order and any leading empty row. The test fails if no row has that id.
     */
    private static void select(Spinner spinner, long id) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemIdAtPosition(i) == id) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * Starts the new-line screen for the test invoice with "id_invoice", and idles so its spinners
     * are loaded before use.
     */
    private LigneInvoiceNew newLine() {
        Intent intent = new Intent(app, LigneInvoiceNew.class).putExtra("id_invoice", invoiceId);
        LigneInvoiceNew screen = Robolectric.buildActivity(LigneInvoiceNew.class, intent).setup().get();
        idle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsTab_listsFiltersAndOpensLines() {
        int first = line("Vis", 2, 10);
        line(new String(""), "Clou", 1, 5); // a line without a reference, as the form stores it
        Intent intent = new Intent(app, InvoiceFicheActivityTab.class).putExtra("id_invoice", invoiceId);
        InvoiceFicheActivityTab fiche = Robolectric.buildActivity(InvoiceFicheActivityTab.class, intent).setup().get();
        ((TabLayout) fiche.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListFragment details = (ListFragment) fiche.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertEquals(2, details.getListAdapter().getCount());
        android.widget.ListView rows = details.getListView();
        // A line with a reference shows it followed by ": ", e.g. "R-Vis: ", while the line with
        // an empty reference shows nothing at all.
        assertEquals("R-Vis: ", ((android.widget.TextView) details.getListAdapter().getView(0, null, rows).findViewById(R.id.TV_ref_ligne_invoice_item)).getText().toString());
        assertEquals("", ((android.widget.TextView) details.getListAdapter().getView(1, null, rows).findViewById(R.id.TV_ref_ligne_invoice_item)).getText().toString());
        ((EditText) details.getView().findViewById(R.id.txt_ligne_invoice_list_filtre_name)).setText("Vis");
        idle();
        assertEquals(1, details.getListAdapter().getCount());
        shadowOf(details.getListView()).performItemClick(0);
        ShadowActivity shadow = shadowOf(fiche);
        Intent open = shadow.getNextStartedActivity();
        assertEquals(LigneInvoiceFiche.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getIntExtra("id_ligne_invoice", 0));

        // The tab's new button and the activity's option item with id 10 both start a new-line
        // screen for this invoice.
        details.getView().findViewById(R.id.btn_new).performClick();
        assertEquals(invoiceId, shadow.getNextStartedActivity().getIntExtra("id_invoice", 0));
        assertTrue(fiche.onOptionsItemSelected(new RoboMenuItem(10)));
        Intent add = shadow.getNextStartedActivity();
        assertEquals(LigneInvoiceNew.class.getName(), add.getComponent().getClassName());
        assertEquals(invoiceId, add.getIntExtra("id_invoice", 0));
    }

    @Test
    public void newLine_pickedByCategoryAndName_isSavedAndTheTotalsFollow() {
        int tools = category("Outils");
        product(category("Bois"), "P1", "Planche", 12, "111");
        int hammer = product(tools, "M1", "Marteau", 25, "222");
        product(tools, "S1", "Scie", 30, "333");
        LigneInvoiceNew screen = newLine();
        // The tools category leaves the empty row plus the hammer and the saw. The name filter
        // "Mart" then selects the hammer and fills its reference and name.
        select((Spinner) screen.findViewById(R.id.ddl_ligne_invoice_id_categorie), tools);
        Spinner products = screen.findViewById(R.id.ddl_ligne_invoice_id_produit);
        assertEquals(3, products.getCount()); // the empty row and the two tools
        ((EditText) screen.findViewById(R.id.txt_ligne_invoice_filtre_name)).setText("Mart");
        idle();
        assertEquals(hammer, products.getSelectedItemId());
        assertEquals("M1", text(screen, R.id.txt_ligne_invoice_new_ref));
        assertEquals("Marteau", text(screen, R.id.txt_ligne_invoice_new_desc));
        ((EditText) screen.findViewById(R.id.txt_ligne_invoice_new_qt)).setText("4");
        ((EditText) screen.findViewById(R.id.txt_ligne_invoice_new_remise)).setText("10");
        screen.findViewById(R.id.btn_ligne_invoice_new_validate).performClick();
        idle();

        InvoiceLineItem saved = lines().get(0);
        assertEquals(hammer, saved.getSortOrder());
        assertEquals(90f, saved.getAmount(), 0.001); // 4 x 25 - 10 %
        // The invoice holds only this line, so it is 90 net and 90 × 1.2 = 108 with tax.
        assertEquals(90f, invoice().getTotalHt(), 0.001);
        assertEquals(108f, invoice().getTotalTtc(), 0.001);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scannedBarcode_picksTheProduct_andSaveAndAddOpensAnotherForm() {
        // Category 0 keeps both products out of any category choice, so only the scan picks one.
        // Result "333" matches the saw's barcode.
        int saw = product(0, "S1", "Scie", 30, "333");
        product(0, "M1", "Marteau", 25, "222");
        LigneInvoiceNew screen = newLine();
        screen.findViewById(R.id.btn_ligne_invoice_new_scan_code_barre).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "333"));
        idle();
        assertEquals(saw, ((Spinner) screen.findViewById(R.id.ddl_ligne_invoice_id_produit)).getSelectedItemId());
        screen.findViewById(R.id.btn_ligne_invoice_new_validate_add).performClick();
        idle();
        assertEquals(1, lines().size());
        // One saw at 30 makes the invoice total 30, and save-and-add then starts another new-line
        // screen for the same invoice.
        assertEquals(30f, invoice().getTotalHt(), 0.001);
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(LigneInvoiceNew.class.getName(), again.getComponent().getClassName());
        assertEquals(invoiceId, again.getIntExtra("id_invoice", 0));
    }

    @Test
    public void newLine_needsAProduct_theFifthIsSaved_theSixthShowsTheBuyPrompt() {
        product(0, "M1", "Marteau", 25, "222");
        LigneInvoiceNew screen = newLine();
        // With no product chosen, saving is refused with the required-fields message, and the
        // invoice still has no line, so lines() returns null.
        screen.findViewById(R.id.btn_ligne_invoice_new_validate).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), shadowOf(dialog()).getMessage().toString());
        assertNull(lines());

        // Four seeded lines leave the invoice one below the limit. Each pass builds a fresh
        // screen, selects the hammer through the "Mart" filter and presses the given button.
        for (int i = 0; i < 4; i++) line("L" + i, 1, 1);
        for (int button : new int[]{R.id.btn_ligne_invoice_new_validate, R.id.btn_ligne_invoice_new_validate, R.id.btn_ligne_invoice_new_validate_add}) {
            // full records whether five lines existed before this pass. The first pass starts at
            // four, saves the fifth and finishes. The next two, a save and a save-and-add, start
            // at five and get the limit prompt. The count is therefore five after every pass.
            boolean full = lines().size() == 5;
            screen = newLine();
            ((EditText) screen.findViewById(R.id.txt_ligne_invoice_filtre_name)).setText("Mart");
            idle();
            screen.findViewById(button).performClick();
            idle();
            assertEquals(5, lines().size());
            if (!full) {
                assertTrue(screen.isFinishing());
                continue;
            }
            assertEquals(app.getString(R.string.Limit_add_entity), shadowOf(dialog()).getMessage().toString());
            // Accepting the limit prompt opens the full-edition store page as an ACTION_VIEW
            // intent.
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
        }
    }

    /**
     * Opens the line fiche with the line id as "id_ligne_invoice", and idles so its fields are
     * filled.
     */
    private LigneInvoiceFiche ficheOf(int lineId) {
        Intent intent = new Intent(app, LigneInvoiceFiche.class).putExtra("id_ligne_invoice", lineId);
        LigneInvoiceFiche screen = Robolectric.buildActivity(LigneInvoiceFiche.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void lineFiche_editsAndDeletesTheLine_andTheTotalsFollow() {
        // Nails 1 × 5 = 5 and screws 2 × 10 = 20 start the invoice at 25 net.
        int nails = line("Clou", 1, 5);
        int screws = line("Vis", 2, 10);
        LigneInvoiceFiche screen = ficheOf(screws);
        assertEquals("Vis", text(screen, R.id.txt_ligne_invoice_fiche_desc));
        ((EditText) screen.findViewById(R.id.txt_ligne_invoice_fiche_qt)).setText("20");
        screen.findViewById(R.id.btn_ligne_invoice_fiche_maj).performClick();
        idle();
        assertEquals(45f, invoice().getTotalHt(), 0.001); // 5 + 20 x 2
        assertEquals(54f, invoice().getTotalTtc(), 0.001);
        assertTrue(screen.isFinishing());

        screen = ficheOf(nails);
        // Menu.FIRST + 1 is the delete entry, which first asks for confirmation. Once the nails
        // are gone, the invoice is the screws' 40 net and 48 with tax.
        screen.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
        assertEquals(app.getString(R.string.confirmDelLigneInvoice), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, lines().size());
        assertEquals(40f, invoice().getTotalHt(), 0.001);
        assertEquals(48f, invoice().getTotalTtc(), 0.001);
        assertTrue(screen.isFinishing());

        ficheOf(nails); // the deleted line
        assertEquals(app.getString(R.string.Detail_Non_enregistre), shadowOf(dialog()).getMessage().toString());
    }
}
