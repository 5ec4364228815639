/*
 * Writes business records to files in AppUtils.exportDir, and reads customers and products back
 * from Excel. Invoices, quotes, orders and their lines go to semicolon-separated text files or to
 * jxl Excel workbooks; customers, products, stock movements and account operations go to Excel
 * only. Each export builds a header row from localized strings, then one row per list item or
 * cursor row, and returns the generated file name, or null when it catches an exception; the CSV
 * exports can also throw FileNotFoundException. The two imports read the first sheet of a
 * workbook, apply an add, update or remove per row, and return the text "applied / total". The
 * customer name table and the date format code are set once by a constructor and shared by all
 * methods.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.InvoiceLineDao;
import app.database.OrderLineDao;
import app.database.ProductDao;
import app.core.model.Invoice;
import jxl.Cell;
import jxl.CellType;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import app.model.OrderDetails;
import product.Categorie;
import product.Product;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no open resources in fields: each DAO, stream and workbook is a local of the method that
 * opens it, so one instance can run several exports in turn.
 */
public class DataExporter {

    /**
     * Maps a customer id to the display name written in the customer column of the invoice and
     * order exports; values are cast to String on lookup. It stays null with the first
     * constructor, and an export that reads it then throws inside its try and returns null.
     */
    Hashtable customerNames = null;
    /**
     * Date format code passed to formatInvoiceDate, formatDateCommande, formatDateLivraison and
     * formatDateForLocale. It is read from the FORMAT_DATE setting only in a constructor, so a
     * setting changed later shows up only in a new instance.
     */
    int dateFormat = 1;

