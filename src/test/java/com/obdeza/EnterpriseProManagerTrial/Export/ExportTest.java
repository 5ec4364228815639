/*
 * Drives the export history and the new-export form under Robolectric against the app database,
 * then checks what each export leaves behind. Helpers insert a party, an invoice with one line, or
 * a bare history row through the DAOs, and each helper opens and closes its own connection.
 * openNewExport goes from the history menu to an ExportNew built from the started intent and picks
 * the document type by spinner item id. export clicks the button and drains the main looper, so
 * dialogs, writes and finish() are done before any assertion. Tests read back the history through
 * ExportDao, the written file under AppUtils.exportDir, and the adapter rows of a rebuilt history
 * list.
 */
package com.obdeza.EnterpriseProManagerTrial.Export;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.model.Invoice;
import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.ExportDao;
import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.database.OrderLineDao;
import app.export.ExportParams;
import app.model.OrderDetails;
import app.model.OrderLine;
import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.DocumentType;
import app.util.PartyType;
import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The export history and a new export of documents, from the history's menu to the file and its
 * row in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * Application context used for every DAO and for each expected string resource.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Inserts a party of the given type and returns its new row id, narrowed from the long insert
     * result to int.
     */
    private int party(String name, PartyType type) {
        Customer customer = new Customer();
        customer.setName(name);
        customer.setTypeId(type.getValue());
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        int id = (int) customers.insertCustomer(customer);
        customers.close();
        return id;
    }

    /**
     * Stores one invoice dated today for a new customer, then one line at price 2 and quantity 3.
     * The line needs the id returned by the invoice insert, so the invoice must be stored first.
     * recompute runs before the insert so that whatever it derives from price and quantity is
     * saved too.
     */
    private void seedInvoice() {
        Invoice invoice = new Invoice();
        invoice.setCustomerId(party("Client Martin", PartyType.CUSTOMER));
        invoice.setType(DocumentType2.INVOICE.getValue());
        invoice.setNumInvoice(1);
        invoice.setInvoiceDate(AppUtils.todayDate(false, 1));
        invoice.setTvaId(10); // the seeded 20 % tax
        InvoiceDao invoices = new InvoiceDao(app);
        invoices.open();
        int invoiceId = (int) invoices.insert(invoice);
        invoices.close();
        InvoiceLineItem line = new InvoiceLineItem();
        line.setInvoiceId(invoiceId);
        line.setReference("R-Vis");
        line.setDescription("Vis");
        line.setUnitPrice(2);
        line.setQuantity(3);
        line.recompute();
        InvoiceLineDao lines = new InvoiceLineDao(app);
        lines.open();
        lines.insert(line);
        lines.close();
    }

    /**
     * Writes a history row directly, bypassing the export screen, with today as both begin and end
     * date and no file created on disk.
     */
    private void record(String fileName, int entityType) {
        ExportParams params = new ExportParams();
        params.setDateBegin(AppUtils.todayDate(false, 1));
        params.setDateEnd(AppUtils.todayDate(false, 1));
        params.setEntityTypeId(entityType);
        params.setFileName(fileName);
        ExportDao dao = new ExportDao(app);
        dao.open();
        dao.insertExport(params);
        dao.close();
    }

    /**
     * Reads the text of a TextView inside a list row; an id naming any other view type would fail
     * with ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a new export from the history's menu, on the given document type. */
    private ExportNew openNewExport(DocumentType2 type) {
        // The history menu item with id 1 is expected to start the new-export screen; the queued
        // intent is replayed so ExportNew gets the same extras.
        ExportList list = Robolectric.buildActivity(ExportList.class).setup().get();
        list.onOptionsItemSelected(new RoboMenuItem(1));
        Intent intent = shadowOf(list).getNextStartedActivity();
        ExportNew form = Robolectric.buildActivity(ExportNew.class, intent).setup().get();
        Spinner types = form.findViewById(R.id.spn_export_type_document);
        // Matches on item id rather than position, so the order of the spinner rows doesn't
        // matter; with no match the default selection stays.
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemIdAtPosition(i) == type.getValue()) {
                types.setSelection(i);
            }
        }
        return form;
    }

    private static void export(ExportNew form) {
        form.findViewById(R.id.btn_export).performClick();
        // The click may post work to the main looper, and idling runs it before the caller asserts
        // on dialogs, rows or finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newExport_opensOnEveryPartner_writesTheInvoicesFile_andTheHistoryShowsIt() {
        // A provider with no documents is added next to the invoiced customer, so the export must
        // still count only the one invoice.
        seedInvoice();
        party("Bois et Co", PartyType.PROVIDER);
        ExportNew form = openNewExport(DocumentType2.INVOICE);
        // Item id 0 is expected to be the default partner choice, the one that covers every
        // partner.
        assertEquals(0, ((Spinner) form.findViewById(R.id.spn_export_partner)).getSelectedItemId());
        export(form);

        assertTrue(form.isFinishing());
        ExportDao dao = new ExportDao(app);
        dao.open();
        ArrayList exports = dao.getExports();
        dao.close();
        // Only one export ran, so the first row is this one; 1 as entity count is the single
        // seeded invoice.
        ExportParams row = (ExportParams) exports.get(0);
        assertEquals(DocumentType2.INVOICE.getValue(), row.getEntityTypeId());
        assertEquals(1, row.getEntityCount());
        assertTrue(new File(AppUtils.exportDir, row.getFileName()).isFile());

        // A new ExportList rebuilds its list from the database, so this shows the row is read back
        // and not only held in memory.
        ListView history = Robolectric.buildActivity(ExportList.class).setup().get().findViewById(R.id.lst_export);
        assertEquals(1, history.getAdapter().getCount());
        TextView name = history.getAdapter().getView(0, null, history).findViewById(R.id.tv_export_item_name_file);
        assertEquals(row.getFileName(), name.getText().toString());
    }

    @Test
    public void newExport_refusesAReversedRangeAnEmptyResultOrAFailedWrite_andRecordsNothing() throws Exception {
        // No documents exist yet, so the first export with the default dates must report that
        // there is nothing to export.
        ExportNew form = openNewExport(DocumentType2.INVOICE);
        export(form);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.pas_element_a_exporter), shadowOf(dialog).getMessage().toString());

        ((Button) form.findViewById(R.id.btn_date_debut_export)).setText(AppUtils.dateAfterDays(1));
        // The begin date now shows tomorrow while the end date stays today, so the range check
        // fires with its own message.
        export(form);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.date_debut_sup_date_fin), shadowOf(dialog).getMessage().toString());

        // With an invoice present and the begin date back to today, only the write can fail: the
        // export folder is set beneath a regular temp file, where no directory can be created.
        seedInvoice();
        ((Button) form.findViewById(R.id.btn_date_debut_export)).setText(AppUtils.todayDate(false, 1));
        String exportDir = AppUtils.exportDir;
        File notAFolder = File.createTempFile("export", ".txt");
        AppUtils.exportDir = notAFolder + "/Export/";
        // exportDir is a static field, so it is restored in finally to keep later exports on the
        // real folder even if export throws.
        try {
            export(form);
        } finally {
            AppUtils.exportDir = exportDir;
        }
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.erreur_inattendue), shadowOf(dialog).getMessage().toString());
        // A failed write leaves the form open instead of finishing it.
        assertFalse(form.isFinishing());

        ExportDao dao = new ExportDao(app);
        dao.open();
        // getExports returns null, not an empty list, when no row exists; none of the three
        // refusals recorded anything.
        assertNull(dao.getExports());
        dao.close();
    }

    @Test
    public void newExport_perLineCsv_writesEachColumnFromItsOwnField() throws Exception {
        seedInvoice();
        // CSV with details writes one row per document line.
        ExportNew form = openNewExport(DocumentType2.INVOICE);
        ((RadioButton) form.findViewById(R.id.rb_export_csv)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.ckb_export_details)).setChecked(true);
        export(form);

        ExportDao dao = new ExportDao(app);
        dao.open();
        ExportParams row = (ExportParams) dao.getExports().get(0);
        dao.close();
        List<String> lines = Files.readAllLines(new File(AppUtils.exportDir, row.getFileName()).toPath());
        // Row 0 is the header and row 1 the single line; cells split on semicolons put the
        // document type at 0, the party at 3, the tax rate at 8, the description at 17 and the
        // quantity at 18.
        String[] cells = lines.get(1).split(";");
        assertEquals(app.getString(R.string.facture), cells[0].trim());
        assertEquals("Client Martin", cells[3].trim());
        // Floats print with one decimal in the CSV, so the 20 % rate reads 20.0 and quantity 3
        // reads 3.0.
        assertEquals("20.0", cells[8].trim());
        assertEquals("Vis", cells[17].trim());
        assertEquals("3.0", cells[18].trim());
    }

    @Test
    public void history_showsPasElementWhenEmpty_andALongPressDeletesARecord() {
        // With no history rows the list shows the android.R.id.empty view and its text.
        ExportList list = Robolectric.buildActivity(ExportList.class).setup().get();
        TextView empty = list.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.pas_element), empty.getText().toString());

        // The product row is inserted first, so the invoice row coming back at position 0 shows
        // the list is newest first.
        record("produits.xls", DocumentType.PRODUIT.getValue());
        record("factures.csv", DocumentType.INVOICE.getValue());
        list.refreshList();
        ListView rows = list.findViewById(R.id.lst_export);
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("factures.csv", text(newest, R.id.tv_export_item_name_file));
        assertTrue(text(newest, R.id.tv_export_item_date_fin).startsWith(app.getString(R.string.Ax)));
        // A product export has one date: a recycled document row keeps no end date.
        View recycled = rows.getAdapter().getView(1, newest, rows);
        assertEquals("", text(recycled, R.id.tv_export_item_date_fin));

        // A long press on the newest row asks for confirmation, and the positive button deletes
        // it, leaving only the product row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, newest, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirmDelExport), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("produits.xls", ((ExportParams) rows.getAdapter().getItem(0)).getFileName());
    }

    @Test
    public void newExport_perLineExcelOfProviderOrders_writesEachColumnFromItsOwnField() throws Exception {
        // Stores a provider order with one line at price 5 and quantity 4, the same way
        // seedInvoice builds an invoice.
        OrderDetails order = new OrderDetails();
        order.setCustomerId(party("Acier SA", PartyType.PROVIDER));
        order.setDateCommande(AppUtils.todayDate(false, 1));
        order.setTvaTypeId(DocumentType2.ORDER_PROVIDER.getValue());
        order.setTvaId(10); // the seeded 20 % tax
        CommandeDao orders = new CommandeDao(app);
        orders.open();
        int orderId = (int) orders.insertCommande(order);
        orders.close();
        OrderLine line = new OrderLine();
        line.setOrderId(orderId);
        line.setDescription("Tôle");
        line.setUnitPrice(5);
        line.setQuantity(4);
        line.recompute();
        OrderLineDao lines = new OrderLineDao(app);
        lines.open();
        lines.insert(line);
        lines.close();

        ExportNew form = openNewExport(DocumentType2.ORDER_PROVIDER);
        ((CheckBox) form.findViewById(R.id.ckb_export_details)).setChecked(true);
        // The CSV radio is not touched here, so the default format is expected to be Excel, which
        // jxl reads back.
        export(form);

        ExportDao dao = new ExportDao(app);
        dao.open();
        ExportParams row = (ExportParams) dao.getExports().get(0);
        dao.close();
        // The row keeps the type picked in the spinner, which must equal
        // DocumentType.ORDER_PROVIDER's value.
        assertEquals(DocumentType.ORDER_PROVIDER.getValue(), row.getEntityTypeId());
        Workbook book = Workbook.getWorkbook(new File(AppUtils.exportDir, row.getFileName()));
        // jxl's getCell takes column then row; row 0 is the header.
        Sheet sheet = book.getSheet(0);
        assertEquals(app.getString(R.string.Commande_fournisseur), sheet.getCell(0, 1).getContents());
        assertEquals("Acier SA", sheet.getCell(3, 1).getContents());
        // The Excel file shows the rate with two decimals, 20.00, unlike the CSV's 20.0.
        assertEquals("20.00", sheet.getCell(8, 1).getContents());
        // The order layout puts the description at column 20, against 17 in the invoice CSV, so
        // the two layouts differ.
        assertEquals("Tôle", sheet.getCell(20, 1).getContents());
        book.close();
    }
}
