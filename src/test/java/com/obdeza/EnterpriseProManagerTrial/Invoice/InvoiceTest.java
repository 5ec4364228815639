/*
 * Exercises the quote and invoice screens under Robolectric: the tabbed lists and their filters,
 * the new-document form, and the tabbed fiche with its header save, delete, quote conversion, PDF
 * generation, view and send. Helpers insert customers, documents, lines and library entries
 * straight through the DAOs. The tests then build activities from intents, act on their views,
 * drain the main looper with idle, and check the latest dialog, the started intents and what the
 * DAOs read back. Settings are reloaded before each test and after each library insert, so
 * spinners built afterwards include the new rows. Several paths hit the limit of ten invoices and
 * must open the store page.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.core.model.Invoice;
import app.customer.Customer;
import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.database.LibraryDao;
import app.model.Library;
import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quotes and invoices: list, new, fiche (header, validation, delete, convert, PDF), on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Document type values, used both as intent extras and as stored invoice types.
     */
    private static final int QUOTE = DocumentType2.QUOTE.getValue(), INVOICE = DocumentType2.INVOICE.getValue();
    /**
     * These are library row ids, not rates; TAX_20 is the 20 % row behind the totals checked
     * below.
     */
    private static final int TAX_10 = 9, TAX_20 = 10; // seeded t_library rows
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loadSettings() {
        // Runs before every test so that each screen starts from settings loaded out of that
        // test's own database.
        AppUtils.loadSettings(app, null);
    }

    /**
     * Inserts a customer of type 1 whose email is the lower-cased name at a fixed domain; the send
     * test expects that address as recipient.
     */
    private int customer(String name) {
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        Customer c = new Customer();
        c.setName(name);
        c.setTypeId(1);
        c.setEmail(name.toLowerCase() + "@exemple.fr");
        int id = (int) dao.insertCustomer(c);
        dao.close();
        return id;
    }

    /**
     * Stores a document with a fixed date and the 20 % tax. assignNextNumber must run before
     * insert so the number follows the documents already stored; with one invoice and one quote
     * stored, a converted invoice gets 2, so numbering counts per type.
     */
    private int document(int type, int customerId, String code, boolean validated) {
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        Invoice invoice = new Invoice();
        invoice.setType(type);
        invoice.setCustomerId(customerId);
        invoice.setCode(code);
        invoice.setInvoiceDate("01/02/2025");
        invoice.setTvaId(TAX_20);
        invoice.setChecked(validated);
        dao.assignNextNumber(invoice);
        int id = (int) dao.insert(invoice);
        dao.close();
        return id;
    }

    /**
     * Inserts one line whose reference is "R-" plus the description; recompute runs first so the
     * derived amounts are stored.
     */
    private void line(int invoiceId, String desc, float price, float quantity, float discount) {
        InvoiceLineDao dao = new InvoiceLineDao(app);
        dao.open();
        InvoiceLineItem line = new InvoiceLineItem();
        line.setInvoiceId(invoiceId);
        line.setDescription(desc);
        line.setReference("R-" + desc);
        line.setUnitPrice(price);
        line.setQuantity(quantity);
        line.setDiscountPercent(discount);
        line.recompute();
        dao.insert(line);
        dao.close();
    }

    /**
     * Inserts a library entry, then reloads settings so screens built afterwards list the new
     * entry in their spinners.
     */
    private int library(int type, String name) {
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        Library l = new Library();
        l.setTypeId(type);
        l.setName(name);
        int id = (int) dao.insertLibrary(l);
        dao.close();
        AppUtils.loadSettings(app, null);
        return id;
    }

    /**
     * Reads a document back by id; after a delete this returns null, which the delete and convert
     * tests rely on.
     */
    private Invoice stored(int id) {
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        Invoice invoice = dao.findById(id);
        dao.close();
        return invoice;
    }

    /**
     * A null result from the search means no rows and counts as 0.
     */
    private int count(int type) {
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        java.util.List<Invoice> all = dao.searchInvoices(0, type, 2, "");
        dao.close();
        return all == null ? 0 : all.size();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the latest alert dialog of the whole test, so a check made after an action that
     * shows none would still see an older dialog.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * Selects by item id and idles so the spinner's listeners run; unlike a silent loop, a missing
     * id fails the test at once.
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
     * Builds the tag FragmentPagerAdapter gives each page. The pager keeps adjacent pages alive,
     * so pages 0 and 1 exist at once, but page 2 is created only after its tab is selected.
     */
    private static Fragment page(androidx.fragment.app.FragmentActivity screen, int position) {
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * Opens the fiche for the document id passed as the id_invoice extra and lets its start-up
     * work finish.
     */
    private InvoiceFicheActivityTab fiche(int id) {
        Intent intent = new Intent(app, InvoiceFicheActivityTab.class).putExtra("id_invoice", id);
        InvoiceFicheActivityTab fiche = Robolectric.buildActivity(InvoiceFicheActivityTab.class, intent).setup().get();
        idle();
        return fiche;
    }

    /**
     * Consumes the next started activity, which must be a VIEW intent on the full-edition store
     * address.
     */
    private void assertStorePage(android.app.Activity screen) {
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
    }

    @Test
    public void quoteList_tabsFilterOpenAndAdd() {
        // Two quotes, only one validated, plus one invoice that a quote list must ignore: the
        // first tab holds both quotes and each of the other tabs holds one.
        int dupont = customer("Dupont"), martin = customer("Martin");
        int validated = document(QUOTE, dupont, "Q-A", true);
        document(QUOTE, martin, "Q-B", false);
        document(INVOICE, martin, "F-A", false);

        Intent intent = new Intent(app, InvoiceListActivityTab.class).putExtra("idTypeInvoice", QUOTE);
        InvoiceListActivityTab list = Robolectric.buildActivity(InvoiceListActivityTab.class, intent).setup().get();
        idle();
        assertEquals(app.getString(R.string.liste_devis), list.getTitle().toString());
        ListFragment all = (ListFragment) page(list, 0);
        assertEquals(2, all.getListAdapter().getCount());
        assertEquals(1, ((ListFragment) page(list, 1)).getListAdapter().getCount());
        ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting the third tab is what creates its page, so the page exists only from here on.
        idle();
        assertEquals(1, ((ListFragment) page(list, 2)).getListAdapter().getCount());

        ((EditText) all.getView().findViewById(R.id.txt_invoice_list_filtre_name)).setText("Dupont");
        // Filtering by name leaves only the validated quote, so clicking row 0 must open the fiche
        // with that quote's id.
        idle();
        assertEquals(1, all.getListAdapter().getCount());
        shadowOf(all.getListView()).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceFicheActivityTab.class.getName(), open.getComponent().getClassName());
        assertEquals(validated, open.getIntExtra("id_invoice", 0));

        // The new button in the list passes the list's document type on to InvoiceNew.
        all.getView().findViewById(R.id.btn_new).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(InvoiceNew.class.getName(), add.getComponent().getClassName());
        assertEquals(QUOTE, add.getIntExtra("idTypeInvoice", 0));
    }

    @Test
    public void customerInvoices_listOnlyThatCustomer() {
        // Opened with a customer id, the list keeps only that customer's invoices, and the add
        // menu item passes the same customer on to the new form.
        int dupont = customer("Dupont"), martin = customer("Martin");
        document(INVOICE, dupont, "F-A", false);
        document(INVOICE, martin, "F-B", false);
        Intent intent = new Intent(app, InvoiceListActivityTab.class).putExtra("id_customer", dupont).putExtra("idTypeInvoice", INVOICE);
        InvoiceListActivityTab list = Robolectric.buildActivity(InvoiceListActivityTab.class, intent).setup().get();
        idle();
        assertEquals(app.getString(R.string.client_liste_factures), list.getTitle().toString());
        assertEquals(1, ((ListFragment) page(list, 0)).getListAdapter().getCount());
        list.onOptionsItemSelected(new RoboMenuItem(1));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(dupont, add.getIntExtra("id_customer", 0));
    }

    /**
     * Opens the new-document form for a type; a customer id of 0 leaves the choice to the form's
     * customer spinner.
     */
    private InvoiceNew newDocument(int type, int customerId) {
        Intent intent = new Intent(app, InvoiceNew.class).putExtra("idTypeInvoice", type)
                .putExtra("id_type_customer", 1).putExtra("id_customer", customerId);
        InvoiceNew screen = Robolectric.buildActivity(InvoiceNew.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void newQuote_savesTheHeaderAndOpensItsFiche() {
        // Typing part of a name filters the customer spinner so that only the matching customer is
        // selected.
        customer("Dupont");
        int martin = customer("Martin");
        int transfer = library(LibraryType.METHODE_PAYMENT.getValue(), "Virement");
        InvoiceNew screen = newDocument(QUOTE, 0);
        assertEquals(app.getString(R.string.nouveau_devis), screen.getTitle().toString());
        ((EditText) screen.findViewById(R.id.txt_invoice_new_filtre_name)).setText("Mart");
        idle();
        assertEquals(martin, ((Spinner) screen.findViewById(R.id.ddl_invoice_fiche_new_id_customer)).getSelectedItemId());
        select((Spinner) screen.findViewById(R.id.ddl_invoice_new_id_tva_invoice), TAX_20);
        select((Spinner) screen.findViewById(R.id.ddl_invoice_fiche_new_id_paiement), transfer);
        ((EditText) screen.findViewById(R.id.txt_invoice_fiche_new_code)).setText("DV-1");
        ((EditText) screen.findViewById(R.id.txt_invoice_fiche_new_remise)).setText("5");
        screen.findViewById(R.id.btn_invoice_fiche_new_ok).performClick();
        idle();

        // Saving stores the header, starts the fiche of the new row and finishes the form; being
        // the first quote, it gets number 1.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(InvoiceFicheActivityTab.class.getName(), open.getComponent().getClassName());
        Invoice saved = stored(open.getIntExtra("id_invoice", 0));
        assertEquals(QUOTE, saved.getType());
        assertEquals(martin, saved.getCustomerId());
        assertEquals("DV-1", saved.getCode());
        assertEquals(TAX_20, saved.getTvaId());
        assertEquals(transfer, saved.getPaymentId());
        assertEquals(1, saved.getNumInvoice());
        assertEquals(5f, saved.getDiscount(), 0);
        assertEquals(AppUtils.todayDate(true, 1), saved.getInvoiceDate());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newInvoice_requiresACustomerAndATax() {
        // With no customer at all and a tax picked, saving is refused.
        InvoiceNew screen = newDocument(INVOICE, 0);
        select((Spinner) screen.findViewById(R.id.ddl_invoice_new_id_tva_invoice), TAX_10);
        screen.findViewById(R.id.btn_invoice_fiche_new_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), shadowOf(dialog()).getMessage().toString());

        customer("Dupont");
        // With a customer but no tax picked, saving is refused the same way; neither attempt opens
        // a fiche or stores a row.
        screen = newDocument(INVOICE, 0);
        screen.findViewById(R.id.btn_invoice_fiche_new_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), shadowOf(dialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, count(INVOICE));
    }

    @Test
    public void newInvoice_theTenthIsSaved_theEleventhShowsTheBuyPrompt_validatedOnesCount() {
        // Eight invoices plus one validated one make nine, and the quote doesn't count toward the
        // limit. The loop saves the tenth, then the eleventh shows the buy prompt, whose positive
        // button opens the store page.
        int dupont = customer("Dupont");
        for (int i = 0; i < 8; i++) document(INVOICE, dupont, "F" + i, false);
        document(INVOICE, dupont, "F8", true);
        document(QUOTE, dupont, "Q", false);
        for (int stored = 9; stored <= 10; stored++) {
            InvoiceNew screen = newDocument(INVOICE, dupont);
            select((Spinner) screen.findViewById(R.id.ddl_invoice_new_id_tva_invoice), TAX_20);
            screen.findViewById(R.id.btn_invoice_fiche_new_ok).performClick();
            idle();
            if (stored == 9) {
                assertEquals(InvoiceFicheActivityTab.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            assertEquals(app.getString(R.string.Limit_add_entity), shadowOf(dialog()).getMessage().toString());
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertStorePage(screen);
        }
        // Only ten invoices remain, so the refused eleventh was never stored.
        assertEquals(10, count(INVOICE));
    }

    @Test
    public void ficheSave_writesTheHeaderAndRecomputesTheTotals() {
        // Two lines, one with a 25 % line discount, and two new library entries for payment method
        // and state.
        int dupont = customer("Dupont");
        int id = document(INVOICE, dupont, "F-1", false);
        line(id, "a", 50, 2, 0);   // 100
        line(id, "b", 40, 1, 25);  // 30
        int cheque = library(LibraryType.METHODE_PAYMENT.getValue(), "Chèque");
        int paid = library(LibraryType.STATE_INVOICE_ORDER.getValue(), "Payée");

        InvoiceFicheActivityTab screen = fiche(id);
        assertEquals(app.getString(R.string.fiche_facture), screen.getTitle().toString());
        Fragment header = page(screen, 0);
        android.view.View v = header.getView();
        ((EditText) v.findViewById(R.id.txt_invoice_fiche_code)).setText("F-1b");
        ((EditText) v.findViewById(R.id.txt_invoice_fiche_remise)).setText("10");
        select((Spinner) v.findViewById(R.id.ddl_invoice_fiche_id_tva_invoice), TAX_20);
        select((Spinner) v.findViewById(R.id.ddl_invoice_fiche_id_paiement), cheque);
        select((Spinner) v.findViewById(R.id.ddl_invoice_fiche_id_state_invoice), paid);
        ((CheckBox) v.findViewById(R.id.ckb_invoice_fiche_validee)).setChecked(true);
        // The payment-date button opens a DatePickerDialog; its months start at 0, so month 2 is
        // stored as the third month.
        v.findViewById(R.id.btn_invoice_fiche_date_paiement).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        v.findViewById(R.id.btn_invoice_fiche_maj).performClick();
        idle();

        // Totals come from the stored lines on save, not from the form: 130 less 10 % gives 117,
        // and 20 % tax on 117 gives 140.4.
        Invoice saved = stored(id);
        assertEquals("F-1b", saved.getCode());
        assertEquals(117f, saved.getTotalHt(), 0.001);    // (100 + 30) - 10 %
        assertEquals(140.4f, saved.getTotalTtc(), 0.001); // + 20 %
        assertTrue(saved.isChecked());
        assertEquals(cheque, saved.getPaymentId());
        assertEquals(paid, saved.getStateId());
        assertEquals("15/03/2025", saved.getPaymentDate());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteQuote_removesItAndItsLines() {
        // Menu item 1 asks to confirm deleting the quote, and the positive button removes the
        // quote and its lines; listByInvoice returns null when none are left.
        int id = document(QUOTE, customer("Dupont"), "Q", false);
        line(id, "a", 10, 1, 0);
        InvoiceFicheActivityTab screen = fiche(id);
        screen.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(app.getString(R.string.confirmDelDevis), shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(stored(id));
        InvoiceLineDao lines = new InvoiceLineDao(app);
        lines.open();
        assertNull(lines.listByInvoice(id, ""));
        lines.close();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void convertQuote_copiesItIntoAnInvoice_andCanDeleteTheQuote() {
        // The existing invoice makes the copy's number 2. Menu item 4 asks to confirm converting
        // the quote.
        int dupont = customer("Dupont");
        document(INVOICE, dupont, "F-old", false);
        int quote = document(QUOTE, dupont, "Q", false);
        line(quote, "a", 50, 2, 0);
        InvoiceFicheActivityTab screen = fiche(quote);
        screen.onOptionsItemSelected(new RoboMenuItem(4));
        AlertDialog confirm = dialog();
        assertEquals(app.getString(R.string.confirmTransfDevis), shadowOf(confirm).getMessage().toString());
        ((CheckBox) shadowOf(confirm).getView()).setChecked(true);
        // The dialog's view is a checkbox; checking it also deletes the quote, so the quote is
        // gone after the copy opens.
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        Intent open = shadowOf(screen).getNextStartedActivity();
        Invoice copy = stored(open.getIntExtra("id_invoice", 0));
        assertEquals(INVOICE, copy.getType());
        assertEquals(2, copy.getNumInvoice());
        // One line at 50 times 2 gives 100 before tax, and 20 % tax makes 120.
        assertEquals(100f, copy.getTotalHt(), 0.001);
        assertEquals(120f, copy.getTotalTtc(), 0.001);
        assertNull(stored(quote));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void convertQuote_pastTenInvoices_showsTheBuyPrompt_andQuoteToOrderIsLocked_andSignOpensThePad() {
        int dupont = customer("Dupont");
        // Ten invoices, the first validated, are already at the limit, so converting would make an
        // eleventh and shows the buy prompt while the count stays at ten.
        for (int i = 0; i < 10; i++) document(INVOICE, dupont, "F" + i, i == 0);
        int quote = document(QUOTE, dupont, "Q", false);
        InvoiceFicheActivityTab screen = fiche(quote);
        screen.onOptionsItemSelected(new RoboMenuItem(4));
        assertEquals(app.getString(R.string.Limit_add_entity), shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertStorePage(screen);
        assertEquals(10, count(INVOICE));

        // Menu item 8 shows the buy-the-app message and leads to the store page as well.
        screen.onOptionsItemSelected(new RoboMenuItem(8));
        assertEquals(app.getString(R.string.Message_acheter_app), shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertStorePage(screen);

        // Menu item 2 opens the signature pad for this quote.
        screen.onOptionsItemSelected(new RoboMenuItem(2));
        Intent sign = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.obdeza.EnterpriseProManagerTrial.Administration.Signature.class.getName(), sign.getComponent().getClassName());
        assertEquals(quote, sign.getIntExtra("id_invoice", 0));
    }

    /**
     * Customer row 1 must already exist in a fresh database; its name becomes the issuer on the
     * PDF and its email the CC when sending.
     */
    private void nameCompany(String name) {
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        Customer company = dao.getCustomer(1);
        company.setName(name);
        company.setEmail("contact@atelier.fr");
        dao.updateCustomer(1, company);
        dao.close();
    }

    @Test
    public void generatePdf_writesTheInvoiceFromTheDatabase_withDiscountsAndTaxes() throws Exception {
        nameCompany("Atelier Dupont");
        int id = document(INVOICE, customer("Martin"), "F-7", false);
        line(id, "Planche", 12.5f, 4, 0);  // 50
        line(id, "Vis", 10, 2, 10);        // 18
        int cheque = library(LibraryType.METHODE_PAYMENT.getValue(), "Chèque");
        InvoiceDao dao = new InvoiceDao(app);
        dao.open();
        Invoice invoice = dao.findById(id);
        invoice.setDiscount(5);
        invoice.setPaymentId(cheque);
        invoice.setFooter("Merci de votre confiance");
        dao.computeTotals(invoice, true);  // 68 - 5 % = 64.6, TVA 20 % 12.92, TTC 77.52
        dao.update(id, invoice);
        dao.close();
        InvoiceFicheActivityTab screen = fiche(id);
        for (int i = 0; i < 2; i++) { // generating again (here within the same second) rewrites the file
            // Menu item 5 asks to confirm generating the PDF; the positive button writes it.
            screen.onOptionsItemSelected(new RoboMenuItem(5));
            assertEquals(app.getString(R.string.confirmGeneratePdfFacture), shadowOf(dialog()).getMessage().toString());
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
        }

        // The file lands in AppUtils.invoicesDir, and its name starts with the document id and an
        // underscore.
        Invoice saved = stored(id);
        assertEquals(AppUtils.invoicesDir, saved.getPath());
        java.io.File pdf = new java.io.File(saved.getPath() + saved.getFileName());
        assertTrue(pdf.getName().startsWith(id + "_"));
        // ISO-8859-1 maps each byte to one char, and a single %%EOF marker shows the second run
        // replaced the file rather than appending to it.
        String raw = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(raw.startsWith("%PDF"));
        assertEquals(raw.indexOf("%%EOF"), raw.lastIndexOf("%%EOF"));
        com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(pdf.getPath());
        String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // 3.4 is the 5 % document discount taken from 68, and 10% is the line discount on the
        // second line.
        for (String expected : new String[]{"FACTURE", "Atelier Dupont", "Martin", "F-7", "Planche", "Vis", "10%",
                "68", "3.4", "64.6", "12.92", "77.52", "Chèque", "Merci de votre confiance", app.getString(R.string.Trial_version)}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
        // the header stays editable after the PDF is made
        android.view.View header = page(screen, 0).getView();
        // The header's path field shows the full path of the generated file.
        assertEquals(saved.getPath() + saved.getFileName(),
                ((EditText) header.findViewById(R.id.txt_invoice_fiche_path_name_file)).getText().toString());
        ((EditText) header.findViewById(R.id.txt_invoice_fiche_footer)).setText("Merci");
        header.findViewById(R.id.btn_invoice_fiche_maj).performClick();
        idle();
        assertEquals("Merci", stored(id).getFooter());
    }

    @Test
    public void viewAndSendPdf_handTheFileToOtherApps() throws Exception {
        nameCompany("Atelier Dupont");
        int id = document(QUOTE, customer("Martin"), "Q-7", false);
        InvoiceFicheActivityTab screen = fiche(id);
        // Menu item 7 views the PDF; before any generation it reports that the quote hasn't been
        // generated.
        screen.onOptionsItemSelected(new RoboMenuItem(7));
        assertEquals(app.getString(R.string.devis_non_genere), shadowOf(dialog()).getMessage().toString());

        screen.onOptionsItemSelected(new RoboMenuItem(5));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Invoice saved = stored(id);
        java.io.File pdf = new java.io.File(saved.getPath() + saved.getFileName());
        // A quote's PDF goes to AppUtils.quotesDir instead of the invoice folder.
        assertEquals(AppUtils.quotesDir, saved.getPath());

        screen.onOptionsItemSelected(new RoboMenuItem(7));
        // Viewing hands the file URI to other apps as application/pdf.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(android.net.Uri.fromFile(pdf), view.getData());

        // Menu item 6 sends through a chooser; the attachment is a content URI from the app's own
        // provider, which resolves to application/pdf.
        screen.onOptionsItemSelected(new RoboMenuItem(6));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.obdeza.EnterpriseProManagerTrial", stream.getAuthority());
        assertEquals("application/pdf", app.getContentResolver().getType(stream));
        // The customer is the recipient, the company is copied, and the subject and body come from
        // the quote strings.
        assertEquals("martin@exemple.fr", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("contact@atelier.fr", send.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals(app.getString(R.string.Devis), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.email_body_envoi_devis), send.getStringExtra(Intent.EXTRA_TEXT));

        // With no active network, sending shows the no-connection message and starts nothing.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.onOptionsItemSelected(new RoboMenuItem(6));
        assertEquals(app.getString(R.string.pas_connexion_internet), shadowOf(dialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