    /**
     * Suits the methods that never read customerNames: the customer, product, stock movement and
     * operation exports, and the two imports.
     */
    public DataExporter(Context ctx) {
        // 1 is the fallback handed to parseIntSafe along with the stored setting text.
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(ctx, "FORMAT_DATE"), 1);
    }

    public DataExporter(Context ctx, Hashtable customers) {
        // The table is kept by reference, so entries the caller adds after construction are seen
        // by the next export.
        this.customerNames = customers;
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(ctx, "FORMAT_DATE"), 1);
    }

    // ========== Cell helpers ==========

    private String getCellString(Cell cell) {
        // Stays empty for every cell type other than LABEL and NUMBER, so blank, date, boolean and
        // formula cells all read as an empty string.
        String result = "";
        try {
            if (cell.getType() == CellType.LABEL) {
                result = ((LabelCell) cell).getString();
            } else if (cell.getType() == CellType.NUMBER) {
                // Number cells go through double concatenation, so a typed 42 reads back as "42.0"
                // and 12.5 as "12.5"; the numeric parsers in the imports receive that text.
                result = "" + ((NumberCell) cell).getValue();
            }
        } catch (Exception e) {
            // A failure is logged and the method still returns, giving "" unless the label text
            // had already been read.
            AppUtils.addLog("ExportClasse:getCellString:err:", e);
        }
        return result;
    }

    /**
     * Needed because getCellString renders a number cell through Double.toString, which turns a
     * long numeric barcode into exponent form.
     */
    private String getBarcodeString(Cell cell) {
        if (cell.getType() == CellType.NUMBER) {
            // Example: a cell holding 4006381333931 gives "4.006381333931E12" through
            // getCellString, but BigDecimal.valueOf keeps the same digits, stripTrailingZeros
            // drops fraction zeros and toPlainString prints "4006381333931"; a whole value such as
            // 5000 prints "5000", not "5E+3".
            return BigDecimal.valueOf(((NumberCell) cell).getValue()).stripTrailingZeros().toPlainString();
        }
        // Label cells fall back to getCellString, so a text barcode keeps its leading zeros; other
        // cell types read as "".
        return getCellString(cell);
    }

    // ========== Invoice CSV Export ==========

    public String exportInvoicesCsv(Context ctx, ArrayList invoices) throws FileNotFoundException {
        // Shared index: first over the header columns, then reused over the invoices.
        int counter;
        String[] columnNameTab;
        int[] columnWidthTab;
        int columnWidthArraySize = 0;
        AppUtils.addLog("ExportCSV():Debut", null);
        // Reused as the buffer for every output line, the header first and then each data row; it
        // is reset to "" after each println so rows do not accumulate.
        String header = "";
        // The file name is the localized "export" text, an underscore, then timestampedName with
        // the CSV extension. All four CSV exports share this prefix and differ only in the
        // timestamp part.
        String _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.CSV.getValue()));
        (new File(AppUtils.exportDir)).mkdirs();
        AppUtils.addLog("PrintStream():Debut", null);
        // The stream is opened before the try, so a FileNotFoundException here leaves through the
        // throws clause instead of the null return below; PrintStream encodes text with the
        // platform default charset.
        PrintStream l_out = new PrintStream(new FileOutputStream(AppUtils.exportDir + _nameFileExport));
        try {
            AppUtils.addLog("ExportCSV():Try", null);
            // Opened once for the whole export to sum each invoice's line totals for the discount
            // amount column.
            InvoiceLineDao invoiceLineDao = new InvoiceLineDao(ctx);
            invoiceLineDao.open();
            // Header labels; each index must line up with the same index in columnWidthTab and
            // with the order of the fields appended per invoice below. The two tax columns take
            // their captions from AppUtils.taxName and taxName2.
            columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Client),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ID_Customer)
            };

            // Width per column, passed to AppUtils.padRight; 17 entries to match the 17 labels,
            // since the header loop indexes this array with the label count and a shorter array
            // would throw.
            columnWidthTab = new int[]{
                    10, 10, 20, 40, 10, 15, 10, 15, 10, 15, 10, 15, 15, 20, 10, 20, 10
            };
            counter = 0;
            AppUtils.addLog("ExportCSV():debutForTitre:", null);
            columnWidthArraySize = columnNameTab.length;
            AppUtils.addLog("ExportCSV():columnNameTab.length:" + columnWidthArraySize, null);
            // Builds the header as each padded label followed by ";".
            while (counter < columnWidthArraySize) {
                header += AppUtils.padRight(columnNameTab[counter], columnWidthTab[counter]) + ";";
                counter++;
            }
            AppUtils.addLog("ExportCSV():finForTitre:", null);
            // One more ";" makes the line end in ";;", which the replace removes. Example: padded
            // values "Typ" and "Num" give "Typ;Num;", then "Typ;Num;;", then "Typ;Num". The
            // replace acts on every ";;" in the line, not only the last one.
            header += ";";
            header = header.replace(";;", "");
            l_out.println(header);
            header = "";
            AppUtils.addLog("ExportCSV():debutFor:", null);
            // One line per invoice, in list order; an empty list leaves only the header line.
            // Elements are cast to Invoice, so the raw list must hold invoices only.
            for (counter = 0; counter < invoices.size(); counter++) {
                // Type column: quotes get the Devis string and every other document type gets the
                // facture string.
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getType() == DocumentType2.QUOTE.getValue() ? ctx.getString(R.string.Devis) : ctx.getString(R.string.facture), columnWidthTab[0]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getNumInvoice() + "", columnWidthTab[1]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getCode(), columnWidthTab[2]) + ";";
                // Customer name looked up in customerNames by the invoice's customer id and cast
                // to String.
                header += AppUtils.padRight((String) customerNames.get(((Invoice) invoices.get(counter)).getCustomerId()), columnWidthTab[3]) + ";";
                // Date rendered with the dateFormat code read at construction.
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).formatInvoiceDate(dateFormat), columnWidthTab[4]) + ";";
                // Numbers become text by concatenation, so 1234.5 prints as "1234.5", while values
                // from ten million up switch to exponent form, e.g. 12000000 prints as "1.2E7".
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getTotalHt() + "", columnWidthTab[5]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getDiscount() + "", columnWidthTab[6]) + ";";
                // Discount amount column: AppUtils.percentOf receives the sum of this invoice's
                // line totals from InvoiceLineDao.sumTotal and the discount percentage, one
                // database query per invoice.
                header += AppUtils.padRight(AppUtils.percentOf(invoiceLineDao.sumTotal(((Invoice) invoices.get(counter)).getId()), ((Invoice) invoices.get(counter)).getDiscount()) + "", columnWidthTab[7]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getTvaRate() + "", columnWidthTab[8]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getTvaAmount() + "", columnWidthTab[9]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getTva2Rate() + "", columnWidthTab[10]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getTva2Amount() + "", columnWidthTab[11]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getTotalTtc() + "", columnWidthTab[12]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getPaymentName() + "", columnWidthTab[13]) + ";";
                // Validated column uses the localized yes or no string from isChecked.
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).isChecked() ? ctx.getString(R.string.Oui) : ctx.getString(R.string.Non), columnWidthTab[14]) + ";";
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getStateName() + "", columnWidthTab[15]) + ";";
                // Last column is the raw customer id, so each line carries both the name and the
                // id.
                header += AppUtils.padRight(((Invoice) invoices.get(counter)).getCustomerId() + "", columnWidthTab[16]) + ";";
                // Same trailing ";;" removal as the header line.
                header += ";";
                header = header.replace(";;", "");
                l_out.println(header);
                header = "";
            }
            AppUtils.addLog("ExportCSV():endFor:", null);
            AppUtils.addLog("ExportCSV():flush():", null);
            // Flush then close before the DAO is closed and the name returned; an exception thrown
            // above skips these calls and leaves through the catch.
            l_out.flush();
            AppUtils.addLog("ExportCSV():close():", null);
            l_out.close();
            AppUtils.addLog("ExportCSV():l_out=null:", null);
            AppUtils.addLog("ExportCSV():Fin:Try:_nameFileExport" + _nameFileExport, null);
            invoiceLineDao.close();
            // Only the file name is returned; the full path is AppUtils.exportDir plus this name,
            // as built above.
            return _nameFileExport;
        } catch (Exception ex) {
            AppUtils.addLog("ExportCSV():Exception:", ex);
            // Null tells the caller the export failed; the file itself was already created when
            // the stream opened, so it may exist with partial content.
            return null;
        }
    }

    // ========== Invoice Details CSV Export ==========

    public String exportInvoiceDetailsCsv(Context ctx, Cursor cr) throws FileNotFoundException {
        int counter;
        String[] columnNameTab;
        int[] columnWidthTab;
        int columnWidthArraySize = 0;
        AppUtils.addLog("ExportCSVInvoiceDetail():Debut", null);
        String header = "";
        String _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.CSV.getValue()));
        (new File(AppUtils.exportDir)).mkdirs();
        AppUtils.addLog("PrintStream():Debut", null);
        // As in the invoice list export, the stream opens outside the try, so a failure to create
        // the file throws FileNotFoundException to the caller.
        PrintStream l_out = new PrintStream(new FileOutputStream(AppUtils.exportDir + _nameFileExport));
        try {
            AppUtils.addLog("ExportCSVInvoiceDetail():Try", null);
            InvoiceLineDao invoiceLineDao = new InvoiceLineDao(ctx);
            // Used once per invoice, inside the header rebuild below, to total that invoice's
            // lines for the discount amount.
            invoiceLineDao.open();
            // 25 labels: the 16 invoice header columns, then the seven line columns from product
            // ref to comment, then customer id and product id; the row builder must follow this
            // order.
            columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Client),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ref_produit),
                    ctx.getString(R.string.Export_designation),
                    ctx.getString(R.string.Export_qt),
                    ctx.getString(R.string.Export_pu),
                    ctx.getString(R.string.Export_remise),
                    ctx.getString(R.string.Export_total),
                    ctx.getString(R.string.Export_Comment),
                    ctx.getString(R.string.Export_ID_Customer),
                    ctx.getString(R.string.Export_id_produit)
            };

            // 25 widths matching the labels index for index; designation and comment get 50.
            columnWidthTab = new int[]{
                    10, 10, 20, 40, 10, 15, 10, 15, 10, 15, 10, 15, 15, 20, 10, 20, 20, 50, 15, 15, 15, 15, 50, 15, 15
            };
            counter = 0;
            AppUtils.addLog("ExportCSVInvoiceDetail():debutForTitre:", null);
            columnWidthArraySize = columnNameTab.length;
            AppUtils.addLog("ExportCSVInvoiceDetail():columnNameTab.length:" + columnWidthArraySize, null);
            while (counter < columnWidthArraySize) {
                header += AppUtils.padRight(columnNameTab[counter], columnWidthTab[counter]) + ";";
                counter++;
            }
            AppUtils.addLog("ExportCSVInvoiceDetail():finForTitre:", null);
            header += ";";
            header = header.replace(";;", "");
            l_out.println(header);
            header = "";
            AppUtils.addLog("ExportCSVInvoiceDetail():debutFor:", null);
            // Each cursor row is one invoice line joined to its invoice. Columns used: 0 invoice
            // id, 1 customer id, 2 code, 4 number, 5 tax id, 6 second tax id, 7 total HT, 8 total
            // TTC, 9 payment mode id, 12 date, 13 type, 17 validated flag, 18 discount percent,
            // 20 state id, 21 product ref, 22 designation, 23 quantity, 24 unit price, 25 line
            // discount, 26 line total, 27 comment, 28 product id.
            if (cr.getCount() > 0) {
                // Seed invoice only so the first id comparison has something to compare against;
                // the first row rebuilds it unless its id equals the id a fresh Invoice reports.
                Invoice invoice = new Invoice();
                // The count check above makes moveToFirst land on a row, so the do-while reads the
                // first row before advancing.
                cr.moveToFirst();
                // Type label and discount amount belong to the current invoice and carry over to
                // its following lines; they change only inside the rebuild block.
                String typeLabel = "";
                String discountAmount = "";
                do {
                    // The invoice header is rebuilt only when the line belongs to another invoice
                    if (invoice.getId() != cr.getInt(0)) {
                        // A new object rather than the old one reset, so no value from the
                        // previous invoice leaks into the next.
                        invoice = new Invoice();
                        invoice.setId(cr.getInt(0));
                        invoice.setTvaId(cr.getInt(5));
                        invoice.setTva2Id(cr.getInt(6));
                        invoice.setPaymentId(cr.getInt(9));
                        invoice.setStateId(cr.getInt(20));
                        invoice.setInvoiceDate(cr.getString(12));
                        invoice.setType(cr.getInt(13));
                        // Validated flag accepts "1" or "true" in any letter case; any other text
                        // gives false, and a null value throws, which ends the whole export
                        // through the catch.
                        invoice.setChecked(cr.getString(17).equals("1") || cr.getString(17).toLowerCase().equals("true"));
                        invoice.setTotalHt(cr.getFloat(7));
                        // resolveAmounts runs after the ids and the HT total are set, so it sees
                        // the full header; the tax rates, tax amounts and payment and state names
                        // written below are read after it.
                        AppUtils.resolveAmounts(ctx, invoice);
                        if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                            typeLabel = ctx.getString(R.string.Devis);
                        } else {
                            typeLabel = ctx.getString(R.string.facture);
                        }
                        // Computed once per invoice and reused for all its lines; the percentage
                        // comes from column 18 of the first line seen for that invoice.
                        discountAmount = "" + AppUtils.percentOf(invoiceLineDao.sumTotal(invoice.getId()), cr.getFloat(18));
                    }
                    // Each row mixes the cached invoice (type, date, taxes, payment, validated,
                    // state) with values read from the current cursor row.
                    header += AppUtils.padRight(typeLabel, columnWidthTab[0]) + ";";
                    // The "" prefix turns a null number into the text "null" instead of passing
                    // null on.
                    header += AppUtils.padRight("" + cr.getString(4), columnWidthTab[1]) + ";";
                    header += AppUtils.padRight(cr.getString(2), columnWidthTab[2]) + ";";
                    // Name lookup by the boxed int customer id from column 1; the same id is
                    // written again as text near the end of the row.
                    header += AppUtils.padRight((String) customerNames.get(cr.getInt(1)), columnWidthTab[3]) + ";";
                    header += AppUtils.padRight(invoice.formatInvoiceDate(dateFormat), columnWidthTab[4]) + ";";
                    // HT total comes straight from the cursor row, as does the TTC total further
                    // down, not from the invoice object.
                    header += AppUtils.padRight(cr.getFloat(7) + "", columnWidthTab[5]) + ";";
                    header += AppUtils.padRight(cr.getFloat(18) + "", columnWidthTab[6]) + ";";
                    header += AppUtils.padRight(discountAmount, columnWidthTab[7]) + ";";
                    header += AppUtils.padRight(invoice.getTvaRate() + "", columnWidthTab[8]) + ";";
                    header += AppUtils.padRight(invoice.getTvaAmount() + "", columnWidthTab[9]) + ";";
                    header += AppUtils.padRight(invoice.getTva2Rate() + "", columnWidthTab[10]) + ";";
                    header += AppUtils.padRight(invoice.getTva2Amount() + "", columnWidthTab[11]) + ";";
                    header += AppUtils.padRight(cr.getFloat(8) + "", columnWidthTab[12]) + ";";
                    header += AppUtils.padRight(invoice.getPaymentName() + "", columnWidthTab[13]) + ";";
                    header += AppUtils.padRight(invoice.isChecked() ? ctx.getString(R.string.Oui) : ctx.getString(R.string.Non), columnWidthTab[14]) + ";";
                    header += AppUtils.padRight(invoice.getStateName() + "", columnWidthTab[15]) + ";";
                    // Line fields start here; quantity, unit price, line discount and line total
                    // are floats turned to text by concatenation.
                    header += AppUtils.padRight(cr.getString(21), columnWidthTab[16]) + ";";
                    header += AppUtils.padRight(cr.getString(22), columnWidthTab[17]) + ";";
                    header += AppUtils.padRight(cr.getFloat(23) + "", columnWidthTab[18]) + ";";
                    header += AppUtils.padRight(cr.getFloat(24) + "", columnWidthTab[19]) + ";";
                    header += AppUtils.padRight(cr.getFloat(25) + "", columnWidthTab[20]) + ";";
                    header += AppUtils.padRight(cr.getFloat(26) + "", columnWidthTab[21]) + ";";
                    header += AppUtils.padRight(cr.getString(27), columnWidthTab[22]) + ";";
                    header += AppUtils.padRight(cr.getString(1), columnWidthTab[23]) + ";";
                    header += AppUtils.padRight(cr.getString(28), columnWidthTab[24]) + ";";
                    header += ";";
                    header = header.replace(";;", "");
                    l_out.println(header);
                    header = "";
                } while (cr.moveToNext());
            }
            AppUtils.addLog("ExportCSVInvoiceDetail():endFor:", null);
            AppUtils.addLog("ExportCSVInvoiceDetail():flush():", null);
            l_out.flush();
            AppUtils.addLog("ExportCSVInvoiceDetail():close():", null);
            l_out.close();
            AppUtils.addLog("ExportCSVInvoiceDetail():l_out=null:", null);
            AppUtils.addLog("ExportCSVInvoiceDetail():Fin:Try:_nameFileExport" + _nameFileExport, null);
            invoiceLineDao.close();
            return _nameFileExport;
        } catch (Exception ex) {
            AppUtils.addLog("ExportCSVInvoiceDetail():Exception:", ex);
            return null;
        }
    }

    // ========== Orders CSV Export ==========

    public String exportOrdersCsv(Context ctx, ArrayList orders) throws FileNotFoundException {
        int counter;
        String[] columnNameTab;
        int[] columnWidthTab;
        int columnWidthArraySize = 0;
        AppUtils.addLog("ExportCSV():Debut", null);
        String header = "";
        String _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.CSV.getValue()));
        (new File(AppUtils.exportDir)).mkdirs();
        AppUtils.addLog("PrintStream():Debut", null);
        // Opened outside the try like the other CSV exports.
        PrintStream l_out = new PrintStream(new FileOutputStream(AppUtils.exportDir + _nameFileExport));
        try {
            AppUtils.addLog("ExportCSV():Try", null);
            // Used once per order to total its lines for the discount amount column.
            OrderLineDao orderLineDao = new OrderLineDao(ctx);
            orderLineDao.open();
            // 20 labels: the invoice layout plus shipping cost, net total and delivery date after
            // the TTC total, with Export_Commande_pour as the customer column caption.
            columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Commande_pour),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Frais_port),
                    ctx.getString(R.string.Export_Total_NET),
                    ctx.getString(R.string.Export_Date_livraison),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ID_Customer)
            };

            // 20 widths; the type column is 25 wide here against 10 in the invoice exports.
            columnWidthTab = new int[]{
                    25, 10, 20, 40, 10, 15, 10, 15, 10, 15, 10, 15, 15, 15, 15, 10, 20, 10, 20, 10
            };
            counter = 0;
            AppUtils.addLog("ExportCSV():debutForTitre:", null);
            columnWidthArraySize = columnNameTab.length;
            AppUtils.addLog("ExportCSV():columnNameTab.length:" + columnWidthArraySize, null);
            while (counter < columnWidthArraySize) {
                header += AppUtils.padRight(columnNameTab[counter], columnWidthTab[counter]) + ";";
                counter++;
            }
            AppUtils.addLog("ExportCSV():finForTitre:", null);
            header += ";";
            header = header.replace(";;", "");
            l_out.println(header);
            header = "";
            AppUtils.addLog("ExportCSV():debutFor:", null);
            for (counter = 0; counter < orders.size(); counter++) {
                // Type label chosen from getTvaTypeId: provider order, customer order, or empty
                // for any other value.
                String n = "";
                if (((OrderDetails) orders.get(counter)).getTvaTypeId() == DocumentType2.ORDER_PROVIDER.getValue()) {
                    n = ctx.getString(R.string.Commande_fournisseur);
                } else if (((OrderDetails) orders.get(counter)).getTvaTypeId() == DocumentType2.ORDER_CUSTOMER.getValue()) {
                    n = ctx.getString(R.string.Commande_client);
                }
                header += AppUtils.padRight(n, columnWidthTab[0]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getOrderNumber() + "", columnWidthTab[1]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getCode(), columnWidthTab[2]) + ";";
                // Customer name from customerNames, keyed by the order's customer id.
                header += AppUtils.padRight((String) customerNames.get(((OrderDetails) orders.get(counter)).getCustomerId()), columnWidthTab[3]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).formatDateCommande(dateFormat), columnWidthTab[4]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getTotalHt() + "", columnWidthTab[5]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getDiscount() + "", columnWidthTab[6]) + ";";
                // Discount amount from OrderLineDao.sumTotal of this order's lines and its
                // discount percentage, passed to AppUtils.percentOf.
                header += AppUtils.padRight(AppUtils.percentOf(orderLineDao.sumTotal(((OrderDetails) orders.get(counter)).getOrderId()), ((OrderDetails) orders.get(counter)).getDiscount()) + "", columnWidthTab[7]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getTaxRate1() + "", columnWidthTab[8]) + ";";
                // Tax amounts are computed by the order object through computeTax1Amount and
                // computeTax2Amount.
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).computeTax1Amount() + "", columnWidthTab[9]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getTaxRate2() + "", columnWidthTab[10]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).computeTax2Amount() + "", columnWidthTab[11]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getTotalTtc() + "", columnWidthTab[12]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getShippingFee() + "", columnWidthTab[13]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getTotalNet() + "", columnWidthTab[14]) + ";";
                // Delivery date uses the same dateFormat code as the order date.
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).formatDateLivraison(dateFormat) + "", columnWidthTab[15]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getPaymentName() + "", columnWidthTab[16]) + ";";
                // Validated column holds "X" when isDelivered is true and a single space
                // otherwise, unlike the yes or no strings of the invoice exports.
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).isDelivered() ? "X" : " ", columnWidthTab[17]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getStateName() + "", columnWidthTab[18]) + ";";
                header += AppUtils.padRight(((OrderDetails) orders.get(counter)).getCustomerId() + "", columnWidthTab[19]) + ";";
                header += ";";
                header = header.replace(";;", "");
                l_out.println(header);
                header = "";
            }
            AppUtils.addLog("ExportCSV():endFor:", null);
            AppUtils.addLog("ExportCSV():flush():", null);
            l_out.flush();
            AppUtils.addLog("ExportCSV():close():", null);
            l_out.close();
            AppUtils.addLog("ExportCSV():l_out=null:", null);
            AppUtils.addLog("ExportCSV():Fin:Try:_nameFileExport" + _nameFileExport, null);
            // DAO closed after the stream, on the success path before the name is returned.
            orderLineDao.close();
            return _nameFileExport;
        } catch (Exception ex) {
            AppUtils.addLog("ExportCSV():Exception:", ex);
            return null;
        }
    }

    // ========== Order Details CSV Export ==========

    public String exportOrderDetailsCsv(Context ctx, Cursor cr) throws FileNotFoundException {
        int counter;
        String[] columnNameTab;
        int[] columnWidthTab;
        int columnWidthArraySize = 0;
        AppUtils.addLog("ExportCSV():Debut", null);
        String header = "";
        String _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.CSV.getValue()));
        (new File(AppUtils.exportDir)).mkdirs();
        AppUtils.addLog("PrintStream():Debut", null);
        PrintStream l_out = new PrintStream(new FileOutputStream(AppUtils.exportDir + _nameFileExport));
        try {
            AppUtils.addLog("ExportCSV():Try", null);
            // Queried on every line, not once per order, for the discount amount column.
            OrderLineDao orderLineDao = new OrderLineDao(ctx);
            orderLineDao.open();
            // 28 labels: the 19 order header columns, the seven line columns, then partner id and
            // product id.
            columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Commande_pour),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Frais_port),
                    ctx.getString(R.string.Export_Total_NET),
                    ctx.getString(R.string.Export_Date_livraison),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ref_produit),
                    ctx.getString(R.string.Export_designation),
                    ctx.getString(R.string.Export_qt),
                    ctx.getString(R.string.Export_pu),
                    ctx.getString(R.string.Export_remise),
                    ctx.getString(R.string.Export_total),
                    ctx.getString(R.string.Export_Comment),
                    ctx.getString(R.string.Export_ID_Partner),
                    ctx.getString(R.string.Export_id_produit)
            };

            // 28 widths, index for index with the labels.
            columnWidthTab = new int[]{
                    25, 10, 20, 40, 10, 15, 10, 15, 10, 15, 10, 15, 15, 15, 15, 10, 20, 10, 20, 20, 50, 15, 15, 15, 15, 50, 15, 15
            };
            counter = 0;
            AppUtils.addLog("ExportCSV():debutForTitre:", null);
            columnWidthArraySize = columnNameTab.length;
            AppUtils.addLog("ExportCSV():columnNameTab.length:" + columnWidthArraySize, null);
            while (counter < columnWidthArraySize) {
                header += AppUtils.padRight(columnNameTab[counter], columnWidthTab[counter]) + ";";
                counter++;
            }
            AppUtils.addLog("ExportCSV():finForTitre:", null);
            header += ";";
            header = header.replace(";;", "");
            l_out.println(header);
            header = "";
            AppUtils.addLog("ExportCSV():debutFor:", null);
            // Each cursor row is one order line joined to its order. Columns used: 0 order id, 1
            // partner id, 2 code, 4 number, 5 total HT, 6 total TTC, 8 date, 9 tax id, 10 second
            // tax id, 11 payment mode id, 16 delivery date, 17 validated flag, 20 shipping cost, 21
            // type, 22 total net, 24 state id, 25 discount percent, 27 product ref, 28
            // designation, 29 quantity, 30 unit price, 31 line discount, 32 line total, 33
            // comment, 34 product id.
            if (cr.getCount() > 0) {
                // Seed order for the first comparison against cursor column 0.
                OrderDetails order = new OrderDetails();
                cr.moveToFirst();
                // Holds the type label of the order built in the block below and is reused on the
                // lines that follow it.
                String t = "";
                do {
                    // The order header is rebuilt only when the line belongs to another order
                    if (order.getOrderId() != cr.getInt(0)) {
                        // The block fills tax ids, payment, state, both dates, type, delivered
                        // flag and HT total from the current row before resolveLabels.
                        order = new OrderDetails();
                        order.setTvaId(cr.getInt(9));
                        order.setTva2Id(cr.getInt(10));
                        order.setPaymentId(cr.getInt(11));
                        order.setStateId(cr.getInt(24));
                        order.setDateCommande(cr.getString(8));
                        order.setDateLivraison(cr.getString(16));
                        order.setTvaTypeId(cr.getInt(21));
                        // Delivered flag from column 17: "1" or case-insensitive "true" is true,
                        // anything else false.
                        order.setDelivered(cr.getString(17).equals("1") || cr.getString(17).toLowerCase().equals("true"));
                        order.setTotalHt(cr.getFloat(5));
                        // resolveLabels runs after the ids are set; the tax rates, tax amounts,
                        // payment and state names below are read from the order after it.
                        AppUtils.resolveLabels(ctx, order);
                        // Cleared first so an order type other than provider or customer gets an
                        // empty label, not the previous order's.
                        t = "";
                        if (order.getTvaTypeId() == DocumentType2.ORDER_PROVIDER.getValue()) {
                            t = ctx.getString(R.string.Commande_fournisseur);
                        } else if (order.getTvaTypeId() == DocumentType2.ORDER_CUSTOMER.getValue()) {
                            t = ctx.getString(R.string.Commande_client);
                        }
                    }
                    header += AppUtils.padRight(t, columnWidthTab[0]) + ";";
                    header += AppUtils.padRight(cr.getString(4), columnWidthTab[1]) + ";";
                    header += AppUtils.padRight(cr.getString(2), columnWidthTab[2]) + ";";
                    header += AppUtils.padRight((String) customerNames.get(cr.getInt(1)), columnWidthTab[3]) + ";";
                    header += AppUtils.padRight(order.formatDateCommande(dateFormat), columnWidthTab[4]) + ";";
                    header += AppUtils.padRight(cr.getFloat(5) + "", columnWidthTab[5]) + ";";
                    header += AppUtils.padRight(cr.getFloat(25) + "", columnWidthTab[6]) + ";";
                    // Discount amount recomputed for each line from the order id in column 0 and
                    // the percentage in column 25, one sumTotal query per line.
                    header += AppUtils.padRight(AppUtils.percentOf(orderLineDao.sumTotal(cr.getInt(0)), cr.getFloat(25)) + "", columnWidthTab[7]) + ";";
                    header += AppUtils.padRight(order.getTaxRate1() + "", columnWidthTab[8]) + ";";
                    header += AppUtils.padRight(order.computeTax1Amount() + "", columnWidthTab[9]) + ";";
                    header += AppUtils.padRight(order.getTaxRate2() + "", columnWidthTab[10]) + ";";
                    header += AppUtils.padRight(order.computeTax2Amount() + "", columnWidthTab[11]) + ";";
                    // TTC, shipping cost and net total are read straight from columns 6, 20 and 22
                    // of the cursor row.
                    header += AppUtils.padRight(cr.getFloat(6) + "", columnWidthTab[12]) + ";";
                    header += AppUtils.padRight(cr.getFloat(20) + "", columnWidthTab[13]) + ";";
                    header += AppUtils.padRight(cr.getFloat(22) + "", columnWidthTab[14]) + ";";
                    header += AppUtils.padRight(order.formatDateLivraison(dateFormat) + "", columnWidthTab[15]) + ";";
                    header += AppUtils.padRight(order.getPaymentName() + "", columnWidthTab[16]) + ";";
                    // Validated column shows "X" or a space from the delivered flag.
                    header += AppUtils.padRight(order.isDelivered() ? "X" : " ", columnWidthTab[17]) + ";";
                    header += AppUtils.padRight(order.getStateName() + "", columnWidthTab[18]) + ";";
                    header += AppUtils.padRight(cr.getString(27), columnWidthTab[19]) + ";";
                    header += AppUtils.padRight(cr.getString(28), columnWidthTab[20]) + ";";
                    header += AppUtils.padRight(cr.getFloat(29) + "", columnWidthTab[21]) + ";";
                    header += AppUtils.padRight(cr.getFloat(30) + "", columnWidthTab[22]) + ";";
                    header += AppUtils.padRight(cr.getFloat(31) + "", columnWidthTab[23]) + ";";
                    header += AppUtils.padRight(cr.getFloat(32) + "", columnWidthTab[24]) + ";";
                    // Concatenation with "" turns a null comment, partner id or product id into
                    // the text "null".
                    header += AppUtils.padRight(cr.getString(33) + "", columnWidthTab[25]) + ";";
                    header += AppUtils.padRight(cr.getString(1) + "", columnWidthTab[26]) + ";";
                    header += AppUtils.padRight(cr.getString(34) + "", columnWidthTab[27]) + ";";
                    header += ";";
                    header = header.replace(";;", "");
                    l_out.println(header);
                    header = "";
                } while (cr.moveToNext());
            }
            AppUtils.addLog("ExportCSV():endFor:", null);
            AppUtils.addLog("ExportCSV():flush():", null);
            l_out.flush();
            AppUtils.addLog("ExportCSV():close():", null);
            l_out.close();
            AppUtils.addLog("ExportCSV():l_out=null:", null);
            AppUtils.addLog("ExportCSV():Fin:Try:_nameFileExport" + _nameFileExport, null);
            orderLineDao.close();
            return _nameFileExport;
        } catch (Exception ex) {
            AppUtils.addLog("ExportCSV():Exception:", ex);
            return null;
        }
    }

    // ========== Customers Excel Export ==========

    public String exportCustomersExcel(Context ctx, List customers, int partyType) {
        // Stays "" until the name is built and becomes null in the catch on any failure.
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportClasse:ExportExcelClient:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            // Provider exports and customer exports get different localized file name prefixes;
            // any other partyType value is named as customers.
            if (partyType == PartyType.PROVIDER.getValue()) {
                _nameFileExport = ctx.getString(R.string.Name_Export_Fournisseurs) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            } else {
                _nameFileExport = ctx.getString(R.string.Name_Export_Clients) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            }
            AppUtils.addLog("ExportClasse:ExportExcelClient:DebutCreateSheet", null);
            // Creates the workbook bound to the target file; cells are only buffered until write()
            // below.
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            // Data goes to sheet 0 and a help sheet follows at index 1; importCustomersExcel reads
            // sheet 0 only, so the help sheet is ignored when the file comes back.
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            WritableSheet s_helps = l_workbook.createSheet(ctx.getString(R.string.Aide), 1);
            AppUtils.addLog("ExportClasse:ExportExcelClient:FinCreateSheet", null);
            // Both formats use 10-point black Arial; the true argument is WritableFont's italic
            // flag, and the header format adds bold.
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            // The help sheet holds a single bold cell at A1 with the localized help text.
            Label h0 = new Label(0, 0, ctx.getString(R.string.Aide_Export_Excel_Partenaire), l_format_Header);
            s_helps.addCell(h0);
            AppUtils.addLog("ExportClasse:ExportExcelClient:DebutHeader", null);
            // Column order matches importCustomersExcel: 0 action, 1 id, 2 reference through 13
            // information, so an exported file can be edited and imported back.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Action),
                    ctx.getString(R.string.Export_id_client),
                    ctx.getString(R.string.Export_ref_client),
                    ctx.getString(R.string.Export_name_client),
                    ctx.getString(R.string.Export_adresse_client),
                    ctx.getString(R.string.Export_zipcode_client),
                    ctx.getString(R.string.Export_city_client),
                    ctx.getString(R.string.Export_country_client),
                    ctx.getString(R.string.Export_adresse_livraison_client),
                    ctx.getString(R.string.Export_tel_client),
                    ctx.getString(R.string.Export_fax_client),
                    ctx.getString(R.string.Export_email_client),
                    ctx.getString(R.string.Export_site_client),
                    ctx.getString(R.string.Export_information_client)
            };
            // Fixed bound of 14, equal to the number of labels above; adding a label needs this
            // bound raised too.
            for (int i = 0; i < 14; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportClasse:ExportExcelProduit:FinHeader", null);
            AppUtils.addLog("ExportClasse:ExportExcelProduit:DebutTable", null);
            // An empty list leaves a sheet with the header row only.
            if (customers.size() > 0) {
                for (int i = 0; i < customers.size(); i++) {
                    // Action cell left blank; writing A, U or R there is what makes
                    // importCustomersExcel act on the row.
                    Label l1 = new Label(0, i + 1, "", l_format);
                    ws.addCell(l1);
                    // The id is written as a text cell, so on import getCellString returns it as
                    // typed, e.g. "12", rather than "12.0".
                    Label l2 = new Label(1, i + 1, ((Customer) customers.get(i)).getId() + "", l_format);
                    ws.addCell(l2);
                    // Remaining fields are text cells in the order the import reads them back.
                    Label l3 = new Label(2, i + 1, ((Customer) customers.get(i)).getReference(), l_format);
                    ws.addCell(l3);
                    Label l4 = new Label(3, i + 1, ((Customer) customers.get(i)).getName(), l_format);
                    ws.addCell(l4);
                    Label l5 = new Label(4, i + 1, ((Customer) customers.get(i)).getAddress(), l_format);
                    ws.addCell(l5);
                    Label l6 = new Label(5, i + 1, ((Customer) customers.get(i)).getZipCode(), l_format);
                    ws.addCell(l6);
                    Label l7 = new Label(6, i + 1, ((Customer) customers.get(i)).getCity(), l_format);
                    ws.addCell(l7);
                    Label l8 = new Label(7, i + 1, ((Customer) customers.get(i)).getCountry(), l_format);
                    ws.addCell(l8);
                    Label l9 = new Label(8, i + 1, ((Customer) customers.get(i)).getDeliveryAddress(), l_format);
                    ws.addCell(l9);
                    Label l10 = new Label(9, i + 1, ((Customer) customers.get(i)).getPhone(), l_format);
                    ws.addCell(l10);
                    Label l11 = new Label(10, i + 1, ((Customer) customers.get(i)).getFax(), l_format);
                    ws.addCell(l11);
                    Label l12 = new Label(11, i + 1, ((Customer) customers.get(i)).getEmail(), l_format);
                    ws.addCell(l12);
                    Label l13 = new Label(12, i + 1, ((Customer) customers.get(i)).getWebsite(), l_format);
                    ws.addCell(l13);
                    Label l14 = new Label(13, i + 1, ((Customer) customers.get(i)).getInfo1(), l_format);
                    ws.addCell(l14);
                }
            }
            AppUtils.addLog("ExportClasse:ExportExcelClient:FinTable", null);
            // Writes all sheets to the file, then close() completes it; both calls are needed for
            // a readable workbook.
            l_workbook.write();
            AppUtils.addLog("ExportClasse:ExportExcelClient:FinWrite", null);
            l_workbook.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportClasse:ExportExcelClient:err:", ex);
            // Null signals failure to the caller; the workbook file may already exist on disk.
            _nameFileExport = null;
        }
        // Returns the file name without the directory part.
        return _nameFileExport;
    }

    // ========== Invoices Excel Export ==========

    public String exportInvoicesExcel(Context ctx, ArrayList invoices, int partyType) {
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportExcel():debutTry:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            // Opened for the per-invoice line sums behind the discount amount column.
            InvoiceLineDao invoiceLineDao = new InvoiceLineDao(ctx);
            invoiceLineDao.open();
            // 17 labels in the same layout as the invoice CSV export.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Client),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ID_Customer)
            };
            // Same naming as the CSV export but with the extension extensionForExportType gives
            // for Excel.
            _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            AppUtils.addLog("ExportExcel():createWorkbook:" + AppUtils.exportDir + _nameFileExport, null);
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            AppUtils.addLog("ExportExcel():createSheet:", null);
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            // Same 10-point italic Arial formats as the other Excel exports.
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            // Amounts go in as Number cells with jxl's built-in FLOAT format, so they stay numeric
            // in the spreadsheet rather than text as in the CSV files.
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            AppUtils.addLog("ExportExcel():Begin columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcel():columnNameTab.length:" + columnNameTab.length, null);
            // Header row 0, one bold cell per label; data starts at row 1.
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportExcel():End columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcel():Begin:ListInvoice FOR:size:" + invoices.size(), null);
            // Invoice i goes to row i + 1; an empty list gives a header-only sheet.
            for (int i = 0; i < invoices.size(); i++) {
                String n = "";
                // Quotes are labeled with the Devis string and every other type with facture, as
                // in the CSV export.
                if (((Invoice) invoices.get(i)).getType() == DocumentType2.QUOTE.getValue()) {
                    n = ctx.getString(R.string.Devis);
                } else {
                    n = ctx.getString(R.string.facture);
                }
                ws.addCell(new Label(0, i + 1, n, l_format));
                ws.addCell(new Label(1, i + 1, ((Invoice) invoices.get(i)).getNumInvoice() + "", l_format));
                ws.addCell(new Label(2, i + 1, ((Invoice) invoices.get(i)).getCode(), l_format));
                // Customer name from customerNames by customer id, as text.
                ws.addCell(new Label(3, i + 1, (String) customerNames.get(((Invoice) invoices.get(i)).getCustomerId()), l_format));
                ws.addCell(new Label(4, i + 1, ((Invoice) invoices.get(i)).formatInvoiceDate(dateFormat), l_format));
                Number col5 = new Number(5, i + 1, ((Invoice) invoices.get(i)).getTotalHt(), l_format_decimal);
                ws.addCell(col5);
                Number col6 = new Number(6, i + 1, ((Invoice) invoices.get(i)).getDiscount(), l_format_decimal);
                ws.addCell(col6);
                // Discount amount: line sum from InvoiceLineDao.sumTotal and the discount
                // percentage through AppUtils.percentOf, one query per invoice.
                Number col7 = new Number(7, i + 1, AppUtils.percentOf(invoiceLineDao.sumTotal(((Invoice) invoices.get(i)).getId()), ((Invoice) invoices.get(i)).getDiscount()), l_format_decimal);
                ws.addCell(col7);
                Number col8 = new Number(8, i + 1, ((Invoice) invoices.get(i)).getTvaRate(), l_format_decimal);
                ws.addCell(col8);
                Number col9 = new Number(9, i + 1, ((Invoice) invoices.get(i)).getTvaAmount(), l_format_decimal);
                ws.addCell(col9);
                Number col10 = new Number(10, i + 1, ((Invoice) invoices.get(i)).getTva2Rate(), l_format_decimal);
                ws.addCell(col10);
                Number col11 = new Number(11, i + 1, ((Invoice) invoices.get(i)).getTva2Amount(), l_format_decimal);
                ws.addCell(col11);
                Number col12 = new Number(12, i + 1, ((Invoice) invoices.get(i)).getTotalTtc(), l_format_decimal);
                ws.addCell(col12);
                // Payment, validated and state columns stay text; the validated flag uses the
                // localized yes or no strings.
                ws.addCell(new Label(13, i + 1, ((Invoice) invoices.get(i)).getPaymentName(), l_format));
                ws.addCell(new Label(14, i + 1, ((Invoice) invoices.get(i)).isChecked() ? ctx.getString(R.string.Oui) : ctx.getString(R.string.Non), l_format));
                ws.addCell(new Label(15, i + 1, ((Invoice) invoices.get(i)).getStateName(), l_format));
                // Customer id written as text.
                ws.addCell(new Label(16, i + 1, ((Invoice) invoices.get(i)).getCustomerId() + "", l_format));
            }
            AppUtils.addLog("ExportExcel():End:ListInvoice FOR:", null);
            AppUtils.addLog("ExportExcel():workbook.write():", null);
            // write() then close(); the DAO is closed afterwards on the same path.
            l_workbook.write();
            AppUtils.addLog("ExportExcel():workbook.close():", null);
            l_workbook.close();
            AppUtils.addLog("ExportExcel():_nameFileExport:" + _nameFileExport, null);
            invoiceLineDao.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportExcel():Exception:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Invoice Details Excel Export ==========

    public String exportInvoiceDetailsExcel(Context ctx, Cursor cr, int partyType) {
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportExcelInvoiceDetail():debutTry:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            InvoiceLineDao invoiceLineDao = new InvoiceLineDao(ctx);
            // Opened for the line-sum query made on each row below.
            invoiceLineDao.open();
            // Same 25 labels as the invoice detail CSV export, one per sheet column.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Client),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ref_produit),
                    ctx.getString(R.string.Export_designation),
                    ctx.getString(R.string.Export_qt),
                    ctx.getString(R.string.Export_pu),
                    ctx.getString(R.string.Export_remise),
                    ctx.getString(R.string.Export_total),
                    ctx.getString(R.string.Export_Comment),
                    ctx.getString(R.string.Export_ID_Customer),
                    ctx.getString(R.string.Export_id_produit)
            };
            _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            AppUtils.addLog("ExportExcelInvoiceDetail():createWorkbook:" + AppUtils.exportDir + _nameFileExport, null);
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            AppUtils.addLog("ExportExcelInvoiceDetail():createSheet:", null);
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            AppUtils.addLog("ExportExcelInvoiceDetail():Begin columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcelInvoiceDetail():columnNameTab.length:" + columnNameTab.length, null);
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportExcelInvoiceDetail():End columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcelInvoiceDetail():Begin:ListInvoice FOR:size:" + cr.getCount(), null);
            // Type label kept across rows; it changes only when a row starts a new invoice.
            String n = "";
            if (cr.getCount() > 0) {
                // One Invoice object reused for the whole cursor; the rebuild below overwrites its
                // id, tax ids, payment, state, date, type, validated flag and HT total in place.
                Invoice invoice = new Invoice();
                cr.moveToFirst();
                // Sheet row counter, pre-incremented so the first cursor row lands on row 1 under
                // the header.
                int iforLine = 0;
                do {
                    // The invoice header is reloaded only when the line belongs to another invoice
                    if (invoice.getId() != cr.getInt(0)) {
                        invoice.setId(cr.getInt(0));
                        invoice.setTvaId(cr.getInt(5));
                        invoice.setTva2Id(cr.getInt(6));
                        invoice.setPaymentId(cr.getInt(9));
                        invoice.setStateId(cr.getInt(20));
                        invoice.setInvoiceDate(cr.getString(12));
                        invoice.setType(cr.getInt(13));
                        invoice.setChecked(cr.getString(17).equals("1") || cr.getString(17).toLowerCase().equals("true"));
                        invoice.setTotalHt(cr.getFloat(7));
                        // Amounts are resolved from the freshly set fields before any cell of this
                        // invoice is written.
                        AppUtils.resolveAmounts(ctx, invoice);
                        if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                            n = ctx.getString(R.string.Devis);
                        } else {
                            n = ctx.getString(R.string.facture);
                        }
                    }
                    ++iforLine;
                    ws.addCell(new Label(0, iforLine, n, l_format));
                    ws.addCell(new Label(1, iforLine, "" + cr.getString(4), l_format));
                    ws.addCell(new Label(2, iforLine, cr.getString(2), l_format));
                    ws.addCell(new Label(3, iforLine, (String) customerNames.get(cr.getInt(1)), l_format));
                    ws.addCell(new Label(4, iforLine, invoice.formatInvoiceDate(dateFormat), l_format));
                    Number col5 = new Number(5, iforLine, cr.getFloat(7), l_format_decimal);
                    ws.addCell(col5);
                    Number col6 = new Number(6, iforLine, cr.getFloat(18), l_format_decimal);
                    ws.addCell(col6);
                    // Line-sum query runs on every row, with the percentage from column 18 of that
                    // row.
                    Number col7 = new Number(7, iforLine, AppUtils.percentOf(invoiceLineDao.sumTotal(invoice.getId()), cr.getFloat(18)), l_format_decimal);
                    ws.addCell(col7);
                    Number col8 = new Number(8, iforLine, invoice.getTvaRate(), l_format_decimal);
                    ws.addCell(col8);
                    Number col9 = new Number(9, iforLine, invoice.getTvaAmount(), l_format_decimal);
                    ws.addCell(col9);
                    Number col10 = new Number(10, iforLine, invoice.getTva2Rate(), l_format_decimal);
                    ws.addCell(col10);
                    Number col11 = new Number(11, iforLine, invoice.getTva2Amount(), l_format_decimal);
                    ws.addCell(col11);
                    // TTC comes from cursor column 8, not from the invoice object.
                    Number col12 = new Number(12, iforLine, cr.getFloat(8), l_format_decimal);
                    ws.addCell(col12);
                    ws.addCell(new Label(13, iforLine, invoice.getPaymentName(), l_format));
                    ws.addCell(new Label(14, iforLine, invoice.isChecked() ? ctx.getString(R.string.Oui) : ctx.getString(R.string.Non), l_format));
                    ws.addCell(new Label(15, iforLine, invoice.getStateName(), l_format));
                    // Product ref and designation are text; quantity, unit price, discount and
                    // line total follow as Number cells.
                    ws.addCell(new Label(16, iforLine, cr.getString(21), l_format));
                    ws.addCell(new Label(17, iforLine, cr.getString(22), l_format));
                    Number col18 = new Number(18, iforLine, cr.getFloat(23), l_format_decimal);
                    ws.addCell(col18);
                    Number col19 = new Number(19, iforLine, cr.getFloat(24), l_format_decimal);
                    ws.addCell(col19);
                    Number col20 = new Number(20, iforLine, cr.getFloat(25), l_format_decimal);
                    ws.addCell(col20);
                    Number col21 = new Number(21, iforLine, cr.getFloat(26), l_format_decimal);
                    ws.addCell(col21);
                    ws.addCell(new Label(22, iforLine, cr.getString(27), l_format));
                    // Customer id from column 1 as text, then product id from column 28.
                    ws.addCell(new Label(23, iforLine, cr.getString(1), l_format));
                    ws.addCell(new Label(24, iforLine, cr.getString(28), l_format));
                } while (cr.moveToNext());
            }
            AppUtils.addLog("ExportExcelInvoiceDetail():End:ListInvoice FOR:", null);
            AppUtils.addLog("ExportExcelInvoiceDetail():workbook.write():", null);
            l_workbook.write();
            AppUtils.addLog("ExportExcelInvoiceDetail():workbook.close():", null);
            l_workbook.close();
            AppUtils.addLog("ExportExcelInvoiceDetail():_nameFileExport:" + _nameFileExport, null);
            invoiceLineDao.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportExcelInvoiceDetail():Exception:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Stock Movements Excel Export ==========

    public String exportStockMovementsExcel(Context ctx, Cursor cr) {
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            // File name prefix is the localized export_mouvement string.
            _nameFileExport = ctx.getString(R.string.export_mouvement) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:DebutCreateSheet", null);
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:FinCreateSheet", null);
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            // Nine labels: id, product ref, product name, movement type, date, quantity, unit
            // price, total and description, matching cursor columns 0 to 8.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_id_mouvement),
                    ctx.getString(R.string.Export_ref_produit),
                    ctx.getString(R.string.Export_name_produit),
                    ctx.getString(R.string.Export_type_mouvement),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_qt_mouvement),
                    ctx.getString(R.string.Export_pu_mouvement),
                    ctx.getString(R.string.Export_total_mouvement),
                    ctx.getString(R.string.Export_desc_mouvement)
            };
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:DebutHeader", null);
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:FinHeader", null);
            // Moves to the first row before the count check, so the do-while below starts on
            // cursor row 0; on an empty cursor the move fails and no row is written.
            cr.moveToFirst();
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:DebutTable", null);
            // Sheet row counter, pre-incremented so data starts at row 1.
            int i = 0;
            if (cr.getCount() > 0) do {
                i++;
                Label l1 = new Label(0, i, cr.getInt(0) + "", l_format);
                ws.addCell(l1);
                Label l2 = new Label(1, i, cr.getString(1), l_format);
                ws.addCell(l2);
                Label l3 = new Label(2, i, cr.getString(2), l_format);
                ws.addCell(l3);
                String n = "";
                // Column 3 is compared as text with the ENTREE and SORTIE values; any other value
                // leaves the type cell empty.
                if (cr.getString(3).equals(MovementType.ENTREE.getValue() + "")) {
                    n = ctx.getString(R.string.Entree);
                } else if (cr.getString(3).equals(MovementType.SORTIE.getValue() + "")) {
                    n = ctx.getString(R.string.Sortie);
                }
                Label l4 = new Label(3, i, n, l_format);
                ws.addCell(l4);
                // Stored date text converted by formatDateForLocale with the dateFormat code.
                Label l5 = new Label(4, i, AppUtils.formatDateForLocale(cr.getString(4), dateFormat), l_format);
                ws.addCell(l5);
                // Quantity, unit price and total go in as numeric cells.
                Number col5 = new Number(5, i, cr.getFloat(5), l_format_decimal);
                ws.addCell(col5);
                Number col6 = new Number(6, i, cr.getFloat(6), l_format_decimal);
                ws.addCell(col6);
                Number col7 = new Number(7, i, cr.getFloat(7), l_format_decimal);
                ws.addCell(col7);
                // Description last, as text.
                Label l8 = new Label(8, i, cr.getString(8), l_format);
                ws.addCell(l8);
            } while (cr.moveToNext());
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:FinTable", null);
            l_workbook.write();
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:FinWrite", null);
            l_workbook.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportClasse:ExportExcelMouvement:err:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Operations Excel Export ==========

    public String exportOperationsExcel(Context ctx, Cursor cr) {
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportClasse:ExportExcelOperation:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            // Prefix is the localized export_operation string.
            _nameFileExport = ctx.getString(R.string.export_operation) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            // Six labels for the six cursor columns read below, in the same order.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.acc_export_id_operation),
                    ctx.getString(R.string.acc_export_account_operation),
                    ctx.getString(R.string.acc_export_name_operation),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.acc_export_value_operation),
                    ctx.getString(R.string.acc_export_desc_operation)
            };
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            // Cursor columns (OperationDao.searchCursor): 0 operation id, 1 account name, 2 name,
            // 3 date, 4 value, 5 description. An empty cursor gives a sheet with the header only.
            int i = 0;
            // Advances before reading, so it starts from the cursor's current position: a fresh
            // cursor at position -1 begins at its first row, but rows at or before a position the
            // caller already moved to are not written.
            while (cr.moveToNext()) {
                i++;
                ws.addCell(new Label(0, i, cr.getInt(0) + "", l_format));
                ws.addCell(new Label(1, i, cr.getString(1), l_format));
                ws.addCell(new Label(2, i, cr.getString(2), l_format));
                // Date text reformatted with the dateFormat code.
                ws.addCell(new Label(3, i, AppUtils.formatDateForLocale(cr.getString(3), dateFormat), l_format));
                // Operation value as a numeric cell.
                ws.addCell(new Number(4, i, cr.getFloat(4), l_format_decimal));
                ws.addCell(new Label(5, i, cr.getString(5), l_format));
            }
            // write() then close() produce the file; the name is returned below.
            l_workbook.write();
            l_workbook.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportClasse:ExportExcelOperation:err:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Orders Excel Export ==========

    public String exportOrdersExcel(Context ctx, ArrayList orders) {
        // Starts as null, unlike the other Excel exports; any failure still ends in a null return.
        String _nameFileExport = null;
        try {
            AppUtils.addLog("ExportExcel():debutTry:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            OrderLineDao orderLineDao = new OrderLineDao(ctx);
            // Opened for the per-order line sums in the discount amount column.
            orderLineDao.open();
            // 20 labels matching the order CSV layout, in sheet column order.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Commande_pour),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Frais_port),
                    ctx.getString(R.string.Export_Total_NET),
                    ctx.getString(R.string.Export_Date_livraison),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ID_Customer)
            };
            _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            AppUtils.addLog("ExportExcel():createWorkbook:" + AppUtils.exportDir + _nameFileExport, null);
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            AppUtils.addLog("ExportExcel():createSheet:", null);
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            AppUtils.addLog("ExportExcel():Begin columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcel():columnNameTab.length:" + columnNameTab.length, null);
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportExcel():End columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcel():Begin:ListCommande FOR:size:" + orders.size(), null);
            for (int i = 0; i < orders.size(); i++) {
                String n = "";
                // Provider order or customer order label from getTvaTypeId; any other value leaves
                // it empty.
                if (((OrderDetails) orders.get(i)).getTvaTypeId() == DocumentType2.ORDER_PROVIDER.getValue()) {
                    n = ctx.getString(R.string.Commande_fournisseur);
                } else if (((OrderDetails) orders.get(i)).getTvaTypeId() == DocumentType2.ORDER_CUSTOMER.getValue()) {
                    n = ctx.getString(R.string.Commande_client);
                }
                ws.addCell(new Label(0, i + 1, n, l_format));
                ws.addCell(new Label(1, i + 1, ((OrderDetails) orders.get(i)).getOrderNumber() + "", l_format));
                ws.addCell(new Label(2, i + 1, ((OrderDetails) orders.get(i)).getCode(), l_format));
                // Customer name by the order's customer id.
                ws.addCell(new Label(3, i + 1, (String) customerNames.get(((OrderDetails) orders.get(i)).getCustomerId()), l_format));
                ws.addCell(new Label(4, i + 1, ((OrderDetails) orders.get(i)).formatDateCommande(dateFormat), l_format));
                Number col5 = new Number(5, i + 1, ((OrderDetails) orders.get(i)).getTotalHt(), l_format_decimal);
                ws.addCell(col5);
                Number col6 = new Number(6, i + 1, ((OrderDetails) orders.get(i)).getDiscount(), l_format_decimal);
                ws.addCell(col6);
                // Discount amount from the order's line sum and discount percentage, one query per
                // order.
                Number col7 = new Number(7, i + 1, AppUtils.percentOf(orderLineDao.sumTotal(((OrderDetails) orders.get(i)).getOrderId()), ((OrderDetails) orders.get(i)).getDiscount()), l_format_decimal);
                ws.addCell(col7);
                Number col8 = new Number(8, i + 1, ((OrderDetails) orders.get(i)).getTaxRate1(), l_format_decimal);
                ws.addCell(col8);
                // Tax amounts computed by the order object.
                Number col9 = new Number(9, i + 1, ((OrderDetails) orders.get(i)).computeTax1Amount(), l_format_decimal);
                ws.addCell(col9);
                Number col10 = new Number(10, i + 1, ((OrderDetails) orders.get(i)).getTaxRate2(), l_format_decimal);
                ws.addCell(col10);
                Number col11 = new Number(11, i + 1, ((OrderDetails) orders.get(i)).computeTax2Amount(), l_format_decimal);
                ws.addCell(col11);
                Number col12 = new Number(12, i + 1, ((OrderDetails) orders.get(i)).getTotalTtc(), l_format_decimal);
                ws.addCell(col12);
                // Shipping cost and net total as numbers after the TTC total.
                Number col13 = new Number(13, i + 1, ((OrderDetails) orders.get(i)).getShippingFee(), l_format_decimal);
                ws.addCell(col13);
                Number col14 = new Number(14, i + 1, ((OrderDetails) orders.get(i)).getTotalNet(), l_format_decimal);
                ws.addCell(col14);
                ws.addCell(new Label(15, i + 1, ((OrderDetails) orders.get(i)).formatDateLivraison(dateFormat), l_format));
                ws.addCell(new Label(16, i + 1, ((OrderDetails) orders.get(i)).getPaymentName(), l_format));
                // Validated column is "X" or empty here, where the CSV export writes a space.
                ws.addCell(new Label(17, i + 1, ((OrderDetails) orders.get(i)).isDelivered() ? "X" : "", l_format));
                ws.addCell(new Label(18, i + 1, ((OrderDetails) orders.get(i)).getStateName(), l_format));
                // Customer id as text in the last column.
                ws.addCell(new Label(19, i + 1, ((OrderDetails) orders.get(i)).getCustomerId() + "", l_format));
            }
            AppUtils.addLog("ExportExcel():End:ListCommande FOR:", null);
            AppUtils.addLog("ExportExcel():workbook.write():", null);
            l_workbook.write();
            AppUtils.addLog("ExportExcel():workbook.close():", null);
            l_workbook.close();
            AppUtils.addLog("ExportExcel():_nameFileExport:" + _nameFileExport, null);
            orderLineDao.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportExcel():Exception:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Order Details Excel Export ==========

    public String exportOrderDetailsExcel(Context ctx, Cursor cr) {
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportExcel():debutTry:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            // Queried per row for the discount amount.
            OrderLineDao orderLineDao = new OrderLineDao(ctx);
            orderLineDao.open();
            // 28 labels, same layout as the order detail CSV export.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Type),
                    ctx.getString(R.string.Export_Numero),
                    ctx.getString(R.string.Export_Code),
                    ctx.getString(R.string.Export_Commande_pour),
                    ctx.getString(R.string.Export_Date),
                    ctx.getString(R.string.Export_Total_HT),
                    ctx.getString(R.string.STR_REMISE)+"%",
                    ctx.getString(R.string.STR_REMISE),
                    AppUtils.taxName+"%",
                    AppUtils.taxName,
                    AppUtils.taxName2+"%",
                    AppUtils.taxName2,
                    ctx.getString(R.string.Export_Total_TTC),
                    ctx.getString(R.string.Export_Frais_port),
                    ctx.getString(R.string.Export_Total_NET),
                    ctx.getString(R.string.Export_Date_livraison),
                    ctx.getString(R.string.Export_Mode_paiement),
                    ctx.getString(R.string.Export_Validee),
                    ctx.getString(R.string.Export_State),
                    ctx.getString(R.string.Export_ref_produit),
                    ctx.getString(R.string.Export_designation),
                    ctx.getString(R.string.Export_qt),
                    ctx.getString(R.string.Export_pu),
                    ctx.getString(R.string.Export_remise),
                    ctx.getString(R.string.Export_total),
                    ctx.getString(R.string.Export_Comment),
                    ctx.getString(R.string.Export_ID_Partner),
                    ctx.getString(R.string.Export_id_produit)
            };
            _nameFileExport = ctx.getString(R.string.export) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            AppUtils.addLog("ExportExcel():createWorkbook:" + AppUtils.exportDir + _nameFileExport, null);
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            AppUtils.addLog("ExportExcel():createSheet:", null);
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            AppUtils.addLog("ExportExcel():Begin columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcel():columnNameTab.length:" + columnNameTab.length, null);
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportExcel():End columnNameTab Titre:", null);
            AppUtils.addLog("ExportExcel():Begin:ListCommande FOR:size:" + cr.getCount(), null);
            // Seed order for the first id comparison.
            OrderDetails order = new OrderDetails();
            // Moved to the first row before the count check; with no rows the do-while is skipped
            // and only the header is written.
            cr.moveToFirst();
            // Type label of the current order, carried to the rows that follow.
            String n = "";
            // Sheet row, pre-incremented so data begins at row 1.
            int iforLine = 0;
            if (cr.getCount() > 0) do {
                // The order header is rebuilt only when the line belongs to another order
                if (order.getOrderId() != cr.getInt(0)) {
                    // Fresh OrderDetails filled from this row before resolveLabels.
                    order = new OrderDetails();
                    order.setTvaId(cr.getInt(9));
                    order.setTva2Id(cr.getInt(10));
                    order.setPaymentId(cr.getInt(11));
                    order.setStateId(cr.getInt(24));
                    order.setDateCommande(cr.getString(8));
                    order.setDateLivraison(cr.getString(16));
                    order.setTvaTypeId(cr.getInt(21));
                    order.setDelivered(cr.getString(17).equals("1") || cr.getString(17).toLowerCase().equals("true"));
                    order.setTotalHt(cr.getFloat(5));
                    // Labels resolved after tax, payment and state ids are set; getTaxRate1,
                    // computeTax1Amount, getPaymentName and getStateName are read after it.
                    AppUtils.resolveLabels(ctx, order);
                    // Reset so an unknown type gives an empty label.
                    n = "";
                    if (order.getTvaTypeId() == DocumentType2.ORDER_PROVIDER.getValue()) {
                        n = ctx.getString(R.string.Commande_fournisseur);
                    } else if (order.getTvaTypeId() == DocumentType2.ORDER_CUSTOMER.getValue()) {
                        n = ctx.getString(R.string.Commande_client);
                    }
                }
                ++iforLine;
                ws.addCell(new Label(0, iforLine, n, l_format));
                ws.addCell(new Label(1, iforLine, "" + cr.getString(4), l_format));
                ws.addCell(new Label(2, iforLine, cr.getString(2), l_format));
                ws.addCell(new Label(3, iforLine, (String) customerNames.get(cr.getInt(1)), l_format));
                ws.addCell(new Label(4, iforLine, order.formatDateCommande(dateFormat), l_format));
                Number col5 = new Number(5, iforLine, cr.getFloat(5), l_format_decimal);
                ws.addCell(col5);
                Number col6 = new Number(6, iforLine, cr.getFloat(25), l_format_decimal);
                ws.addCell(col6);
                // Discount amount from OrderLineDao.sumTotal for the order id in column 0 and the
                // percentage in column 25.
                Number col7 = new Number(7, iforLine,
                        AppUtils.percentOf(orderLineDao.sumTotal(cr.getInt(0)), cr.getFloat(25)), l_format_decimal);
                ws.addCell(col7);
                Number col8 = new Number(8, iforLine, order.getTaxRate1(), l_format_decimal);
                ws.addCell(col8);
                Number col9 = new Number(9, iforLine, order.computeTax1Amount(), l_format_decimal);
                ws.addCell(col9);
                Number col10 = new Number(10, iforLine, order.getTaxRate2(), l_format_decimal);
                ws.addCell(col10);
                Number col11 = new Number(11, iforLine, order.computeTax2Amount(), l_format_decimal);
                ws.addCell(col11);
                // TTC, shipping cost and net total come from columns 6, 20 and 22.
                Number col12 = new Number(12, iforLine, cr.getFloat(6), l_format_decimal);
                ws.addCell(col12);
                Number col13 = new Number(13, iforLine, cr.getFloat(20), l_format_decimal);
                ws.addCell(col13);
                Number col14 = new Number(14, iforLine, cr.getFloat(22), l_format_decimal);
                ws.addCell(col14);
                ws.addCell(new Label(15, iforLine, order.formatDateLivraison(dateFormat), l_format));
                ws.addCell(new Label(16, iforLine, order.getPaymentName(), l_format));
                // Validated column: "X" or empty.
                ws.addCell(new Label(17, iforLine, order.isDelivered() ? "X" : "", l_format));
                ws.addCell(new Label(18, iforLine, order.getStateName(), l_format));
                ws.addCell(new Label(19, iforLine, cr.getString(27), l_format));
                ws.addCell(new Label(20, iforLine, cr.getString(28), l_format));
                // Quantity, unit price, line discount and line total as numbers from columns 29 to
                // 32.
                Number col21 = new Number(21, iforLine, cr.getFloat(29), l_format_decimal);
                ws.addCell(col21);
                Number col22 = new Number(22, iforLine, cr.getFloat(30), l_format_decimal);
                ws.addCell(col22);
                Number col23 = new Number(23, iforLine, cr.getFloat(31), l_format_decimal);
                ws.addCell(col23);
                Number col24 = new Number(24, iforLine, cr.getFloat(32), l_format_decimal);
                ws.addCell(col24);
                ws.addCell(new Label(25, iforLine, cr.getString(33), l_format));
                // Partner id from column 1, then product id from column 34, both as text.
                ws.addCell(new Label(26, iforLine, cr.getString(1), l_format));
                ws.addCell(new Label(27, iforLine, cr.getString(34), l_format));
            } while (cr.moveToNext());
            AppUtils.addLog("ExportExcel():End:ListCommande FOR:", null);
            AppUtils.addLog("ExportExcel():workbook.write():", null);
            l_workbook.write();
            AppUtils.addLog("ExportExcel():workbook.close():", null);
            l_workbook.close();
            AppUtils.addLog("ExportExcel():_nameFileExport:" + _nameFileExport, null);
            orderLineDao.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportExcel():Exception:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Products Excel Export ==========

    public String exportProductsExcel(Context ctx, Cursor cr) {
        String _nameFileExport = "";
        try {
            AppUtils.addLog("ExportClasse:ExportExcelProduit:", null);
            (new File(AppUtils.exportDir)).mkdirs();
            // Prefix is the localized export_produit string.
            _nameFileExport = ctx.getString(R.string.export_produit) + "_" + AppUtils.timestampedName(AppUtils.extensionForExportType(ExportFormat.EXCEL.getValue()));
            AppUtils.addLog("ExportClasse:ExportExcelProduit:DebutCreateSheet", null);
            WritableWorkbook l_workbook = Workbook.createWorkbook(new File(AppUtils.exportDir + _nameFileExport));
            WritableSheet ws = l_workbook.createSheet(ctx.getString(R.string.export), 0);
            // Help sheet at index 1; importProductsExcel reads sheet 0 only.
            WritableSheet s_helps = l_workbook.createSheet(ctx.getString(R.string.Aide), 1);
            AppUtils.addLog("ExportClasse:ExportExcelProduit:FinCreateSheet", null);
            WritableCellFormat l_format_Header = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, true, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            WritableCellFormat l_format_decimal = new WritableCellFormat(NumberFormats.FLOAT);
            // Single bold help cell at A1.
            Label h0 = new Label(0, 0, ctx.getString(R.string.Aide_Export_Excel_Produit), l_format_Header);
            s_helps.addCell(h0);
            // 16 labels; columns 0 to 14 sit in the positions importProductsExcel reads, and
            // column 15, the provider name, is not read by the import.
            String[] columnNameTab = new String[]{
                    ctx.getString(R.string.Export_Action),
                    ctx.getString(R.string.Export_id_produit),
                    ctx.getString(R.string.Export_ref_produit),
                    ctx.getString(R.string.Export_name_produit),
                    ctx.getString(R.string.Export_pua_prouit),
                    ctx.getString(R.string.Export_puv_prouit),
                    ctx.getString(R.string.Export_desc_prouit),
                    ctx.getString(R.string.Export_qt_stock_produit),
                    ctx.getString(R.string.Export_qt_stock_min_produit),
                    ctx.getString(R.string.Export_code_barre),
                    ctx.getString(R.string.Export_emplacement_produit),
                    ctx.getString(R.string.Export_alert_actif_produit),
                    ctx.getString(R.string.Export_id_categorie),
                    ctx.getString(R.string.Export_name_categorie),
                    ctx.getString(R.string.Export_id_provider),
                    ctx.getString(R.string.Export_name_provider)
            };
            AppUtils.addLog("ExportClasse:ExportExcelProduit:DebutHeader", null);
            for (int i = 0; i < columnNameTab.length; i++) {
                ws.addCell(new Label(i, 0, columnNameTab[i], l_format_Header));
            }
            AppUtils.addLog("ExportClasse:ExportExcelProduit:FinHeader", null);
            // An empty cursor gives a sheet with the header only.
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                AppUtils.addLog("ExportClasse:ExportExcelProduit:DebutTable", null);
                // Bounded both by the row count and by the moveToNext check at the end of the
                // body, whichever ends first.
                for (int i = 0; i < cr.getCount(); i++) {
                    // Action cell left blank for the user to fill with A, U or R before importing.
                    Label l1 = new Label(0, i + 1, "", l_format);
                    ws.addCell(l1);
                    // Product id as text so it reads back as typed on import.
                    Label l2 = new Label(1, i + 1, cr.getInt(0) + "", l_format);
                    ws.addCell(l2);
                    Label l3 = new Label(2, i + 1, cr.getString(1), l_format);
                    ws.addCell(l3);
                    Label l4 = new Label(3, i + 1, cr.getString(2), l_format);
                    ws.addCell(l4);
                    // Purchase and selling prices as Number cells; on import they come back
                    // through getCellString as text such as "12.5" and then parseRoundedFloat.
                    Number col4 = new Number(4, i + 1, cr.getFloat(3), l_format_decimal);
                    ws.addCell(col4);
                    Number col5 = new Number(5, i + 1, cr.getFloat(4), l_format_decimal);
                    ws.addCell(col5);
                    Label l6 = new Label(6, i + 1, cr.getString(5), l_format);
                    ws.addCell(l6);
                    Number col7 = new Number(7, i + 1, cr.getFloat(6), l_format_decimal);
                    ws.addCell(col7);
                    Number col8 = new Number(8, i + 1, cr.getFloat(7), l_format_decimal);
                    ws.addCell(col8);
                    // Barcode written as text from cursor column 8; if a spreadsheet turns it into
                    // a number, the import's getBarcodeString restores the digits.
                    Label l9 = new Label(9, i + 1, cr.getString(8), l_format);
                    ws.addCell(l9);
                    Label l10 = new Label(10, i + 1, cr.getString(9), l_format);
                    ws.addCell(l10);
                    // "X" when column 10 is non-zero, else empty; the import sets the active flag
                    // only on an exact "X".
                    Label l11 = new Label(11, i + 1, (cr.getInt(10) != 0 ? "X" : "") + "", l_format);
                    ws.addCell(l11);
                    // Category id left blank when 0, so the import can fall back to the category
                    // name in the next column.
                    Label l12 = new Label(12, i + 1, (cr.getInt(11) == 0 ? "" : cr.getInt(11) + "") + "", l_format);
                    ws.addCell(l12);
                    Label l13 = new Label(13, i + 1, cr.getString(12), l_format);
                    ws.addCell(l13);
                    // Provider id blank when 0; the import keeps an id only if it is a known
                    // provider.
                    Label l14 = new Label(14, i + 1, (cr.getInt(13) == 0 ? "" : cr.getInt(13) + "") + "", l_format);
                    ws.addCell(l14);
                    Label l15 = new Label(15, i + 1, cr.getString(14), l_format);
                    ws.addCell(l15);
                    // Stops early if the cursor runs out before getCount rows are written.
                    if (!cr.moveToNext()) {
                        break;
                    }
                }
            }
            AppUtils.addLog("ExportClasse:ExportExcelProduit:FinTable", null);
            l_workbook.write();
            AppUtils.addLog("ExportClasse:ExportExcelProduit:FinWrite", null);
            l_workbook.close();
        } catch (Exception ex) {
            AppUtils.addLog("ExportClasse:ExportExcelProduit:err:", ex);
            _nameFileExport = null;
        }
        return _nameFileExport;
    }

    // ========== Customers Import ==========

    public String importCustomersExcel(Context ctx, Uri pathUri, int partyType) {
        // Stays null until getWorkbook succeeds.
        Workbook workbook = null;
        // idxLine counts rows where an action was applied; totalLines counts data rows below the
        // header. Example: a header and 5 rows with 3 valid actions give "3 / 5".
        int idxLine = 0;
        int totalLines = 0;
        Sheet sheet;
        CommandeDao dalCommande;
        CustomerDao dalCustomer;
        String statut;
        try {
            AppUtils.addLog("ExportClasse:ImportClientExcel:debut", null);
            // The content resolver opens the chosen document by URI.
            InputStream in = ctx.getContentResolver().openInputStream(pathUri);
            try {
                workbook = Workbook.getWorkbook(in);
            } finally {
                // Closed in finally whether or not the workbook parses; the sheets are read
                // afterwards from the Workbook object.
                in.close();
            }
            AppUtils.addLog("ExportClasse:ImportClientExcel:getWorkbook", null);
            // Only the first sheet is read; the help sheet written by exportCustomersExcel sits at
            // index 1.
            sheet = workbook.getSheet(0);
            AppUtils.addLog("ExportClasse:ImportClientExcel:workbook.getSheet(0)", null);
            dalCustomer = new CustomerDao(ctx);
            dalCommande = new CommandeDao(ctx);
            dalCustomer.open();
            // Both DAOs stay open for the whole loop; the order DAO is needed for the remove
            // action.
            dalCommande.open();
            AppUtils.addLog("ExportClasse:ImportClientExcel:dalCustomer.open()", null);
            // A sheet with only a header row changes nothing and the status becomes "0 / 0".
            if (sheet != null && sheet.getRows() > 1) {
                AppUtils.addLog("ExportClasse:ImportClientExcel:sheet.getRows()>1:" + sheet.getRows(), null);
                totalLines = sheet.getRows() - 1;
                // Row 0 is the header, so data starts at row 1.
                for (int i = 1; i < sheet.getRows(); i++) {
                    // Each row has its own try, so one bad row is logged and skipped without
                    // stopping the others; a failed row is not counted.
                    try {
                        // Column 0 holds the action: A = add, U = update, R = remove
                        if (("" + getCellString(sheet.getCell(0, i))).replace(" ", "").equals("A")) {
                            // The action text has its spaces removed and must then equal "A"
                            // exactly, so "a" or "Add" is ignored. Add leaves column 1 unread and
                            // builds a new Customer from columns 2 to 13.
                            Customer customer = new Customer();
                            customer.setReference(getCellString(sheet.getCell(2, i)));
                            customer.setName(getCellString(sheet.getCell(3, i)));
                            customer.setAddress(getCellString(sheet.getCell(4, i)));
                            customer.setZipCode(getCellString(sheet.getCell(5, i)));
                            customer.setCity(getCellString(sheet.getCell(6, i)));
                            customer.setCountry(getCellString(sheet.getCell(7, i)));
                            customer.setDeliveryAddress(getCellString(sheet.getCell(8, i)));
                            customer.setPhone(getCellString(sheet.getCell(9, i)));
                            customer.setFax(getCellString(sheet.getCell(10, i)));
                            customer.setEmail(getCellString(sheet.getCell(11, i)));
                            customer.setWebsite(getCellString(sheet.getCell(12, i)));
                            customer.setInfo1(getCellString(sheet.getCell(13, i)));
                            // The party type comes from the caller, so the same sheet layout loads
                            // customers or providers.
                            customer.setTypeId(partyType);
                            dalCustomer.insertCustomer(customer);
                            AppUtils.addLog("ExportClasse:ImportClientExcel:insertCustomer:", null);
                            // Counted only after the insert returns without throwing.
                            ++idxLine;
                        } else if (("" + getCellString(sheet.getCell(0, i))).replace(" ", "").equals("U")) {
                            // Id text from column 1; a number cell gives text such as "12.0",
                            // which goes to parseIntSafe as is.
                            String id = getCellString(sheet.getCell(1, i));
                            Customer customer = dalCustomer.getCustomer(AppUtils.parseIntSafe(id, 0));
                            // Needs a non-zero id and an existing record; otherwise the row is
                            // skipped and not counted.
                            if (AppUtils.parseIntSafe(id, 0) != 0 && customer != null) {
                                // Every field is overwritten, so an empty cell clears that field
                                // to "".
                                customer.setReference(getCellString(sheet.getCell(2, i)));
                                customer.setName(getCellString(sheet.getCell(3, i)));
                                customer.setAddress(getCellString(sheet.getCell(4, i)));
                                customer.setZipCode(getCellString(sheet.getCell(5, i)));
                                customer.setCity(getCellString(sheet.getCell(6, i)));
                                customer.setCountry(getCellString(sheet.getCell(7, i)));
                                customer.setDeliveryAddress(getCellString(sheet.getCell(8, i)));
                                customer.setPhone(getCellString(sheet.getCell(9, i)));
                                customer.setFax(getCellString(sheet.getCell(10, i)));
                                customer.setEmail(getCellString(sheet.getCell(11, i)));
                                customer.setWebsite(getCellString(sheet.getCell(12, i)));
                                customer.setInfo1(getCellString(sheet.getCell(13, i)));
                                // Update also sets the type to partyType, so the record takes the
                                // party type of this import.
                                customer.setTypeId(partyType);
                                dalCustomer.updateCustomer(customer.getId(), customer);
                                AppUtils.addLog("ExportClasse:ImportClientExcel:updateCustomer:", null);
                                ++idxLine;
                            }
                        } else if (("" + getCellString(sheet.getCell(0, i))).replace(" ", "").equals("R")) {
                            // Remove uses the same check as update: a non-zero parsed id and a
                            // record that exists.
                            String id = getCellString(sheet.getCell(1, i));
                            Customer customer = dalCustomer.getCustomer(AppUtils.parseIntSafe(id, 0));
                            if (AppUtils.parseIntSafe(id, 0) != 0 && customer != null) {
                                // Orders of the customer are deleted first, then the customer
                                // itself.
                                dalCommande.deleteByCustomer(customer.getId());
                                dalCustomer.deleteCustomer(customer.getId());
                                AppUtils.addLog("ExportClasse:ImportClientExcel:removeCustomer:", null);
                                ++idxLine;
                            }
                        }
                    } catch (Exception ex) {
                        // The log shows the row index and the sheet's row count.
                        AppUtils.addLog("ExportClasse:ImportClientExcel:i:" + i + "/" + sheet.getRows() + " err:", ex);
                    }
                }
            } else {
                // Reached when the sheet is missing or has no data rows.
                AppUtils.addLog("ExportClasse:ImportClientExcel:Sheet = null or size > 1", null);
            }
            // DAOs and workbook are closed after the loop; an exception before here goes to the
            // outer catch.
            dalCustomer.close();
            dalCommande.close();
            AppUtils.addLog("ExportClasse:ImportClientExcel:dalCustomer.close()", null);
            workbook.close();
            AppUtils.addLog("ExportClasse:ImportClientExcel:workbook.close()", null);
            // Status text: applied rows, a slash, then data rows.
            statut = idxLine + " / " + totalLines;
        } catch (Exception ex) {
            // Any failure outside the row loop, such as an unreadable file, reports "0 / 0".
            statut = "0 / 0";
            AppUtils.addLog("ExportClasse:ImportClientExcel:err:", ex);
        }
        return statut;
    }

    // ========== Products Import ==========

    public String importProductsExcel(Context ctx, Uri pathUri) {
        Workbook workbook = null;
        int idxLine = 0;
        int totalLines = 0;
        Sheet sheet;
        String statut;
        Hashtable fournisseurs;
        ProductDao dalProduit;
        try {
            AppUtils.addLog("ExportClasse:ImportProduitExcel:debut", null);
            InputStream in = ctx.getContentResolver().openInputStream(pathUri);
            try {
                workbook = Workbook.getWorkbook(in);
            } finally {
                in.close();
            }
            AppUtils.addLog("ExportClasse:ImportProduitExcel:getWorkbook", null);
            sheet = workbook.getSheet(0);
            AppUtils.addLog("ExportClasse:ImportProduitExcel:workbook.getSheet(0)", null);
            dalProduit = new ProductDao(ctx);
            CustomerDao dalCustomer = new CustomerDao(ctx);
            dalProduit.open();
            dalCustomer.open();
            // Provider map loaded once before the loop, and the customer DAO closed at once; only
            // its keys are used, to check provider ids from column 14.
            fournisseurs = dalCustomer.getCustomerNameMap(PartyType.PROVIDER.getValue());
            dalCustomer.close();
            AppUtils.addLog("ExportClasse:ImportProduitExcel:dalProduit.open()", null);
            // Needs at least one data row below the header.
            if (sheet != null && sheet.getRows() > 1) {
                AppUtils.addLog("ExportClasse:ImportProduitExcel:sheet.getRows()>1:" + sheet.getRows(), null);
                totalLines = sheet.getRows() - 1;
                for (int i = 1; i < sheet.getRows(); i++) {
                    try {
                        // Column 0 holds the action: A = add, U = update, R = remove
                        if (("" + getCellString(sheet.getCell(0, i))).replace(" ", "").equals("A")) {
                            // New product from columns 2 to 14; column 1 is not read for adds.
                            Product product = new Product();
                            product.setReference(getCellString(sheet.getCell(2, i)));
                            product.setName(getCellString(sheet.getCell(3, i)));
                            // Prices and stock quantities go through parseRoundedFloat with 0 as
                            // the fallback; a number cell arrives as text like "12.5".
                            product.setPurchasePrice(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(4, i)), 0.0F));
                            product.setUnitPrice(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(5, i)), 0.0F));
                            product.setDescription(getCellString(sheet.getCell(6, i)));
                            product.setStockQuantity(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(7, i)), 0.0F));
                            product.setMinStockQuantity(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(8, i)), 0.0F));
                            // A barcode typed as a number reads back as plain digits, without a
                            // ".0" suffix or an exponent. Text barcodes are kept as they are.
                            // This restores the digits as they were typed.
                            product.setBarcode(getBarcodeString(sheet.getCell(9, i)));
                            // Location id parsed with 0 as the fallback.
                            product.setLocationId(AppUtils.parseIntSafe(getCellString(sheet.getCell(10, i)), 0));
                            // Active only when the cell text is exactly "X"; the product export
                            // writes "X" or "" in this column.
                            product.setActive(getCellString(sheet.getCell(11, i)).equals("X") ? true : false);
                            // Category resolution: by id first, then by the name in column 13,
                            // then by creating a category with that name.
                            int idCategorie = AppUtils.parseIntSafe(getCellString(sheet.getCell(12, i)), 0);
                            Categorie categorie = dalProduit.getCategorie(idCategorie);
                            String nomCat = "" + getCellString(sheet.getCell(13, i));
                            // The name lookup runs only when the id found nothing and the name has
                            // non-space characters.
                            if (categorie == null && !AppUtils.nullToDefault(nomCat, "").replace(" ", "").equals("")) {
                                categorie = dalProduit.findCategorie(nomCat);
                            }
                            // A category found by id or by name supplies the id used below.
                            if (categorie != null) {
                                idCategorie = categorie.getId();
                            }
                            // Still nothing and a non-blank name: a new category is inserted and
                            // read back through getLastCategorie to learn its id. Example: blank
                            // id, unknown name "Tools", so "Tools" is created and its new id goes
                            // on the product.
                            if (categorie == null && !AppUtils.nullToDefault(nomCat, "").replace(" ", "").equals("")) {
                                categorie = new Categorie();
                                categorie.setName(nomCat);
                                dalProduit.insertCategorie(categorie);
                                AppUtils.addLog("ExportClasse:ImportProduitExcel:insertCategorie:", null);
                                categorie = dalProduit.getLastCategorie();
                                idCategorie = categorie.getId();
                                AppUtils.addLog("ExportClasse:ImportProduitExcel:getLastCategorie:", null);
                            }
                            // With no category found and a blank name, categoryId is left unset.
                            if (idCategorie != 0 && categorie != null) {
                                product.setCategoryId(idCategorie);
                            }
                            // Provider id kept only when non-zero and present in the provider map;
                            // otherwise the provider is left unset.
                            int idFournisseur = AppUtils.parseIntSafe(getCellString(sheet.getCell(14, i)), 0);
                            if (idFournisseur != 0 && fournisseurs.containsKey(idFournisseur)) {
                                product.setProviderId(idFournisseur);
                            }
                            // Counted after the insert.
                            dalProduit.insertProduit(product);
                            ++idxLine;
                            AppUtils.addLog("ExportClasse:ImportProduitExcel:insertProduit:", null);
                        } else if (("" + getCellString(sheet.getCell(0, i))).replace(" ", "").equals("U")) {
                            String id = getCellString(sheet.getCell(1, i));
                            // Existing product fetched by the id in column 1; the row is skipped
                            // when the id is 0 or no product is found.
                            Product product = dalProduit.getProduit(AppUtils.parseIntSafe(id, 0));
                            if (AppUtils.parseIntSafe(id, 0) != 0 && product != null) {
                                // Sheet values overwrite the stored fields, parsed the same way as
                                // in the add branch.
                                product.setReference(getCellString(sheet.getCell(2, i)));
                                product.setName(getCellString(sheet.getCell(3, i)));
                                product.setPurchasePrice(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(4, i)), 0.0F));
                                product.setUnitPrice(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(5, i)), 0.0F));
                                product.setDescription(getCellString(sheet.getCell(6, i)));
                                product.setStockQuantity(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(7, i)), 0.0F));
                                product.setMinStockQuantity(AppUtils.parseRoundedFloat(getCellString(sheet.getCell(8, i)), 0.0F));
                                // The barcode is read as in the add branch: a barcode stored as a
                                // number cell reads back as plain digits.
                                product.setBarcode(getBarcodeString(sheet.getCell(9, i)));
                                product.setLocationId(AppUtils.parseIntSafe(getCellString(sheet.getCell(10, i)), 0));
                                product.setActive(getCellString(sheet.getCell(11, i)).equals("X") ? true : false);
                                int idCategorie = AppUtils.parseIntSafe(getCellString(sheet.getCell(12, i)), 0);
                                Categorie categorie = dalProduit.getCategorie(idCategorie);
                                String nomCat = "" + getCellString(sheet.getCell(13, i));
                                if (categorie == null && !AppUtils.nullToDefault(nomCat, "").replace(" ", "").equals("")) {
                                    categorie = dalProduit.findCategorie(nomCat);
                                }
                                if (categorie != null) {
                                    idCategorie = categorie.getId();
                                }
                                if (categorie == null && !AppUtils.nullToDefault(nomCat, "").replace(" ", "").equals("")) {
                                    categorie = new Categorie();
                                    categorie.setName(nomCat);
                                    dalProduit.insertCategorie(categorie);
                                    AppUtils.addLog("ExportClasse:ImportProduitExcel:insertCategorie:", null);
                                    categorie = dalProduit.getLastCategorie();
                                    idCategorie = categorie.getId();
                                    AppUtils.addLog("ExportClasse:ImportProduitExcel:getLastCategorie:", null);
                                }
                                // Category and provider change only when resolved; otherwise the
                                // values loaded with the product stay.
                                if (idCategorie != 0 && categorie != null) {
                                    product.setCategoryId(idCategorie);
                                }
                                int idFournisseur = AppUtils.parseIntSafe(getCellString(sheet.getCell(14, i)), 0);
                                if (idFournisseur != 0 && fournisseurs.containsKey(idFournisseur)) {
                                    product.setProviderId(idFournisseur);
                                }
                                // Saved under the product's own id.
                                dalProduit.updateProduit(product.getProductId(), product);
                                ++idxLine;
                                AppUtils.addLog("ExportClasse:ImportProduitExcel:updateProduit:", null);
                            }
                        } else if (("" + getCellString(sheet.getCell(0, i))).replace(" ", "").equals("R")) {
                            String id = getCellString(sheet.getCell(1, i));
                            Product product = dalProduit.getProduit(AppUtils.parseIntSafe(id, 0));
                            if (AppUtils.parseIntSafe(id, 0) != 0 && product != null) {
                                // Deletes by the parsed id once the product is known to exist.
                                dalProduit.deleteProduit(AppUtils.parseIntSafe(id, 0));
                                ++idxLine;
                                AppUtils.addLog("ExportClasse:ImportProduitExcel:removeProduitWithID:", null);
                            }
                        }
                    } catch (Exception ex) {
                        // Per-row failure logged; the row is not counted and the loop goes on.
                        AppUtils.addLog("ExportClasse:ImportProduitExcel:i:" + i + "/" + sheet.getRows() + " err:", ex);
                    }
                }
            } else {
                AppUtils.addLog("ExportClasse:ImportProduitExcel:Sheet = null or size > 1", null);
            }
            // Only the product DAO is still open here; the customer DAO was closed before the
            // loop.
            dalProduit.close();
            AppUtils.addLog("ExportClasse:ImportProduitExcel:dalProduit.close()", null);
            workbook.close();
            AppUtils.addLog("ExportClasse:ImportProduitExcel:workbook.close()", null);
            // Same "applied / total" format as the customer import.
            statut = idxLine + " / " + totalLines;
        } catch (Exception ex) {
            // Failure outside the row loop reports "0 / 0".
            statut = "0 / 0";
            AppUtils.addLog("ExportClasse:ImportProduitExcel:err:", ex);
        }
        return statut;
    }

}
