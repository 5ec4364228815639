/*
 * Builds PDF documents with iText from app data. Two of them cover a single customer: an order and
 * an invoice. The other two are built from a product list: a product catalogue and a stock
 * inventory. Each public generate method names a file from an id or label plus a timestamped
 * suffix, binds a Document to a PdfWriter, then runs the header, table and footer builders in that
 * order, each inside its own try so that a failing section is logged and skipped while the rest is
 * still written. The constructor used decides which fields are filled: the order and invoice paths
 * read the order, invoice, customer and client fields, while the catalogue and inventory paths
 * take their list and context as arguments. Shared state is small: the static fonts, which every
 * constructor resets; the taxable and dateFormat settings, read at construction; and the
 * logoPrinted flag, which the logo steps set and later header and footer steps read to drop spacer
 * lines.
 */
package app.util;

import android.content.Context;

import com.obdeza.EnterpriseProManagerTrial.R;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.InvoiceLineDao;
import app.database.LibraryDao;
import app.database.OrderLineDao;
import app.core.model.Invoice;
import app.ui.invoiceline.InvoiceLineItem;
import app.model.OrderDetails;
import app.model.OrderLine;
import product.Product;
import app.model.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inputs and settings for the documents it generates. logoPrinted is set during a run
 * and never reset, so a second generate call on the same instance starts with whatever value the
 * first call left.
 */
public class PdfGenerator {
    /**
     * Starts true. Only the order and invoice constructors change it, from the IS_TAXABLE setting.
     * When it is false, both totals tables leave out the tax rows and the total-with-tax row.
     */
    boolean taxable = true;
    /**
     * Copied from AppUtils.isDirty in every constructor. initFonts uses it to choose between
     * embedded and built-in fonts, and it is passed to setCellBorder, which uses it only to pick
     * the text run direction.
     */
    boolean bordered = true;
    /**
     * Style code handed to the order and invoice date formatters. Every constructor reads it from
     * the FORMAT_DATE setting, and parseIntSafe falls back to 1 when the value cannot be parsed.
     */
    int dateFormat = 1;
    /**
     * Set only by the order constructor. buildOrderHeader, addOrderTable, addOrderFooter and
     * generateOrder read it, so those paths need the order constructor.
     */
    private OrderDetails order = null;
    /**
     * Source of the block printed under the order or invoice "for" label, through
     * buildOrderCustomerHeader and buildInvoiceCustomerHeader.
     */
    private Customer customer = null;
    /**
     * Set only by the invoice constructor. buildInvoiceHeader, addInvoiceTable, addInvoiceFooter
     * and generateInvoice read it.
     */
    private Invoice invoice = null;
    /**
     * Fills the left-hand block of addInvoiceHeader and addOrderHeader: name, address, then phone,
     * fax, email and website when present.
     */
    private Customer client = null;
    private Context context = null;
    /**
     * Becomes true once a logo image cell has been created, in addCatalogueHeader or in either
     * header-footer method. Header and footer builders that run later check it to leave out one
     * blank line each.
     */
    private boolean logoPrinted = false;

    /**
     * These fonts are static, so each constructor call replaces them for every instance. The
     * builders use them without a null check, so a constructor must have run before any document
     * is built.
     */
    private static Font fontNormal;
    private static Font fontBold;
    private static Font fontBoldItalic;
    private static Font fontSmall;
    private static Font fontLarge;
    private static Font fontSubheader;
    private static Font fontHeading;

    /**
     * Creates all seven fonts in one of two ways: from the asset arial.ttf, with Identity-H
     * encoding and embedding, or from built-in Times Roman. In both cases normal, bold and
     * bold-italic use AppUtils.pdfFontSize, the sub-header font is one point larger, the small
     * font is 10 points and the heading is 18. The large title font is 25 points on the embedded
     * path and 18 on the built-in one.
     */
    private void initFonts(boolean useEmbeddedFont) {
        if (useEmbeddedFont) {
            // IDENTITY_H encoding with the embed flag set writes the glyphs into the PDF, so
            // characters outside the standard single-byte encodings can be shown. Each font gets
            // its own getFont call before its size and style are changed.
            fontNormal = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontNormal.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            fontNormal.setSize(AppUtils.pdfFontSize);
            fontNormal.setStyle(Font.NORMAL);
            fontBold = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontBold.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            fontBold.setSize(AppUtils.pdfFontSize);
            fontBold.setStyle(Font.BOLD);
            fontBoldItalic = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontBoldItalic.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            fontBoldItalic.setSize(AppUtils.pdfFontSize);
            fontBoldItalic.setStyle(Font.BOLDITALIC);
            fontSmall = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontSmall.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            fontSmall.setSize(10.0f);
            fontSmall.setStyle(Font.NORMAL);
            fontLarge = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontLarge.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            // The large title font is 25 points on this path, seven more than the built-in branch
            // below uses for the same font.
            fontLarge.setSize(25.f);
            fontLarge.setStyle(Font.BOLD);
            fontSubheader = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontSubheader.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            fontSubheader.setSize(AppUtils.pdfFontSize + 1.0f);
            fontSubheader.setStyle(Font.BOLD);
            fontHeading = FontFactory.getFont("assets/arial.ttf", BaseFont.IDENTITY_H, true);
            fontHeading.setFamily(Font.FontFamily.TIMES_ROMAN.name());
            fontHeading.setSize(18.f);
            fontHeading.setStyle(Font.BOLD);
        } else {
            // Built-in Times Roman needs no asset file and nothing is embedded, so this branch
            // cannot fail on a missing font file.
            Font.FontFamily pdfFontFamily = Font.FontFamily.TIMES_ROMAN;
            fontNormal = new Font(pdfFontFamily, AppUtils.pdfFontSize, Font.NORMAL);
            fontBold = new Font(pdfFontFamily, AppUtils.pdfFontSize, Font.BOLD);
            fontBoldItalic = new Font(pdfFontFamily, AppUtils.pdfFontSize, Font.BOLDITALIC);
            fontSmall = new Font(pdfFontFamily, 10.0f, Font.NORMAL);
            fontLarge = new Font(pdfFontFamily, 18.0f, Font.BOLD);
            fontSubheader = new Font(pdfFontFamily, AppUtils.pdfFontSize + 1.0f, Font.BOLD);
            fontHeading = new Font(pdfFontFamily, 18.0f, Font.BOLD);
        }
    }

    /**
     * Does not touch the borders. When the flag is true it only switches the cell's text to
     * right-to-left. Callers that want no edges still call setBorder(0) themselves, before or
     * after this call.
     */
    private void setCellBorder(PdfPCell cell, boolean cellBordered) {
        if (cellBordered) {
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        }
    }

    /**
     * Appends lineCount child paragraphs that each hold a single space, so each one takes up one
     * line in the default font. A count of zero or less adds nothing.
     */
    private static void addBlankLines(Paragraph paragraph, int lineCount) {
        for (int index = 0; index < lineCount; index++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Returns the order's code, number and date lines followed by one blank line. Any exception,
     * for example from a null order, is logged, and the paragraph built so far is returned, so the
     * caller always gets a non-null paragraph to put in a cell.
     */
    private Paragraph buildOrderHeader() {
        Paragraph header = new Paragraph();

        try {
            // The bold code line appears only when the code is neither null nor empty. Number and
            // date are always printed.
            if (order.getCode() != null && !order.getCode().equals("")) {
                // replace turns underscores in the label resource into spaces. Most labels taken
                // from R.string in this class go through the same step before being shown.
                header.add(new Paragraph(context.getString(R.string.STR_CODE).replace("_", " ") + order.getCode(), fontBold));
            }

            header.add(new Paragraph(context.getString(R.string.STR_NUMERO).replace("_", " ") + order.getOrderNumber(), fontNormal));
            // The order formats its own date using the dateFormat code read at construction.
            // Changing the FORMAT_DATE setting only takes effect for generators created
            // afterwards.
            header.add(new Paragraph(context.getString(R.string.STR_DATE).replace("_", " ") + order.formatDateCommande(dateFormat), fontNormal));
            addBlankLines(header, 1);
        } catch (Exception exception) {
            AppUtils.addLog("GetHeaderInfoCommande():Exception", exception);
        }

        return header;
    }

    /**
     * Builds the block shown under the order's "for" label from the customer field. It prints the
     * name, one address line and a blank line, then the phone and the first info line only when
     * each is non-empty. An exception, such as a null customer, is logged and the partial
     * paragraph is returned.
     */
    private Paragraph buildOrderCustomerHeader() {
        Paragraph paragraph = new Paragraph();

        try {
            paragraph.add(new Paragraph(customer.getName(), fontNormal));
            // Address, zip code, city and country are joined with single spaces into one line,
            // e.g. "1 Main St 75001 Paris France".
            paragraph.add(new Paragraph(customer.getAddress() + " " + customer.getZipCode() + " " + customer.getCity() + " " + customer.getCountry(), fontNormal));
            addBlankLines(paragraph, 1);

            // nullToDefault turns a null phone into an empty string, so a null phone and an empty
            // phone both skip the telephone line.
            if (!AppUtils.nullToDefault(customer.getPhone(), "").equals("")) {
                paragraph.add(new Paragraph(context.getString(R.string.STR_TEL).replace("_", " ") + customer.getPhone(), fontNormal));
            }

            if (!AppUtils.nullToDefault(customer.getInfo1(), "").equals("")) {
                paragraph.add(new Paragraph(customer.getInfo1(), fontNormal));
            }
        } catch (Exception exception) {
            AppUtils.addLog("GetHeaderInfoCustomerCommande():Exception", exception);
        }

        return paragraph;
    }

    /**
     * Same layout and null handling as buildOrderCustomerHeader, except the name is set in bold.
     * Exceptions are logged under the invoice label and the partial paragraph is returned.
     */
    private Paragraph buildInvoiceCustomerHeader() {
        Paragraph paragraph = new Paragraph();

        try {
            paragraph.add(new Paragraph(customer.getName(), fontBold));
            paragraph.add(new Paragraph(customer.getAddress() + " " + customer.getZipCode() + " " + customer.getCity() + " " + customer.getCountry(), fontNormal));
            addBlankLines(paragraph, 1);

            if (!AppUtils.nullToDefault(customer.getPhone(), "").equals("")) {
                paragraph.add(new Paragraph(context.getString(R.string.STR_TEL).replace("_", " ") + customer.getPhone(), fontNormal));
            }

            if (!AppUtils.nullToDefault(customer.getInfo1(), "").equals("")) {
                paragraph.add(new Paragraph(customer.getInfo1(), fontNormal));
            }
        } catch (Exception exception) {
            AppUtils.addLog("GetHeaderInfoCustomerInvoice():Exception", exception);
        }

        return paragraph;
    }

    /**
     * Returns the invoice code (only when set), number and formatted date. The trailing blank line
     * depends on logoPrinted, so this result varies with whether the page logo was drawn earlier
     * in the same run.
     */
    private Paragraph buildInvoiceHeader() {
        Paragraph paragraph = new Paragraph();

        try {
            if (invoice.getCode() != null && !invoice.getCode().equals("")) {
                paragraph.add(new Paragraph(context.getString(R.string.STR_CODE).replace("_", " ") + invoice.getCode(), fontBold));
            }

            paragraph.add(new Paragraph(context.getString(R.string.STR_NUMERO).replace("_", " ") + invoice.getNumInvoice(), fontNormal));
            paragraph.add(new Paragraph(context.getString(R.string.STR_DATE).replace("_", " ") + invoice.formatInvoiceDate(dateFormat), fontNormal));

            // The blank line is dropped once a logo exists. This is why generateInvoice calls
            // addInvoiceHeaderFooter before addInvoiceHeader: reversing the two would always add
            // the line.
            if (!logoPrinted) {
                addBlankLines(paragraph, 1);
            }
        } catch (Exception exception) {
            AppUtils.addLog("GetHeaderInfoInvoice():Exception", exception);
        }

        return paragraph;
    }

    /**
     * Constructor used by generateCatalogue and generateInventory. It leaves order, invoice,
     * customer and client null and never reads IS_TAXABLE, so taxable stays true. Calling
     * generateOrder or generateInvoice on such an instance fails in the outer try and returns
     * null.
     */
    public PdfGenerator(Context context) {
        // bordered has to be assigned before initFonts runs, because initFonts uses it to choose
        // the font source.
        bordered = AppUtils.isDirty;
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);
        this.context = context;
        initFonts(bordered);
    }

    /**
     * Order constructor. It stores the four inputs, reads the date format, builds the fonts, then
     * looks up IS_TAXABLE in the library settings to decide whether the order table shows tax
     * rows.
     */
    public PdfGenerator(Customer customer, OrderDetails order, Customer client, Context context) {
        this.customer = customer;
        this.order = order;
        this.client = client;
        this.context = context;
        bordered = AppUtils.isDirty;
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);
        initFonts(bordered);

        try {
            // A LibraryDao is opened just for this lookup and closed straight after. Any exception
            // during the lookup is logged and taxable keeps its default of true.
            LibraryDao libraryDao = new LibraryDao(this.context);
            libraryDao.open();

            Setting isTaxableSetting = libraryDao.getParametrage("IS_TAXABLE");
            if (isTaxableSetting != null) {
                // Only the exact value "0" turns tax off, and any other stored value keeps it on.
                // A missing setting skips the assignment altogether.
                taxable = !isTaxableSetting.getValue().equals("0");
            }

            libraryDao.close();
        } catch (Exception exception) {
            AppUtils.addLog("PdfClass:PdfClass()", exception);
        }
    }

    /**
     * Invoice constructor. It mirrors the order constructor, but sets the invoice field instead of
     * the order field, so only the invoice builders can use the result.
     */
    public PdfGenerator(Customer customer, Invoice invoice, Customer client, Context context) {
        this.customer = customer;
        this.invoice = invoice;
        this.client = client;
        this.context = context;
        bordered = AppUtils.isDirty;
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);
        initFonts(bordered);

        try {
            LibraryDao libraryDao = new LibraryDao(this.context);
            libraryDao.open();

            Setting isTaxableSetting = libraryDao.getParametrage("IS_TAXABLE");
            if (isTaxableSetting != null) {
                taxable = !isTaxableSetting.getValue().equals("0");
            }

            libraryDao.close();
        } catch (Exception exception) {
            AppUtils.addLog("PdfClass:PdfClass()", exception);
        }
    }

    /**
     * Writes the top of a catalogue or inventory: a row with the logo and title, a two-row info
     * table for the customer record found by AppUtils.initialStatus, then the trial notice.
     * Settings and the customer are read first, and both DAOs are closed before any PDF work
     * starts. Only the logo row is inside a try. Failures after it propagate to generateCatalogue
     * or generateInventory, which log them and carry on with the table.
     */
    private void addCatalogueHeader(Context context, Document document, String title) throws DocumentException {
        LibraryDao libraryDao = new LibraryDao(context);
        CustomerDao customerDao = new CustomerDao(context);
        libraryDao.open();

        Setting infoArtisan1 = libraryDao.getParametrage("INFOARTISAN1");
        Setting infoArtisan2 = libraryDao.getParametrage("INFOARTISAN2");
        Setting infoArtisan3 = libraryDao.getParametrage("INFOARTISAN3");
        Setting logo = libraryDao.getParametrage("LOGO");
        libraryDao.close();

        customerDao.open();
        // This local customer hides the field of the same name. The catalogue header always prints
        // the record fetched with AppUtils.initialStatus, never the customer passed to a
        // constructor.
        Customer customer = customerDao.getCustomer(AppUtils.initialStatus);
        customerDao.close();

        try {
            // Three columns at full width: the logo or a blank, the centred title, and a blank.
            // The default cell has no border, so the plain string cells get no border either.
            PdfPTable headerTable = new PdfPTable(3);
            headerTable.setWidthPercentage(100.0f);
            headerTable.getDefaultCell().setBorder(0);

            // If the LOGO setting is missing, this throws. The exception is caught below and the
            // whole logo and title row is left out of the document.
            boolean logoIsEmpty = AppUtils.nullToDefault(logo.getValue(), "").equals("");
            if (!logoIsEmpty) {
                File logoFile = new File(logo.getValue());
                AppUtils.addLog("addHeaderPageCatalogueProduit():Logo:_fileImg.length():" + logoFile.length(), null);
                // If the path is configured but the file is gone, a blank takes the first cell
                // instead, so the row still has three cells and the title stays in the middle.
                if (!logoFile.exists()) {
                    headerTable.addCell(" ");
                } else {
                    Image logoImage = Image.getInstance(logo.getValue());
                    float imageWidth = logoImage.getWidth();
                    float imageHeight = logoImage.getHeight();
                    // The logo is scaled to a fixed height of 70 points and its width keeps the
                    // aspect ratio: a 200 x 100 image becomes 140 x 70. Unlike the page logo, the
                    // width here has no cap.
                    float scaledHeight = 70.0f;
                    float scaledWidth = imageWidth * (scaledHeight / imageHeight);
                    AppUtils.addLog("addHeaderPageCatalogueProduit():Logo:_width:" + imageWidth + " _height" + imageHeight + " _height_base:" + scaledHeight, null);
                    logoImage.scaleAbsolute(scaledWidth, scaledHeight);
                    PdfPCell logoCell = new PdfPCell(logoImage);
                    // Horizontal alignment 0 is left in iText, and border 0 draws no edges.
                    logoCell.setHorizontalAlignment(0);
                    logoCell.setBorder(0);
                    headerTable.addCell(logoCell);
                    // This flag makes the spacer and detail paragraphs further down skip their
                    // blank lines.
                    logoPrinted = true;
                }
            } else {
                headerTable.addCell(" ");
            }

            Paragraph titleParagraph = new Paragraph(title.replace("_", " "), fontHeading);
            PdfPCell titleCell = new PdfPCell(titleParagraph);
            titleCell.setHorizontalAlignment(1);
            // In iText, horizontal 1 centres the title and vertical 5 is middle alignment.
            titleCell.setVerticalAlignment(5);
            titleCell.setBorder(0);
            headerTable.addCell(titleCell);
            headerTable.addCell("     ");
            document.add(headerTable);
        } catch (Exception exception) {
            AppUtils.addLog("addHeaderPageCatalogueProduit():Logo:", exception);
        }

        Paragraph spacer = new Paragraph();
        // The spacer paragraph gets a blank line only when no logo was drawn. Otherwise an empty
        // paragraph is added.
        if (!logoPrinted) {
            addBlankLines(spacer, 1);
        }
        document.add(spacer);

        PdfPTable infoTable = new PdfPTable(3);
        // The weights 40/20/40 are relative widths: on this full-width table the middle column
        // takes one fifth of the width.
        infoTable.setWidths(new int[]{40, 20, 40});
        infoTable.setWidthPercentage(100.0f);
        infoTable.getDefaultCell().setBorder(0);

        // The six cells added below fill two rows. The first row holds the customer block and two
        // blanks. The second holds the contact block, a blank and the detail cell.
        Paragraph customerParagraph = new Paragraph();
        customerParagraph.add(new Paragraph(customer.getName(), fontSubheader));
        addBlankLines(customerParagraph, 1);
        AppUtils.addLog("addHeaderPageCatalogueProduit():getName_customer", null);
        customerParagraph.add(new Paragraph(customer.getAddress(), fontNormal));
        AppUtils.addLog("addHeaderPageCatalogueProduit():getAdress_customer", null);
        infoTable.addCell(customerParagraph);

        infoTable.addCell("   ");
        infoTable.addCell("   ");

        Paragraph contactParagraph = new Paragraph();
        // Each contact line (telephone, fax, email, website) is printed only when its value is
        // neither null nor empty, and each label has its underscores turned into spaces.
        if (!AppUtils.nullToDefault(customer.getPhone(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_TEL).replace("_", " ") + customer.getPhone(), fontNormal));
        }
        if (!AppUtils.nullToDefault(customer.getFax(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_FAX).replace("_", " ") + customer.getFax(), fontNormal));
        }
        if (!AppUtils.nullToDefault(customer.getEmail(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_EMAIL).replace("_", " ") + customer.getEmail(), fontNormal));
        }
        if (!AppUtils.nullToDefault(customer.getWebsite(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_WEB).replace("_", " ") + customer.getWebsite(), fontNormal));
        }
        addBlankLines(contactParagraph, 1);

        AppUtils.addLog("addHeaderPageCatalogueProduit():INFO", null);
        // The INFOARTISAN settings may be missing, so each one is checked for null before its
        // value is read. A missing or empty value adds no line.
        if (infoArtisan1 != null && !AppUtils.nullToDefault(infoArtisan1.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan1.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPageCatalogueProduit():_paramInfo1:Fin", null);

        if (infoArtisan2 != null && !AppUtils.nullToDefault(infoArtisan2.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan2.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPageCatalogueProduit():_paramInfo2:Fin", null);

        if (infoArtisan3 != null && !AppUtils.nullToDefault(infoArtisan3.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan3.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPageCatalogueProduit():_paramInfo3:Fin", null);
        infoTable.addCell(contactParagraph);

        infoTable.addCell("   ");

        // The detail cell holds only spaces, plus one blank line when there is no logo, so it only
        // adds height to the second row of the info table.
        Paragraph detailParagraph = new Paragraph();
        detailParagraph.add(new Paragraph("   ", fontBold));
        if (!logoPrinted) {
            addBlankLines(detailParagraph, 1);
        }
        detailParagraph.add("   ");

        PdfPCell detailCell = new PdfPCell(detailParagraph);
        // Border 0 removes every edge of this cell, matching the default cells around it.
        detailCell.setHorizontalAlignment(6);
        detailCell.setBorder(0);
        infoTable.addCell(detailCell);
        document.add(infoTable);

        Paragraph footerNoteParagraph = new Paragraph();
        addBlankLines(footerNoteParagraph, 1);
        // The trial notice resource appears three times in a row on one line, under the info
        // table.
        footerNoteParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
        document.add(footerNoteParagraph);

        AppUtils.addLog("addHeaderPageCatalogueProduit():Fin", null);
    }

    /**
     * Writes the top of an invoice in two tables. The first is a title row with the invoice label.
     * The second is a detail row with the client block on the left and, on the right, the invoice
     * details and billed-to block. There is no try here, so a null client or a failing setting
     * lookup ends the method. generateInvoice then logs the error and goes on to the table.
     */
    private void addInvoiceHeader(Document document) throws DocumentException {
        LibraryDao libraryDao = new LibraryDao(context);
        libraryDao.open();

        Setting infoArtisan1 = libraryDao.getParametrage("INFOARTISAN1");
        Setting infoArtisan2 = libraryDao.getParametrage("INFOARTISAN2");
        Setting infoArtisan3 = libraryDao.getParametrage("INFOARTISAN3");
        libraryDao.close();

        // The title row has three cells: a blank, the centred invoice label in the large font, and
        // a blank. Unlike the catalogue header, no logo goes here, because the page event draws
        // it.
        PdfPTable headerTable = new PdfPTable(3);
        headerTable.setWidthPercentage(100.0f);
        headerTable.getDefaultCell().setBorder(0);
        headerTable.addCell(" ");

        Paragraph titleParagraph = new Paragraph(AppUtils.invoiceLabel, fontLarge);
        PdfPCell titleCell = new PdfPCell(titleParagraph);
        // setCellBorder only changes the run direction, so the setBorder(0) that follows still
        // removes the borders whatever the flag says.
        setCellBorder(titleCell, bordered);
        titleCell.setHorizontalAlignment(1);
        titleCell.setVerticalAlignment(5);
        titleCell.setBorder(0);
        headerTable.addCell(titleCell);
        headerTable.addCell("     ");
        document.add(headerTable);

        // The weights 55/10/35 place the client block on the left, an empty gap in the middle and
        // the invoice metadata on the right.
        PdfPTable detailTable = new PdfPTable(3);
        detailTable.setWidthPercentage(100.0f);
        detailTable.setWidths(new int[]{55, 10, 35});
        detailTable.getDefaultCell().setBorder(0);

        // A nested one-column table stacks the client name and address cell above the contact cell
        // inside the left column.
        PdfPTable customerTable = new PdfPTable(1);
        customerTable.getDefaultCell().setBorder(0);

        Paragraph customerParagraph = new Paragraph();
        // The client name uses the sub-header font and is followed by a blank line, then the
        // address as a single line in the normal font.
        customerParagraph.add(new Paragraph(client.getName(), fontSubheader));
        addBlankLines(customerParagraph, 1);
        AppUtils.addLog("addHeaderPage():getName_customer", null);
        customerParagraph.add(new Paragraph(client.getAddress(), fontNormal));
        AppUtils.addLog("addHeaderPage():getAdress_customer", null);

        PdfPCell customerNameCell = new PdfPCell(customerParagraph);
        customerNameCell.setBorder(0);
        setCellBorder(customerNameCell, bordered);
        customerTable.addCell(customerNameCell);

        Paragraph contactParagraph = new Paragraph();
        // Each contact line (telephone, fax, email, website) is printed only when its value is
        // neither null nor empty, as in the catalogue header, but the values come from client.
        if (!AppUtils.nullToDefault(client.getPhone(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_TEL).replace("_", " ") + client.getPhone(), fontNormal));
        }
        if (!AppUtils.nullToDefault(client.getFax(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_FAX).replace("_", " ") + client.getFax(), fontNormal));
        }
        if (!AppUtils.nullToDefault(client.getEmail(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_EMAIL).replace("_", " ") + client.getEmail(), fontNormal));
        }
        if (!AppUtils.nullToDefault(client.getWebsite(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_WEB).replace("_", " ") + client.getWebsite(), fontNormal));
        }
        addBlankLines(contactParagraph, 1);

        AppUtils.addLog("addHeaderPage():INFO", null);
        // The three INFOARTISAN lines come after the contact lines and the blank line. Each is
        // null-checked, because the setting may be missing.
        if (infoArtisan1 != null && !AppUtils.nullToDefault(infoArtisan1.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan1.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPage():_paramInfo1:Fin", null);

        if (infoArtisan2 != null && !AppUtils.nullToDefault(infoArtisan2.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan2.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPage():_paramInfo2:Fin", null);

        if (infoArtisan3 != null && !AppUtils.nullToDefault(infoArtisan3.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan3.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPage():_paramInfo3:Fin", null);

        PdfPCell contactCell = new PdfPCell(contactParagraph);
        setCellBorder(contactCell, bordered);
        contactCell.setBorder(0);
        customerTable.addCell(contactCell);
        detailTable.addCell(customerTable);

        // A second nested one-column table stacks the invoice number block above the billed-to
        // block inside the right column.
        PdfPTable metadataTable = new PdfPTable(1);
        metadataTable.getDefaultCell().setBorder(0);

        // buildInvoiceHeader reads logoPrinted at this point, so the page-event logo step must
        // already have run.
        PdfPCell invoiceHeaderCell = new PdfPCell(buildInvoiceHeader());
        setCellBorder(invoiceHeaderCell, bordered);
        invoiceHeaderCell.setBorder(0);
        metadataTable.addCell(invoiceHeaderCell);

        Paragraph billingParagraph = new Paragraph();
        // The billed-to heading is in bold-italic, followed by one blank line when no logo was
        // drawn, then the customer block.
        billingParagraph.add(new Paragraph(AppUtils.invoiceForLabel, fontBoldItalic));
        if (!logoPrinted) {
            addBlankLines(billingParagraph, 1);
        }

        AppUtils.addLog("addHeaderPage():GetHeaderInfoCustomerInvoice:Debut", null);
        billingParagraph.add(buildInvoiceCustomerHeader());
        AppUtils.addLog("addHeaderPage():GetHeaderInfoCustomerInvoice:Fin", null);

        PdfPCell billingCell = new PdfPCell(billingParagraph);
        setCellBorder(billingCell, bordered);
        billingCell.setHorizontalAlignment(6);
        // Border 1 is the top edge in iText, so only a rule above the billed-to block is drawn.
        billingCell.setBorder(1);
        metadataTable.addCell(billingCell);

        // Cells fill the row from left to right. The client table went in first, this blank takes
        // the 10-weight gap, and the metadata table lands in the 35-weight column.
        detailTable.addCell(" ");
        detailTable.addCell(metadataTable);
        document.add(detailTable);

        // The trial notice follows the detail row, after one blank line, just as in the catalogue
        // header.
        Paragraph footerNoteParagraph = new Paragraph();
        addBlankLines(footerNoteParagraph, 1);
        footerNoteParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
        document.add(footerNoteParagraph);

        AppUtils.addLog("addHeaderPage():Fin", null);
    }

    /**
     * Writes the top of an order in the same shape as addInvoiceHeader, using the order label,
     * buildOrderHeader and buildOrderCustomerHeader. Only the title row is inside a try.
     * Paragraphs go into the nested tables as default cells, with no explicit PdfPCell and no
     * run-direction step.
     */
    private void addOrderHeader(Document document) throws DocumentException {
        LibraryDao libraryDao = new LibraryDao(context);
        libraryDao.open();

        Setting infoArtisan1 = libraryDao.getParametrage("INFOARTISAN1");
        Setting infoArtisan2 = libraryDao.getParametrage("INFOARTISAN2");
        Setting infoArtisan3 = libraryDao.getParametrage("INFOARTISAN3");
        libraryDao.close();

        try {
            // The title row has three cells: a blank, the centred order label in the large font,
            // and a blank. A failure here is logged and the detail table below is still written.
            PdfPTable headerTable = new PdfPTable(3);
            headerTable.setWidthPercentage(100.0f);
            headerTable.getDefaultCell().setBorder(0);
            headerTable.addCell(" ");

            Paragraph titleParagraph = new Paragraph(AppUtils.orderLabel, fontLarge);
            PdfPCell titleCell = new PdfPCell(titleParagraph);
            titleCell.setHorizontalAlignment(1);
            titleCell.setVerticalAlignment(5);
            titleCell.setBorder(0);
            headerTable.addCell(titleCell);
            headerTable.addCell("     ");
            document.add(headerTable);
        } catch (Exception exception) {
            AppUtils.addLog("addHeaderPage():Logo:", exception);
        }

        PdfPTable detailTable = new PdfPTable(3);
        detailTable.setWidthPercentage(100.0f);
        detailTable.setWidths(new int[]{55, 10, 35});
        detailTable.getDefaultCell().setBorder(0);

        PdfPTable customerTable = new PdfPTable(1);
        customerTable.getDefaultCell().setBorder(0);

        Paragraph customerParagraph = new Paragraph();
        // The client name in the sub-header font, a blank line and the address go into one default
        // cell of the left nested table.
        customerParagraph.add(new Paragraph(client.getName(), fontSubheader));
        addBlankLines(customerParagraph, 1);
        AppUtils.addLog("addHeaderPage():getName_customer", null);
        customerParagraph.add(new Paragraph(client.getAddress(), fontNormal));
        AppUtils.addLog("addHeaderPage():getAdress_customer", null);
        customerTable.addCell(customerParagraph);

        Paragraph contactParagraph = new Paragraph();
        // Each contact line (telephone, fax, email, website) is added only when its value is
        // neither null nor empty, followed by the INFOARTISAN lines, as in the invoice header.
        if (!AppUtils.nullToDefault(client.getPhone(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_TEL).replace("_", " ") + client.getPhone(), fontNormal));
        }
        if (!AppUtils.nullToDefault(client.getFax(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_FAX).replace("_", " ") + client.getFax(), fontNormal));
        }
        if (!AppUtils.nullToDefault(client.getEmail(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_EMAIL).replace("_", " ") + client.getEmail(), fontNormal));
        }
        if (!AppUtils.nullToDefault(client.getWebsite(), "").equals("")) {
            contactParagraph.add(new Paragraph(context.getString(R.string.STR_WEB).replace("_", " ") + client.getWebsite(), fontNormal));
        }
        addBlankLines(contactParagraph, 1);

        AppUtils.addLog("addHeaderPage():INFO", null);
        if (infoArtisan1 != null && !AppUtils.nullToDefault(infoArtisan1.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan1.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPage():_paramInfo1:Fin", null);

        if (infoArtisan2 != null && !AppUtils.nullToDefault(infoArtisan2.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan2.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPage():_paramInfo2:Fin", null);

        if (infoArtisan3 != null && !AppUtils.nullToDefault(infoArtisan3.getValue(), "").equals("")) {
            contactParagraph.add(new Paragraph("" + infoArtisan3.getValue(), fontNormal));
        }
        AppUtils.addLog("addHeaderPage():_paramInfo3:Fin", null);
        customerTable.addCell(contactParagraph);
        detailTable.addCell(customerTable);

        PdfPTable metadataTable = new PdfPTable(1);
        metadataTable.getDefaultCell().setBorder(0);
        // Added as a paragraph, the order block goes into the default cell, whose border was set
        // to 0 just above.
        metadataTable.addCell(buildOrderHeader());

        Paragraph orderedParagraph = new Paragraph();
        // The order's "for" heading is plain bold, where the invoice uses bold-italic. The blank
        // line after it again depends on logoPrinted.
        orderedParagraph.add(new Paragraph(AppUtils.orderForLabel, fontBold));
        if (!logoPrinted) {
            addBlankLines(orderedParagraph, 1);
        }

        AppUtils.addLog("addHeaderPage():GetHeaderInfoCustomerCommande:Debut", null);
        orderedParagraph.add(buildOrderCustomerHeader());
        AppUtils.addLog("addHeaderPage():GetHeaderInfoCustomerCommande:Fin", null);

        PdfPCell orderedCell = new PdfPCell(orderedParagraph);
        orderedCell.setHorizontalAlignment(6);
        // Border 1 draws only the top edge above the block under the order's "for" heading,
        // matching the invoice layout.
        orderedCell.setBorder(1);
        metadataTable.addCell(orderedCell);

        detailTable.addCell(" ");
        detailTable.addCell(metadataTable);
        document.add(detailTable);

        Paragraph footerNoteParagraph = new Paragraph();
        addBlankLines(footerNoteParagraph, 1);
        footerNoteParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
        document.add(footerNoteParagraph);

        AppUtils.addLog("addHeaderPage():Fin", null);
    }

    /**
     * Loads the LOGO setting, builds a scaled logo cell when the file exists, registers a
     * HeaderFooterTable page event and opens the document. It then hands the event the logo cell
     * and a footer cell. It is the only step of generateInvoice that opens the document, so
     * content added before it has run cannot be placed.
     */
    private void addInvoiceHeaderFooter(Document document, PdfWriter writer) {
        AppUtils.addLog("addHeaderFooterDocument:Debut", null);
        LibraryDao libraryDao = new LibraryDao(context);
        libraryDao.open();
        Setting logo = libraryDao.getParametrage("LOGO");
        libraryDao.close();

        PdfPCell logoCell = null;
        try {
            // If the LOGO setting is missing, logo.getValue() throws. The exception is caught
            // below and no logo cell is made, but the event is still registered and the document
            // is still opened.
            if (!AppUtils.nullToDefault(logo.getValue(), "").equals("")) {
                File logoFile = new File(logo.getValue());
                if (logoFile.exists()) {
                    Image logoImage = Image.getInstance(logo.getValue());
                    float imageWidth = logoImage.getWidth();
                    float imageHeight = logoImage.getHeight();
                    // Aims for a height of 70 points with width in proportion, but caps the width
                    // at 520. A 200 x 100 image gives 70/100*200 = 140 wide, so it becomes 140 x
                    // 70.
                    float maxWidth = 520.0f;
                    float targetHeight = 70.0f;
                    float scaledWidth = targetHeight / imageHeight * imageWidth;
                    // Wide logos are scaled to the cap instead: a 1000 x 100 image would be 700
                    // wide at 70 high, so it becomes 520 x 520*100/1000 = 52.
                    if (scaledWidth > maxWidth) {
                        logoImage.scaleAbsolute(maxWidth, (maxWidth * imageHeight) / imageWidth);
                    } else {
                        logoImage.scaleAbsolute(scaledWidth, targetHeight);
                    }
                    logoCell = new PdfPCell(logoImage);
                    logoCell.setHorizontalAlignment(0);
                    logoCell.setBorder(0);
                    // Set here, before the header builders run, so that they leave out their blank
                    // spacer lines.
                    logoPrinted = true;
                }
            }
        } catch (Exception exception) {
            AppUtils.addLog("addHeaderFooterDocument():Logo:", exception);
        }

        AppUtils.addLog("addHeaderFooterDocument:new TableHeaderFooter()", null);
        HeaderFooterTable headerFooterTable = new HeaderFooterTable();
        // In iText, page events must be registered before document.open() so that they see the
        // first page.
        writer.setPageEvent(headerFooterTable);
        document.open();

        // With no usable logo the event gets no logo cell.
        if (logoCell != null) {
            headerFooterTable.setLogoCell(logoCell);
        }

        // The footer text is two trial notices, AppUtils.footerText, a space and two more trial
        // notices, all in the 10-point small font.
        PdfPCell footerCell = new PdfPCell(new Phrase(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + AppUtils.footerText + " " + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontSmall));
        headerFooterTable.setFooterText(footerCell);
        AppUtils.addLog("addHeaderFooterDocument:Fin", null);
    }

    /**
     * Same logo loading, scaling, event registration and document opening as
     * addInvoiceHeaderFooter. The only difference is the footer cell, which holds
     * AppUtils.footerText alone.
     */
    private void addOrderHeaderFooter(Document document, PdfWriter writer) {
        AppUtils.addLog("addHeaderFooterDocument:Debut", null);
        LibraryDao libraryDao = new LibraryDao(context);
        libraryDao.open();
        Setting logo = libraryDao.getParametrage("LOGO");
        libraryDao.close();

        PdfPCell logoCell = null;
        try {
            if (!AppUtils.nullToDefault(logo.getValue(), "").equals("")) {
                File logoFile = new File(logo.getValue());
                if (logoFile.exists()) {
                    Image logoImage = Image.getInstance(logo.getValue());
                    float imageWidth = logoImage.getWidth();
                    float imageHeight = logoImage.getHeight();
                    float maxWidth = 520.0f;
                    float targetHeight = 70.0f;
                    // A height of 70 points, with the width capped at 520 by rescaling: 1000 x 100
                    // gives 520 x 52, and 200 x 100 gives 140 x 70.
                    float scaledWidth = targetHeight / imageHeight * imageWidth;
                    if (scaledWidth > maxWidth) {
                        logoImage.scaleAbsolute(maxWidth, (maxWidth * imageHeight) / imageWidth);
                    } else {
                        logoImage.scaleAbsolute(scaledWidth, targetHeight);
                    }
                    logoCell = new PdfPCell(logoImage);
                    logoCell.setHorizontalAlignment(0);
                    logoCell.setBorder(0);
                    logoPrinted = true;
                }
            }
        } catch (Exception exception) {
            AppUtils.addLog("addHeaderFooterDocument():Logo:", exception);
        }

        AppUtils.addLog("addHeaderFooterDocument:new TableHeaderFooter()", null);
        HeaderFooterTable headerFooterTable = new HeaderFooterTable();
        writer.setPageEvent(headerFooterTable);
        document.open();

        if (logoCell != null) {
            headerFooterTable.setLogoCell(logoCell);
        }

        headerFooterTable.setFooterText(new PdfPCell(new Phrase(AppUtils.footerText, fontSmall)));
        AppUtils.addLog("addHeaderFooterDocument:Fin", null);
    }

    /**
     * Writes the invoice's closing part in two tables. The first is a one-column table with the
     * trial notice, payment lines and footer text. The second is a three-column table with quote
     * signature labels, the signature image and the stamp image. Only the second table is inside a
     * try, so a failure there keeps the first table.
     */
    private void addInvoiceFooter(Document document) throws DocumentException {
        Paragraph footerParagraph = new Paragraph();
        footerParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
        addBlankLines(footerParagraph, 1);

        AppUtils.addLog("addFooterPage():Debut", null);
        // The payment mode and payment date lines are printed only for the invoice document type.
        // Quotes skip them.
        if (invoice.getType() == DocumentType2.INVOICE.getValue()) {
            if (!AppUtils.nullToDefault(invoice.getPaymentName(), "").equals("")) {
                footerParagraph.add(new Paragraph(context.getString(R.string.STR_MODE_PAIEMENT).replace("_", " ") + invoice.getPaymentName(), fontNormal));
            }
            // The payment date line needs both a non-zero AppUtils.paymentTerms and a stored
            // payment date. formatPaymentDate applies the dateFormat code.
            if (AppUtils.paymentTerms != 0 && !AppUtils.nullToDefault(invoice.getPaymentDate(), "").equals("")) {
                footerParagraph.add(new Paragraph(context.getString(R.string.STR_DATE_PAIEMENT).replace("_", " ") + invoice.formatPaymentDate(dateFormat), fontNormal));
            }
            AppUtils.addLog("addFooterPage():STR_MODE_PAIEMENT", null);
        }

        AppUtils.addLog("addFooterPage():getFooter_invoice", null);

        // This one-column table gets four rows: the notice and payment text, two blank lines, the
        // centred footer text, and two more blank lines.
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100.0f);
        table.getDefaultCell().setBorder(0);

        PdfPCell footerCell = new PdfPCell(footerParagraph);
        setCellBorder(footerCell, bordered);

        // Border 0 is applied after setCellBorder, so this cell never has edges. Only the run
        // direction depends on bordered.
        footerCell.setHorizontalAlignment(4);
        footerCell.setBorder(0);
        table.addCell(footerCell);

        Paragraph paragraphSpace2 = new Paragraph("");
        addBlankLines(paragraphSpace2, 2);
        table.addCell(paragraphSpace2);

        // Starts as an empty paragraph so that its cell always exists. It is replaced by the
        // centred invoice footer text only when that text is non-empty.
        Paragraph cachetFooter = new Paragraph();
        if (!AppUtils.nullToDefault(invoice.getFooter(), "").equals("")) {
            cachetFooter = new Paragraph("" + invoice.getFooter(), fontNormal);
            cachetFooter.setAlignment(1);
            AppUtils.addLog("addFooterPage():getFooter_invoice:Val:" + invoice.getFooter(), null);
        }

        AppUtils.addLog("addFooterPage():Debut:Cachet", null);
        PdfPCell cachetCell = new PdfPCell(cachetFooter);
        setCellBorder(cachetCell, bordered);

        cachetCell.setHorizontalAlignment(1);
        cachetCell.setBorder(0);
        table.addCell(cachetCell);

        Paragraph paragraphSpace3 = new Paragraph("");
        addBlankLines(paragraphSpace3, 2);
        table.addCell(paragraphSpace3);
        document.add(table);

        // The signature and stamp part has its own try. A failure is logged, and the text table is
        // already in the document.
        try {
            AppUtils.addLog("addFooterPage():Debut:Try", null);
            LibraryDao dao = new LibraryDao(context);
            dao.open();
            Setting cacheSetting = dao.getParametrage("CACHET");
            dao.close();
            AppUtils.addLog("addFooterPage():_paramCACHET", null);

            // Weights 55/5/40: signature on the left, a narrow gap, and the stamp on the right.
            PdfPTable footerTable = new PdfPTable(3);
            footerTable.setWidthPercentage(100.0f);
            footerTable.setWidths(new int[]{55, 5, 40});
            footerTable.getDefaultCell().setBorder(0);

            // For quotes only, a row of client and company signature labels and a blank row come
            // before the images. Other types start directly with the image row.
            if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                PdfPCell clientSignatureCell = new PdfPCell(new Phrase(context.getString(R.string.STR_SIGNATURE_CLIENT), fontNormal));
                setCellBorder(clientSignatureCell, bordered);
                clientSignatureCell.setHorizontalAlignment(4);
                clientSignatureCell.setBorder(0);
                footerTable.addCell(clientSignatureCell);
                footerTable.addCell("");
                PdfPCell enterpriseSignatureCell = new PdfPCell(new Phrase(context.getString(R.string.STR_SIGNATURE_ENTREPRISE), fontNormal));
                setCellBorder(enterpriseSignatureCell, bordered);
                enterpriseSignatureCell.setHorizontalAlignment(4);
                enterpriseSignatureCell.setBorder(0);
                footerTable.addCell(enterpriseSignatureCell);

                footerTable.addCell(" ");
                footerTable.addCell(" ");
                footerTable.addCell(" ");
            }

            // invoice.getNote() is used as the path of a signature image. An empty value or a
            // missing file gives a blank cell, so the row still has three cells.
            if (!AppUtils.nullToDefault(invoice.getNote(), "").equals("")) {
                File signatureFile = new File(invoice.getNote());
                AppUtils.addLog("addFooterPage():Signature:_fileImg.exists():val:" + signatureFile.exists() + ":length:" + signatureFile.length(), null);
                if (signatureFile.exists()) {
                    Image signatureImage = Image.getInstance(invoice.getNote());
                    float imageWidth = signatureImage.getWidth();
                    float imageHeight = signatureImage.getHeight();
                    // Signature and stamp are both scaled to 100 points high, with no width cap: a
                    // 300 x 150 image becomes 200 x 100.
                    float targetHeight = 100.0f;
                    float scaledHeight = targetHeight;
                    float scaledWidth = imageWidth * (scaledHeight / imageHeight);
                    AppUtils.addLog("addFooterPage():Cachet:_width:" + imageWidth + " _height" + imageHeight + " _height_base:" + scaledHeight, null);
                    signatureImage.scaleAbsolute(scaledWidth, scaledHeight);
                    PdfPCell invoiceSignatureCell = new PdfPCell(signatureImage);
                    invoiceSignatureCell.setHorizontalAlignment(0);
                    invoiceSignatureCell.setBorder(0);
                    footerTable.addCell(invoiceSignatureCell);
                } else {
                    footerTable.addCell(" ");
                }
            } else {
                footerTable.addCell(" ");
            }
            // An empty gap cell keeps the stamp in the third column.
            footerTable.addCell("");

            // If the CACHET setting is missing, this throws. The exception is logged, and the
            // footer table is not added, even though its signature cell is already built.
            if (!AppUtils.nullToDefault(cacheSetting.getValue(), "").equals("")) {
                File cacheFile = new File(cacheSetting.getValue());
                AppUtils.addLog("addFooterPage():_paramCACHET:_fileImg.exists():val:" + cacheFile.exists() + ":length:" + cacheFile.length(), null);
                if (cacheFile.exists()) {
                    Image cacheImage = Image.getInstance(cacheSetting.getValue());
                    float imageWidth = cacheImage.getWidth();
                    float imageHeight = cacheImage.getHeight();
                    float targetHeight = 100.0f;
                    float scaledHeight = targetHeight;
                    float scaledWidth = imageWidth * (scaledHeight / imageHeight);
                    AppUtils.addLog("addFooterPage():Cachet:_width:" + imageWidth + " _height" + imageHeight + " _height_base:" + scaledHeight, null);
                    cacheImage.scaleAbsolute(scaledWidth, scaledHeight);
                    PdfPCell cacheOrderCell = new PdfPCell(cacheImage);
                    cacheOrderCell.setHorizontalAlignment(1);
                    cacheOrderCell.setBorder(0);
                    footerTable.addCell(cacheOrderCell);
                } else {
                    footerTable.addCell(" ");
                }
            } else {
                footerTable.addCell(" ");
            }
            AppUtils.addLog("addFooterPage():document.add(table)", null);
            document.add(footerTable);
            AppUtils.addLog("addFooterPage():Fin:Try", null);
        } catch (Exception exception) {
            AppUtils.addLog("addFooterPage():Fin", exception);
        }
    }

    /**
     * Writes the order's closing part. The notice, delivery date and payment mode are added as a
     * paragraph, then the centred footer text with two blank lines, then a three-column signature
     * table. Only the signature table is inside a try. Unlike the invoice, the labels row is
     * always present.
     */
    private void addOrderFooter(Document document) throws DocumentException {
        Paragraph footerParagraph = new Paragraph();
        footerParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
        addBlankLines(footerParagraph, 1);

        AppUtils.addLog("addFooterPage():Debut", null);
        // formatDateLivraison is called twice: once to test for an empty result and once to print
        // it.
        if (!AppUtils.nullToDefault(order.formatDateLivraison(dateFormat), "").equals("")) {
            footerParagraph.add(new Paragraph(context.getString(R.string.STR_DATE_LIVRAISON).replace("_", " ") + order.formatDateLivraison(dateFormat), fontNormal));
            AppUtils.addLog("addFooterPage():STR_DATE_LIVRAISON", null);
        }

        // The payment mode line takes its value from order.getPaymentName() and appears only when
        // that value is set.
        if (!AppUtils.nullToDefault(order.getPaymentName(), "").equals("")) {
            footerParagraph.add(new Paragraph(context.getString(R.string.STR_MODE_PAIEMENT).replace("_", " ") + order.getPaymentName(), fontNormal));
            AppUtils.addLog("addFooterPage():STR_MODE_PAIEMENT", null);
        }
        // Unlike the invoice footer, these lines go straight into the document rather than into a
        // table cell.
        document.add(footerParagraph);

        Paragraph finalParagraph = new Paragraph();
        AppUtils.addLog("addFooterPage():getFooter_Commande", null);
        // Stays an empty paragraph when the order has no footer text. Otherwise it is replaced by
        // that text, centred.
        if (!AppUtils.nullToDefault(order.getFooter(), "").equals("")) {
            finalParagraph = new Paragraph("" + order.getFooter(), fontNormal);
            finalParagraph.setAlignment(1);
            AppUtils.addLog("addFooterPage():getFooter_Commande:Val:" + order.getFooter(), null);
        }

        AppUtils.addLog("addFooterPage():Debut:Cachet", null);
        // Two blank lines are appended whether or not footer text exists, so there is always space
        // before the signature table.
        addBlankLines(finalParagraph, 2);
        document.add(finalParagraph);

        try {
            AppUtils.addLog("addFooterPage():Debut:Try", null);
            LibraryDao libraryDao = new LibraryDao(context);
            libraryDao.open();
            Setting paramCachet = libraryDao.getParametrage("CACHET");
            libraryDao.close();
            AppUtils.addLog("addFooterPage():_paramCACHET", null);

            // Weights 55/5/40: signature on the left, a gap, and the stamp on the right, as in the
            // invoice footer.
            PdfPTable signatureTable = new PdfPTable(3);
            signatureTable.setWidthPercentage(100.0f);
            signatureTable.setWidths(new int[]{55, 5, 40});
            signatureTable.getDefaultCell().setBorder(0);

            // The left label is the client signature wording when getTvaTypeId() equals the
            // ORDER_CUSTOMER type value, and the generic signature wording otherwise.
            PdfPCell clientSignatureCell = new PdfPCell(new Phrase((order.getTvaTypeId() == DocumentType2.ORDER_CUSTOMER.getValue()) ? context.getString(R.string.STR_SIGNATURE_CLIENT) : context.getString(R.string.STR_SIGNATURE), fontNormal));
            clientSignatureCell.setHorizontalAlignment(4);
            clientSignatureCell.setBorder(0);
            signatureTable.addCell(clientSignatureCell);
            signatureTable.addCell("");
            PdfPCell enterpriseSignatureCell = new PdfPCell(new Phrase(context.getString(R.string.STR_SIGNATURE_ENTREPRISE), fontNormal));
            enterpriseSignatureCell.setHorizontalAlignment(4);
            enterpriseSignatureCell.setBorder(0);
            signatureTable.addCell(enterpriseSignatureCell);

            // A blank row separates the labels from the images.
            signatureTable.addCell(" ");
            signatureTable.addCell(" ");
            signatureTable.addCell(" ");

            // order.getNote() is used as the path of the signature image. An empty value or a
            // missing file gives a blank cell, so each row keeps three cells.
            if (!AppUtils.nullToDefault(order.getNote(), "").equals("")) {
                File signatureFile = new File(order.getNote());
                AppUtils.addLog("addFooterPage():Signature:_fileImg.exists():val:" + signatureFile.exists() + ":length:" + signatureFile.length(), null);
                if (signatureFile.exists()) {
                    Image signatureImage = Image.getInstance(order.getNote());
                    float imageWidth = signatureImage.getWidth();
                    float imageHeight = signatureImage.getHeight();
                    // Scaled to 100 points high with the width in proportion: a 300 x 150
                    // signature becomes 200 x 100.
                    float targetHeight = 100.0f;
                    float scaledHeight = targetHeight;
                    float scaledWidth = imageWidth * (scaledHeight / imageHeight);
                    AppUtils.addLog("addFooterPage():Cachet:_width:" + imageWidth + " _height" + imageHeight + " _height_base:" + scaledHeight, null);
                    signatureImage.scaleAbsolute(scaledWidth, scaledHeight);
                    PdfPCell orderSignatureCell = new PdfPCell(signatureImage);
                    orderSignatureCell.setHorizontalAlignment(0);
                    orderSignatureCell.setBorder(0);
                    signatureTable.addCell(orderSignatureCell);
                } else {
                    signatureTable.addCell(" ");
                }
            } else {
                signatureTable.addCell(" ");
            }
            // This gap cell is a space, where the invoice footer uses an empty string. Either way
            // it fills the middle column.
            signatureTable.addCell(" ");

            // The stamp comes from the CACHET setting. A missing setting throws and is logged, so
            // the signature table is not added.
            if (!AppUtils.nullToDefault(paramCachet.getValue(), "").equals("")) {
                File cacheFile = new File(paramCachet.getValue());
                AppUtils.addLog("addFooterPage():_paramCACHET:_fileImg.exists():val:" + cacheFile.exists() + ":length:" + cacheFile.length(), null);
                if (cacheFile.exists()) {
                    Image cacheImage = Image.getInstance(paramCachet.getValue());
                    float imageWidth = cacheImage.getWidth();
                    float imageHeight = cacheImage.getHeight();
                    float targetHeight = 100.0f;
                    float scaledHeight = targetHeight;
                    float scaledWidth = imageWidth * (scaledHeight / imageHeight);
                    AppUtils.addLog("addFooterPage():Cachet:_width:" + imageWidth + " _height" + imageHeight + " _height_base:" + scaledHeight, null);
                    cacheImage.scaleAbsolute(scaledWidth, scaledHeight);
                    PdfPCell cacheSignatureCell = new PdfPCell(cacheImage);
                    cacheSignatureCell.setHorizontalAlignment(1);
                    cacheSignatureCell.setBorder(0);
                    signatureTable.addCell(cacheSignatureCell);
                } else {
                    signatureTable.addCell(" ");
                }
            } else {
                signatureTable.addCell(" ");
            }
            AppUtils.addLog("addFooterPage():document.add(table)", null);
            document.add(signatureTable);
            AppUtils.addLog("addFooterPage():Fin:Try", null);
        } catch (Exception exception) {
            AppUtils.addLog("addFooterPage():Fin", exception);
        }
    }

    /**
     * Sets author and creator, then title, subject and keywords based on the type label.
     * Catalogue, quote and inventory each return right after their own three calls. Anything not
     * matched falls through to the Commande set at the end.
     */
    private static void addMetaData(Document document, String documentType) {
        document.addAuthor("EnterpriseProManagerTrialManager application");
        document.addCreator("EnterpriseProManagerTrialManager application");

        if (documentType != "COMMANDE") {
            if (documentType == "QUOTE") {
                document.addTitle("Quote PDF");
                document.addSubject("Quote PDF");
                document.addKeywords("PDF, Quote");
                return;
            }
            if (documentType == "CATALOGUE") {
                document.addTitle("Catalogue PDF");
                document.addSubject("Catalogue PDF");
                document.addKeywords("PDF, Catalogue");
                return;
            }
            if (documentType == "INVENTAIRE") {
                document.addTitle("Inventaire PDF");
                document.addSubject("Inventaire PDF");
                document.addKeywords("PDF, Inventaire");
                return;
            }
        }

        // The fall-through metadata for every type not matched above.
        document.addTitle("Commande PDF");
        document.addSubject("Commande PDF");
        document.addKeywords("PDF, Commande");
    }

    /**
     * Adds the catalogue table: a grey header row and one row per product with image, reference,
     * name, price and description. A null list leaves only the header. A null document logs and
     * adds nothing. Items are cast to Product, so a list of any other type throws to
     * generateCatalogue, which logs it.
     */
    private void addCatalogueTable(List list, Context context, Document document) throws DocumentException {
        AppUtils.addLog("addTableDetailCatalogue():Debut", null);
        AppUtils.addLog("addTableDetailCatalogue():WebColors.getRGBColor:Debut", null);
        // Background colour for the header cells. The same value is used in every table in this
        // class.
        BaseColor webColor = WebColors.getRGBColor("#D3CECE");
        AppUtils.addLog("addTableDetailCatalogue():WebColors.getRGBColor:Fin", null);

        PdfPTable detailTable = new PdfPTable(5);
        detailTable.setWidthPercentage(100.0f);
        // The weights 20/13/27/13/27 add up to 100, so each number is the column's percentage of
        // the full-width table.
        detailTable.setWidths(new int[]{20, 13, 27, 13, 27});

        PdfPCell imageHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_IMAGE), fontBold));
        imageHeaderCell.setHorizontalAlignment(1);
        imageHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(imageHeaderCell);

        AppUtils.addLog("addTableDetailCatalogue():STR_REF", null);
        PdfPCell referenceHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_REF).replace("_", " "), fontBold));
        referenceHeaderCell.setHorizontalAlignment(1);
        referenceHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(referenceHeaderCell);

        PdfPCell nameHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_NOM).replace("_", " "), fontBold));
        nameHeaderCell.setHorizontalAlignment(1);
        nameHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(nameHeaderCell);

        PdfPCell priceHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_PRIX).replace("_", " "), fontBold));
        priceHeaderCell.setHorizontalAlignment(1);
        priceHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(priceHeaderCell);

        PdfPCell descriptionHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_DESCRIPTION).replace("_", " "), fontBold));
        descriptionHeaderCell.setHorizontalAlignment(1);
        descriptionHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(descriptionHeaderCell);

        // In iText, setHeaderRows(1) repeats the first row at the top of every page the table
        // spans.
        detailTable.setHeaderRows(1);
        AppUtils.addLog("addTableDetailCatalogue():listProduit:Debut", null);
        // Each pass adds exactly five cells, one per column, so rows never drift out of line even
        // when an image is missing.
        if (list != null) {
            AppUtils.addLog("addTableDetailCatalogue():LigneCommandeList.size():" + list.size(), null);
            for (int index = 0; index < list.size(); index++) {
                PdfPCell productCell;
                // An empty image path, a missing file or a load failure all give a centred blank
                // cell in the image column.
                if (!AppUtils.nullToDefault(((Product) list.get(index)).getImagePath(), "").equals("")) {
                    File productFile = new File(((Product) list.get(index)).getImagePath());
                    AppUtils.addLog("addTableDetailCatalogue():Image:_fileImg.length():" + productFile.length(), null);
                    if (productFile.exists()) {
                        try {
                            Image productImage = Image.getInstance("" + ((Product) list.get(index)).getImagePath());
                            float imageWidth = productImage.getWidth();
                            float imageHeight = productImage.getHeight();
                            // Product images are scaled to 60 points high with the width in
                            // proportion: 120 x 80 becomes 90 x 60.
                            float targetHeight = 60.0f;
                            productImage.scaleAbsolute(imageWidth * (targetHeight / imageHeight), targetHeight);
                            productCell = new PdfPCell(productImage);
                            productCell.setHorizontalAlignment(1);
                            detailTable.addCell(productCell);
                        } catch (Exception exception) {
                            AppUtils.addLog("Produit image:", exception);
                            detailTable.addCell(new PdfPCell(new Phrase(" ", fontNormal)));
                        }
                    } else {
                        productCell = new PdfPCell(new Phrase(" ", fontNormal));
                        productCell.setHorizontalAlignment(1);
                        detailTable.addCell(productCell);
                    }
                } else {
                    productCell = new PdfPCell(new Phrase(" ", fontNormal));
                    productCell.setHorizontalAlignment(1);
                    detailTable.addCell(productCell);
                }

                // Reference and price are centred, while name and description are left-aligned.
                PdfPCell referenceCell = new PdfPCell(new Phrase("" + ((Product) list.get(index)).getReference(), fontNormal));
                referenceCell.setHorizontalAlignment(1);
                detailTable.addCell(referenceCell);

                PdfPCell nameCell = new PdfPCell(new Phrase("" + ((Product) list.get(index)).getName(), fontNormal));
                nameCell.setHorizontalAlignment(0);
                detailTable.addCell(nameCell);

                // The price goes through AppUtils.stripTrailingZero as text, like every number in
                // these tables.
                PdfPCell priceCell = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((Product) list.get(index)).getUnitPrice()), fontNormal));
                priceCell.setHorizontalAlignment(1);
                detailTable.addCell(priceCell);

                PdfPCell descriptionCell = new PdfPCell(new Phrase(((Product) list.get(index)).getDescription(), fontNormal));
                descriptionCell.setHorizontalAlignment(0);
                detailTable.addCell(descriptionCell);
            }
            AppUtils.addLog("addTableDetailCatalogue():For:fin", null);
        }
        AppUtils.addLog("addTableDetailCatalogue():listProduit:Fin", null);

        // The trial notice follows the table only when there is a document to add to.
        if (document != null) {
            document.add(detailTable);
            Paragraph footerNoteParagraph = new Paragraph();
            footerNoteParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
            document.add(footerNoteParagraph);
        } else {
            AppUtils.addLog("addTableDetailCatalogue():listProduit:Fin: document = null", null);
        }
        AppUtils.addLog("addTableDetailCatalogue():Fin", null);
    }

    /**
     * Same structure as addCatalogueTable, but with no image column. Its columns are reference,
     * name, price, stock and description, with weights 15/27/13/15/30 summing to 100. Rows again
     * have exactly five cells, and a null list leaves only the header.
     */
    private void addInventoryTable(List list, Context context, Document document) throws DocumentException {
        AppUtils.addLog("addTableDetailInventaire():Debut", null);
        AppUtils.addLog("addTableDetailInventaire():WebColors.getRGBColor:Debut", null);
        BaseColor webColor = WebColors.getRGBColor("#D3CECE");
        AppUtils.addLog("addTableDetailInventaire():WebColors.getRGBColor:Fin", null);

        PdfPTable detailTable = new PdfPTable(5);
        detailTable.setWidthPercentage(100.0f);
        detailTable.setWidths(new int[]{15, 27, 13, 15, 30});

        AppUtils.addLog("addTableDetailInventaire():STR_REF", null);
        PdfPCell referenceHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_REF).replace("_", " "), fontBold));
        referenceHeaderCell.setHorizontalAlignment(1);
        referenceHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(referenceHeaderCell);

        PdfPCell nameHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_NOM).replace("_", " "), fontBold));
        nameHeaderCell.setHorizontalAlignment(1);
        nameHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(nameHeaderCell);

        PdfPCell priceHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_PRIX).replace("_", " "), fontBold));
        priceHeaderCell.setHorizontalAlignment(1);
        priceHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(priceHeaderCell);

        PdfPCell stockHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_STOCK).replace("_", " "), fontBold));
        stockHeaderCell.setHorizontalAlignment(1);
        stockHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(stockHeaderCell);

        PdfPCell descriptionHeaderCell = new PdfPCell(new Phrase(context.getString(R.string.STR_DESCRIPTION).replace("_", " "), fontBold));
        descriptionHeaderCell.setHorizontalAlignment(1);
        descriptionHeaderCell.setBackgroundColor(webColor);
        detailTable.addCell(descriptionHeaderCell);

        // The header row repeats at the top of each page when the inventory runs over more than
        // one page.
        detailTable.setHeaderRows(1);
        AppUtils.addLog("addTableDetailInventaire():listProduit:Debut", null);
        if (list != null) {
            AppUtils.addLog("addTableDetailInventaire():LigneCommandeList.size():" + list.size(), null);
            for (int index = 0; index < list.size(); index++) {
                PdfPCell referenceCell = new PdfPCell(new Phrase("" + ((Product) list.get(index)).getReference(), fontNormal));
                referenceCell.setHorizontalAlignment(1);
                detailTable.addCell(referenceCell);

                PdfPCell nameCell = new PdfPCell(new Phrase("" + ((Product) list.get(index)).getName(), fontNormal));
                nameCell.setHorizontalAlignment(0);
                detailTable.addCell(nameCell);

                PdfPCell priceCell = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((Product) list.get(index)).getUnitPrice()), fontNormal));
                priceCell.setHorizontalAlignment(1);
                detailTable.addCell(priceCell);

                // The stock quantity is formatted the same way as the price.
                PdfPCell stockCell = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((Product) list.get(index)).getStockQuantity()), fontNormal));
                stockCell.setHorizontalAlignment(1);
                detailTable.addCell(stockCell);

                PdfPCell descriptionCell = new PdfPCell(new Phrase(((Product) list.get(index)).getDescription(), fontNormal));
                descriptionCell.setHorizontalAlignment(0);
                detailTable.addCell(descriptionCell);
            }
            AppUtils.addLog("addTableDetailInventaire():For:fin", null);
        }
        AppUtils.addLog("addTableDetailInventaire():listProduit:Fin", null);

        if (document != null) {
            document.add(detailTable);
            Paragraph footerNoteParagraph = new Paragraph();
            footerNoteParagraph.add(new Paragraph(context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version) + context.getString(R.string.Trial_version), fontNormal));
            document.add(footerNoteParagraph);
        } else {
            AppUtils.addLog("addTableDetailInventaire():listProduit:Fin: document = null", null);
        }

        AppUtils.addLog("addTableDetailInventaire():Fin", null);
    }

    /**
     * Builds the invoice lines table and the totals under it. Column count, line cells and totals
     * rows all depend on whether any line has a discount. The optional rows are chosen from the
     * invoice's discount, the taxable flag and the second tax rate. Every totals row holds three
     * blanks, a label and a value, which keeps the table rectangular in both layouts. It has no
     * try, so a failure goes to generateInvoice.
     */
    private void addInvoiceTable(Document document) throws DocumentException {
        String currency = AppUtils.getSettingValue(context, "DEVISE");
        AppUtils.addLog("addTableDetailInvoice():Debut", null);

        InvoiceLineDao invoiceLineDao = new InvoiceLineDao(context);
        invoiceLineDao.open();
        AppUtils.addLog("addTableDetailInvoice():GetLigneInvoiceArrayListById_invoice:debut", null);
        // Reads the discount flag, the sum of line totals and the lines themselves while the DAO
        // is open. All of them are taken before the table is built.
        boolean currentlyUseDiscount = invoiceLineDao.hasDiscount(invoice.getId());
        float sumTotalInvoice = invoiceLineDao.sumTotal(invoice.getId());
        ArrayList invoiceLines = invoiceLineDao.listByInvoice(invoice.getId(), "");
        AppUtils.addLog("addTableDetailInvoice():GetLigneInvoiceArrayListById_invoice:Fin", null);
        invoiceLineDao.close();

        AppUtils.addLog("addTableDetailInvoice():WebColors.getRGBColor:Debut", null);
        BaseColor webColor = WebColors.getRGBColor("#D3CECE");
        AppUtils.addLog("addTableDetailInvoice():WebColors.getRGBColor:Fin", null);

        PdfPTable detailTable = null;
        // A sixth column is added for per-line discounts only when at least one line has one.
        if (currentlyUseDiscount) {
            detailTable = new PdfPTable(6);
        } else {
            detailTable = new PdfPTable(5);
        }
        detailTable.setWidthPercentage(100.0f);

        if (currentlyUseDiscount) {
            // With the discount column the weights are 12/33/12/15/13/15. Without it they are
            // 15/37/15/18/15. Both sum to 100.
            int[] discountWidths = new int[6];
            discountWidths[0] = 12;
            discountWidths[1] = 33;
            discountWidths[2] = 12;
            discountWidths[3] = 15;
            discountWidths[4] = 13;
            discountWidths[5] = 15;
            detailTable.setWidths(discountWidths);
        } else {
            int[] defaultWidths = new int[5];
            defaultWidths[0] = 15;
            defaultWidths[1] = 37;
            defaultWidths[2] = 15;
            defaultWidths[3] = 18;
            defaultWidths[4] = 15;
            detailTable.setWidths(defaultWidths);
        }

        // STR_REF
        PdfPCell cellRef = new PdfPCell(new Phrase(context.getString(R.string.STR_REF).replace("_", " "), fontBold));
        setCellBorder(cellRef, this.bordered);
        cellRef.setHorizontalAlignment(1);
        cellRef.setBackgroundColor(webColor);
        detailTable.addCell(cellRef);

        // STR_DESIGNATION
        AppUtils.addLog("addTableDetailInvoice():STR_DESIGNATION", null);
        PdfPCell cellDesignation = new PdfPCell(new Phrase(context.getString(R.string.STR_DESIGNATION).replace("_", " "), fontBold));
        setCellBorder(cellDesignation, this.bordered);
        cellDesignation.setHorizontalAlignment(1);
        cellDesignation.setBackgroundColor(webColor);
        detailTable.addCell(cellDesignation);

        // STR_QUANTITE
        AppUtils.addLog("addTableDetailInvoice():STR_QUANTITE", null);
        PdfPCell cellQuantite = new PdfPCell(new Phrase(context.getString(R.string.STR_QUANTITE).replace("_", " "), fontBold));
        setCellBorder(cellQuantite, this.bordered);
        cellQuantite.setHorizontalAlignment(1);
        cellQuantite.setBackgroundColor(webColor);
        detailTable.addCell(cellQuantite);

        // STR_PU_HT
        AppUtils.addLog("addTableDetailInvoice():STR_PU_HT", null);
        PdfPCell cellPuHt = new PdfPCell(new Phrase(context.getString(R.string.STR_PU_HT).replace("_", " "), fontBold));
        setCellBorder(cellPuHt, this.bordered);
        cellPuHt.setHorizontalAlignment(1);
        cellPuHt.setBackgroundColor(webColor);
        detailTable.addCell(cellPuHt);

        // The discount header is added only in the six-column layout, keeping the header row as
        // wide as the data rows.
        if (currentlyUseDiscount) {
            // STR_REM
            AppUtils.addLog("addTableDetailInvoice():STR_REM", null);
            PdfPCell cellRem = new PdfPCell(new Phrase(context.getString(R.string.STR_REMISE).replace("_", " "), fontBold));
            setCellBorder(cellRem, this.bordered);
            cellRem.setHorizontalAlignment(1);
            cellRem.setBackgroundColor(webColor);
            detailTable.addCell(cellRem);
        }

        // STR_MONTANT_HT
        AppUtils.addLog("addTableDetailInvoice():STR_MONTANT_HT", null);
        PdfPCell cellMontantHt = new PdfPCell(new Phrase(context.getString(R.string.STR_MONTANT_HT).replace("_", " "), fontBold));
        setCellBorder(cellMontantHt, this.bordered);
        cellMontantHt.setHorizontalAlignment(1);
        cellMontantHt.setBackgroundColor(webColor);
        detailTable.addCell(cellMontantHt);

        // The header row repeats on each new page that the line rows run onto.
        detailTable.setHeaderRows(1);
        AppUtils.addLog("addTableDetailInvoice():LigneInvoiceList:Debut", null);

        // A null list skips the rows, but the spacer and totals rows are still added.
        if (invoiceLines != null) {
            AppUtils.addLog("addTableDetailInvoice():LigneInvoiceList.size():" + invoiceLines.size(), null);
            int index = 0;
            while (index < invoiceLines.size()) {
                // Reference and description go in through the default cell, with default borders
                // and alignment.
                detailTable.addCell(new Phrase(((InvoiceLineItem) invoiceLines.get(index)).getReference(), fontNormal));
                detailTable.addCell(new Phrase(((InvoiceLineItem) invoiceLines.get(index)).getDescription(), fontNormal));

                PdfPCell cellQty = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((InvoiceLineItem) invoiceLines.get(index)).getQuantity()), fontNormal));
                // Alignment 2 is right in iText, so numbers line up on the right edge.
                cellQty.setHorizontalAlignment(2);
                detailTable.addCell(cellQty);

                PdfPCell cellPu = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((InvoiceLineItem) invoiceLines.get(index)).getUnitPrice()), fontNormal));
                cellPu.setHorizontalAlignment(2);
                detailTable.addCell(cellPu);

                if (currentlyUseDiscount) {
                    StringBuilder sb = new StringBuilder();
                    // A zero discount leaves the cell empty. Otherwise the percentage text is
                    // printed followed by %.
                    sb.append(((InvoiceLineItem) invoiceLines.get(index)).getDiscountPercent() != 0.0f ? AppUtils.stripTrailingZero("" + ((InvoiceLineItem) invoiceLines.get(index)).getDiscountPercent()) + "%" : "");

                    PdfPCell cellRem = new PdfPCell(new Phrase(sb.toString(), fontNormal));
                    cellRem.setHorizontalAlignment(2);
                    detailTable.addCell(cellRem);
                }

                // The line amount is taken from the line as stored, not recomputed from quantity
                // and price.
                PdfPCell cellAmount = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((InvoiceLineItem) invoiceLines.get(index)).getAmount()), fontNormal));
                cellAmount.setHorizontalAlignment(2);
                detailTable.addCell(cellAmount);
                index++;
            }
            AppUtils.addLog("addTableDetailInvoice():For:fin", null);
        }
        AppUtils.addLog("addTableDetailInvoice():LigneInvoiceList:Fin", null);

        // Five blank cells, or six with the discount column, make one empty row between the lines
        // and the totals.
        detailTable.addCell("");
        detailTable.addCell("");
        detailTable.addCell("");
        if (currentlyUseDiscount) {
            detailTable.addCell("");
        }
        detailTable.addCell("");
        detailTable.addCell("");

        // The subtotal and discount rows appear only when the invoice has a non-zero overall
        // discount.
        if (invoice.getDiscount() != 0.0f) {
            // Each totals row is three blanks, a label and a value. The label spans two columns
            // when the discount column exists, so the row is 3+1+1=5 or 3+2+1=6 cells wide.
            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");

            AppUtils.addLog("addTableDetailInvoice():STR_TOTAL_HT", null);
            PdfPCell cellTotalHt = new PdfPCell(new Phrase(context.getString(R.string.STR_TOTAL_HT).replace("_", " "), fontBold));
            setCellBorder(cellTotalHt, this.bordered);
            cellTotalHt.setHorizontalAlignment(2);
            cellTotalHt.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellTotalHt.setColspan(2);
            }
            detailTable.addCell(cellTotalHt);

            AppUtils.addLog("addTableDetailInvoice():getSumTotal_ht_LigneInvoice", null);
            // The subtotal shown is the DAO sum of line totals, before the overall discount.
            PdfPCell cellSumTotalHt = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + sumTotalInvoice), " "), fontBold));
            cellSumTotalHt.setHorizontalAlignment(2);
            detailTable.addCell(cellSumTotalHt);

            AppUtils.addLog("addTableDetailInvoice():getSumTotal_ht_LigneInvoice:Val:" + sumTotalInvoice + " " + currency, null);
            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");
            AppUtils.addLog("addTableDetailInvoice():getTva_invoice", null);
            String discountText = AppUtils.stripTrailingZero("" + invoice.getDiscount());
            // The label shows the rate followed by %:. Unlike most labels, STR_REMISE is used here
            // without replacing underscores.
            PdfPCell cellRemLabel = new PdfPCell(new Phrase(context.getString(R.string.STR_REMISE) + " " + discountText + "%:", fontBold));
            setCellBorder(cellRemLabel, this.bordered);
            cellRemLabel.setHorizontalAlignment(2);
            cellRemLabel.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellRemLabel.setColspan(2);
            }
            detailTable.addCell(cellRemLabel);
            AppUtils.addLog("addTableDetailInvoice():getTva_invoice:Val:" + AppUtils.taxName + invoice.getTvaRate() + " %:", null);
            AppUtils.addLog("addTableDetailInvoice():getValueTva_invoice", null);
            // The discount amount is AppUtils.percentOf applied to the line sum and the invoice's
            // discount rate.
            PdfPCell cellRemValue = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + AppUtils.percentOf(sumTotalInvoice, invoice.getDiscount())), " "), fontBold));
            cellRemValue.setHorizontalAlignment(2);
            detailTable.addCell(cellRemValue);
            AppUtils.addLog("addTableDetailInvoice():getValueTva_invoice:Val:" + invoice.getTvaAmount() + " " + currency, null);
        }
        detailTable.addCell("");
        detailTable.addCell("");
        detailTable.addCell("");
        AppUtils.addLog("addTableDetailInvoice():STR_TOTAL_HT", null);
        // When a discount applies, the label changes to the net wording. Otherwise it is the plain
        // total before tax.
        PdfPCell cellTotalHtNet = new PdfPCell(new Phrase(invoice.getDiscount() != 0.0f ? context.getString(R.string.STR_TOTAL_HT_NET).replace("_", " ") : context.getString(R.string.STR_TOTAL_HT).replace("_", " "), fontBold));
        setCellBorder(cellTotalHtNet, this.bordered);
        cellTotalHtNet.setHorizontalAlignment(2);
        cellTotalHtNet.setBackgroundColor(webColor);
        if (currentlyUseDiscount) {
            cellTotalHtNet.setColspan(2);
        }
        detailTable.addCell(cellTotalHtNet);
        AppUtils.addLog("addTableDetailInvoice():getTotal_ht_invoice", null);
        // Uses the total stored on the invoice rather than the DAO sum computed above.
        PdfPCell cellInvoiceTotalHt = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + invoice.getTotalHt()), " "), fontBold));
        cellInvoiceTotalHt.setHorizontalAlignment(2);
        detailTable.addCell(cellInvoiceTotalHt);
        AppUtils.addLog("addTableDetailInvoice():getTotal_ht_invoice:Val:" + invoice.getTotalHt() + " " + currency, null);
        // The tax rows and the total with tax appear only when taxable is true. Otherwise the
        // table ends at the net total.
        if (this.taxable) {
            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");
            AppUtils.addLog("addTableDetailInvoice():getTva_invoice", null);
            String tvaRateText = AppUtils.stripTrailingZero("" + invoice.getTvaRate());
            PdfPCell cellTvaRate = new PdfPCell(new Phrase(AppUtils.taxName + " " + tvaRateText + "%:", fontBold));
            cellTvaRate.setHorizontalAlignment(2);
            cellTvaRate.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellTvaRate.setColspan(2);
            }
            detailTable.addCell(cellTvaRate);
            AppUtils.addLog("addTableDetailInvoice():getTva_invoice:Val:" + AppUtils.taxName + invoice.getTvaRate() + " %:", null);
            AppUtils.addLog("addTableDetailInvoice():getValueTva_invoice", null);
            PdfPCell cellTvaAmount = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + invoice.getTvaAmount()), " "), fontBold));
            cellTvaAmount.setHorizontalAlignment(2);
            detailTable.addCell(cellTvaAmount);
            AppUtils.addLog("addTableDetailInvoice():getValueTva_invoice:Val:" + invoice.getTvaAmount() + " " + currency, null);

            // The second tax row appears only when its rate is non-zero. Its amount is the one
            // stored on the invoice.
            if (invoice.getTva2Rate() != 0.0f) {
                detailTable.addCell("");
                detailTable.addCell("");
                detailTable.addCell("");

                AppUtils.addLog("addTableDetailInvoice():getTva_invoice", null);
                PdfPCell cellTva2Rate = new PdfPCell(new Phrase(AppUtils.taxName2 + " " + AppUtils.stripTrailingZero("" + invoice.getTva2Rate()) + "%:", fontBold));
                setCellBorder(cellTva2Rate, this.bordered);
                cellTva2Rate.setHorizontalAlignment(2);
                cellTva2Rate.setBackgroundColor(webColor);
                if (currentlyUseDiscount) {
                    cellTva2Rate.setColspan(2);
                }
                detailTable.addCell(cellTva2Rate);
                AppUtils.addLog("addTableDetailInvoice():getTva2_invoice:Val:" + AppUtils.taxName2 + invoice.getTva2Rate() + " %:", null);
                AppUtils.addLog("addTableDetailInvoice():getValueTva2_invoice", null);
                PdfPCell cellTva2Amount = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + invoice.getTva2Amount()), " "), fontBold));
                cellTva2Amount.setHorizontalAlignment(2);
                detailTable.addCell(cellTva2Amount);
                AppUtils.addLog("addTableDetailInvoice():getValueTva2_invoice:Val:" + invoice.getTva2Amount() + " " + currency, null);
            }

            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");
            AppUtils.addLog("addTableDetailInvoice():STR_TOTAL_TTC", null);
            // The total with tax is read from the invoice, not summed here.
            PdfPCell cellTotalTtc = new PdfPCell(new Phrase(context.getString(R.string.STR_TOTAL_TTC).replace("_", " "), fontBold));
            setCellBorder(cellTotalTtc, this.bordered);
            cellTotalTtc.setHorizontalAlignment(2);
            cellTotalTtc.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellTotalTtc.setColspan(2);
            }
            detailTable.addCell(cellTotalTtc);
            AppUtils.addLog("addTableDetailInvoice():getTotal_ttc_invoice", null);
            PdfPCell cellTotalTtcValue = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + invoice.getTotalTtc()), " "), fontBold));
            cellTotalTtcValue.setHorizontalAlignment(2);
            detailTable.addCell(cellTotalTtcValue);
            AppUtils.addLog("addTableDetailInvoice():getTotal_ttc_invoice:" + invoice.getTotalTtc() + " " + currency, null);
        }
        document.add(detailTable);
        AppUtils.addLog("addTableDetailInvoice():Fin", null);
    }

    /**
     * Builds the order lines table and totals. Column layout, spacer and discount rows follow the
     * same three-blanks, label, value pattern as addInvoiceTable. The differences: labels depend
     * on taxable, tax amounts are computed by the order, and freight and net-total rows are always
     * added at the end.
     */
    private void addOrderTable(Document document) throws DocumentException {
        String currency = AppUtils.getSettingValue(context, "DEVISE");
        AppUtils.addLog("addTableDetailOrder():Debut", null);
        OrderLineDao orderLineDao = new OrderLineDao(context);
        orderLineDao.open();
        AppUtils.addLog("addTableDetailOrder():GetLigneCommandeArrayListById_Commande:Debut", null);
        // The discount flag, line sum and lines are all read from the DAO before the table is
        // built, and the DAO is closed right after.
        boolean currentlyUseDiscount = orderLineDao.hasDiscount(order.getOrderId());
        float sumTotal = orderLineDao.sumTotal(order.getOrderId());
        ArrayList orderLines = orderLineDao.listByOrder(order.getOrderId(), "");
        AppUtils.addLog("addTableDetailOrder():GetLigneCommandeArrayListById_Commande:Fin", null);
        orderLineDao.close();

        AppUtils.addLog("addTableDetailOrder():WebColors.getRGBColor:Debut", null);
        BaseColor webColor = WebColors.getRGBColor("#D3CECE");
        AppUtils.addLog("addTableDetailOrder():WebColors.getRGBColor:Fin", null);

        PdfPTable detailTable = null;
        // A sixth column for per-line discounts appears only when some order line has a discount.
        if (currentlyUseDiscount) {
            detailTable = new PdfPTable(6);
        } else {
            detailTable = new PdfPTable(5);
        }
        detailTable.setWidthPercentage(100.0f);

        // The weights are the same as in the invoice table: 12/33/12/15/13/15 with the discount
        // column, 15/37/15/18/15 without.
        if (currentlyUseDiscount) {
            int[] discountWidths = new int[6];
            discountWidths[0] = 12;
            discountWidths[1] = 33;
            discountWidths[2] = 12;
            discountWidths[3] = 15;
            discountWidths[4] = 13;
            discountWidths[5] = 15;
            detailTable.setWidths(discountWidths);
        } else {
            int[] defaultWidths = new int[5];
            defaultWidths[0] = 15;
            defaultWidths[1] = 37;
            defaultWidths[2] = 15;
            defaultWidths[3] = 18;
            defaultWidths[4] = 15;
            detailTable.setWidths(defaultWidths);
        }

        // STR_REF
        PdfPCell cellRef = new PdfPCell(new Phrase(context.getString(R.string.STR_REF).replace("_", " "), fontBold));
        cellRef.setHorizontalAlignment(1);
        cellRef.setBackgroundColor(webColor);
        detailTable.addCell(cellRef);

        // STR_DESIGNATION
        AppUtils.addLog("addTableDetailOrder():STR_DESIGNATION", null);
        PdfPCell cellDesignation = new PdfPCell(new Phrase(context.getString(R.string.STR_DESIGNATION).replace("_", " "), fontBold));
        cellDesignation.setHorizontalAlignment(1);
        cellDesignation.setBackgroundColor(webColor);
        detailTable.addCell(cellDesignation);

        // STR_QUANTITE
        AppUtils.addLog("addTableDetailOrder():STR_QUANTITE", null);
        PdfPCell cellQuantite = new PdfPCell(new Phrase(context.getString(R.string.STR_QUANTITE).replace("_", " "), fontBold));
        cellQuantite.setHorizontalAlignment(1);
        cellQuantite.setBackgroundColor(webColor);
        detailTable.addCell(cellQuantite);

        // STR_PU_HT
        AppUtils.addLog("addTableDetailOrder():STR_PU_HT", null);
        PdfPCell cellPuHt = new PdfPCell(new Phrase(context.getString(R.string.STR_PU_HT).replace("_", " "), fontBold));
        cellPuHt.setHorizontalAlignment(1);
        cellPuHt.setBackgroundColor(webColor);
        detailTable.addCell(cellPuHt);

        if (currentlyUseDiscount) {
            // STR_REM
            AppUtils.addLog("addTableDetailOrder():STR_REM", null);
            PdfPCell cellRem = new PdfPCell(new Phrase(context.getString(R.string.STR_REMISE).replace("_", " "), fontBold));
            cellRem.setHorizontalAlignment(1);
            cellRem.setBackgroundColor(webColor);
            detailTable.addCell(cellRem);
        }

        // STR_MONTANT_HT
        AppUtils.addLog("addTableDetailOrder():STR_MONTANT_HT", null);
        PdfPCell cellMontantHt = new PdfPCell(new Phrase(context.getString(R.string.STR_MONTANT_HT).replace("_", " "), fontBold));
        cellMontantHt.setHorizontalAlignment(1);
        cellMontantHt.setBackgroundColor(webColor);
        detailTable.addCell(cellMontantHt);

        // The header row repeats on each page that the order lines run onto.
        detailTable.setHeaderRows(1);
        AppUtils.addLog("addTableDetailOrder():LigneCommandeList:Debut", null);

        if (orderLines != null) {
            AppUtils.addLog("addTableDetailOrder():LigneCommandeList.size():" + orderLines.size(), null);
            int index = 0;
            while (index < orderLines.size()) {
                detailTable.addCell(new Phrase(((OrderLine) orderLines.get(index)).getReference(), fontNormal));
                detailTable.addCell(new Phrase(((OrderLine) orderLines.get(index)).getDescription(), fontNormal));

                PdfPCell cellQty = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((OrderLine) orderLines.get(index)).getQuantity()), fontNormal));
                cellQty.setHorizontalAlignment(2);
                detailTable.addCell(cellQty);

                PdfPCell cellPu = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((OrderLine) orderLines.get(index)).getUnitPrice()), fontNormal));
                cellPu.setHorizontalAlignment(2);
                detailTable.addCell(cellPu);

                if (currentlyUseDiscount) {
                    StringBuilder sb = new StringBuilder();
                    // A zero discount leaves the cell empty. Otherwise the percentage text is
                    // printed followed by %.
                    sb.append(((OrderLine) orderLines.get(index)).getDiscountPercent() != 0.0f ? AppUtils.stripTrailingZero("" + ((OrderLine) orderLines.get(index)).getDiscountPercent()) + "%" : "");

                    PdfPCell cellRem = new PdfPCell(new Phrase(sb.toString(), fontNormal));
                    cellRem.setHorizontalAlignment(2);
                    detailTable.addCell(cellRem);
                }

                // The order line's own total is printed right-aligned.
                PdfPCell cellAmount = new PdfPCell(new Phrase(AppUtils.stripTrailingZero("" + ((OrderLine) orderLines.get(index)).getTotal()), fontNormal));
                cellAmount.setHorizontalAlignment(2);
                detailTable.addCell(cellAmount);
                index++;
            }
            AppUtils.addLog("addTableDetailOrder():For:fin", null);
        }

        AppUtils.addLog("addTableDetailOrder():LigneCommandeList:Fin", null);
        // A blank spacer row: five cells, or six in the discount layout.
        detailTable.addCell("");
        detailTable.addCell("");
        detailTable.addCell("");

        if (currentlyUseDiscount) {
            detailTable.addCell("");
        }
        detailTable.addCell("");
        detailTable.addCell("");

        // The subtotal and discount rows appear only when the order has a non-zero overall
        // discount.
        if (order.getDiscount() != 0.0f) {
            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");
            AppUtils.addLog("addTableDetailOrder():STR_TOTAL_HT", null);

            // With tax off, the subtotal label is the plain total wording instead of the
            // before-tax wording.
            PdfPCell cellTotalHt = taxable
                    ? new PdfPCell(new Phrase(context.getString(R.string.STR_TOTAL_HT).replace("_", " "), fontBold))
                    : new PdfPCell(new Phrase(context.getString(R.string.STR_TOTAL).replace("_", " "), fontBold));
            cellTotalHt.setHorizontalAlignment(2);
            cellTotalHt.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellTotalHt.setColspan(2);
            }
            detailTable.addCell(cellTotalHt);

            AppUtils.addLog("addTableDetailOrder():getSumTotal_ht_LigneCommande", null);
            PdfPCell cellSumTotalHt = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + sumTotal), " "), fontBold));
            cellSumTotalHt.setHorizontalAlignment(2);
            detailTable.addCell(cellSumTotalHt);

            AppUtils.addLog("addTableDetailOrder():getSumTotal_ht_LigneCommande:Val:" + sumTotal + " " + currency, null);
            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");
            AppUtils.addLog("addTableDetailOrder():getTva_Commande", null);
            String discountText = AppUtils.stripTrailingZero("" + order.getDiscount());
            PdfPCell cellRemLabel = new PdfPCell(new Phrase(context.getString(R.string.STR_REMISE) + " " + discountText + "%:", fontBold));
            cellRemLabel.setHorizontalAlignment(2);
            cellRemLabel.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellRemLabel.setColspan(2);
            }
            detailTable.addCell(cellRemLabel);

            AppUtils.addLog("addTableDetailOrder():getValueTva_Commande", null);
            // The discount amount is AppUtils.percentOf applied to the DAO line sum and the
            // order's discount rate.
            PdfPCell cellRemValue = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + AppUtils.percentOf(sumTotal, order.getDiscount())), " "), fontBold));
            cellRemValue.setHorizontalAlignment(2);
            detailTable.addCell(cellRemValue);
        }
        detailTable.addCell("");
        detailTable.addCell("");
        detailTable.addCell("");
        AppUtils.addLog("addTableDetailOrder():STR_TOTAL_HT", null);
        // With a discount this is always the before-tax label. Without one, it follows taxable
        // like the subtotal label.
        PdfPCell cellTotalHtNet = new PdfPCell(new Phrase(order.getDiscount() != 0.0f ? context.getString(R.string.STR_TOTAL_HT).replace("_", " ") : (taxable ? context.getString(R.string.STR_TOTAL_HT).replace("_", " ") : context.getString(R.string.STR_TOTAL).replace("_", " ")), fontBold));
        cellTotalHtNet.setHorizontalAlignment(2);
        cellTotalHtNet.setBackgroundColor(webColor);
        if (currentlyUseDiscount) {
            cellTotalHtNet.setColspan(2);
        }
        detailTable.addCell(cellTotalHtNet);

        AppUtils.addLog("addTableDetailOrder():getTotal_ht_Commande", null);
        PdfPCell cellOrderTotalHt = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + order.getTotalHt()), " "), fontBold));
        cellOrderTotalHt.setHorizontalAlignment(2);
        detailTable.addCell(cellOrderTotalHt);

        AppUtils.addLog("addTableDetailOrder():getTotal_ht_Commande:Val:" + order.getTotalHt() + " " + currency, null);

        // The tax rows and the total with tax are added only when taxable is true.
        if (taxable) {
            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");

            AppUtils.addLog("addTableDetailOrder():getTva_Commande", null);
            String taxRateText = AppUtils.stripTrailingZero("" + order.getTaxRate1());
            PdfPCell cellTaxRate1 = new PdfPCell(new Phrase(AppUtils.taxName + " " + taxRateText + "%:", fontBold));
            cellTaxRate1.setHorizontalAlignment(2);
            cellTaxRate1.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellTaxRate1.setColspan(2);
            }
            detailTable.addCell(cellTaxRate1);

            AppUtils.addLog("addTableDetailOrder():getTva_Commande:Val:" + AppUtils.taxName + order.getTaxRate1() + " %:", null);
            AppUtils.addLog("addTableDetailOrder():getValueTva_Commande", null);
            // Unlike the invoice, the tax amount comes from order.computeTax1Amount() rather than
            // a stored value. It is called again for the log line.
            PdfPCell cellTaxAmount1 = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + order.computeTax1Amount()), " "), fontBold));
            cellTaxAmount1.setHorizontalAlignment(2);
            detailTable.addCell(cellTaxAmount1);

            AppUtils.addLog("addTableDetailOrder():getValueTva_Commande:Val:" + order.computeTax1Amount() + " " + currency, null);

            // The second tax row appears only when its rate is non-zero. Its amount comes from
            // computeTax2Amount().
            if (order.getTaxRate2() != 0.0f) {
                detailTable.addCell("");
                detailTable.addCell("");
                detailTable.addCell("");

                AppUtils.addLog("addTableDetailOrder():getAux_value_tva2_commande", null);
                PdfPCell cellTaxRate2 = new PdfPCell(new Phrase(AppUtils.taxName2 + " " + AppUtils.stripTrailingZero("" + order.getTaxRate2()) + "%:", fontBold));
                cellTaxRate2.setHorizontalAlignment(2);
                cellTaxRate2.setBackgroundColor(webColor);
                if (currentlyUseDiscount) {
                    cellTaxRate2.setColspan(2);
                }
                detailTable.addCell(cellTaxRate2);

                AppUtils.addLog("addTableDetailOrder():getAux_value_tva2_commande:Val:" + AppUtils.taxName2 + order.getTaxRate2() + " %:", null);
                AppUtils.addLog("addTableDetailOrder():getAmountTva2_commande", null);
                PdfPCell cellTaxAmount2 = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + order.computeTax2Amount()), " "), fontBold));
                cellTaxAmount2.setHorizontalAlignment(2);
                detailTable.addCell(cellTaxAmount2);

                AppUtils.addLog("addTableDetailOrder():getAmountTva2_commande:Val:" + order.computeTax2Amount() + " " + currency, null);
            }

            detailTable.addCell("");
            detailTable.addCell("");
            detailTable.addCell("");
            AppUtils.addLog("addTableDetailOrder():STR_TOTAL_TTC", null);
            PdfPCell cellTotalTtc = new PdfPCell(new Phrase(context.getString(R.string.STR_TOTAL_TTC).replace("_", " "), fontBold));
            cellTotalTtc.setHorizontalAlignment(2);
            cellTotalTtc.setBackgroundColor(webColor);
            if (currentlyUseDiscount) {
                cellTotalTtc.setColspan(2);
            }
            detailTable.addCell(cellTotalTtc);
            AppUtils.addLog("addTableDetailOrder():getTotal_ttc_Commande", null);
            PdfPCell cellOrderTotalTtc = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + order.getTotalTtc()), " "), fontBold));
            cellOrderTotalTtc.setHorizontalAlignment(2);
            detailTable.addCell(cellOrderTotalTtc);
            AppUtils.addLog("addTableDetailOrder():getTotal_ttc_Commande:" + order.getTotalTtc() + " " + currency, null);
        }
        // The freight row is always added, even when taxable is false or the fee is zero.
        detailTable.addCell("");
        detailTable.addCell("");
        detailTable.addCell("");
        AppUtils.addLog("addTableDetailOrder():STR_FRAIS_PORT", null);
        PdfPCell cellFreight = new PdfPCell(new Phrase(context.getString(R.string.STR_FRAIS_PORT).replace("_", " "), fontBold));
        cellFreight.setHorizontalAlignment(2);
        cellFreight.setBackgroundColor(webColor);
        if (currentlyUseDiscount) {
            cellFreight.setColspan(2);
        }
        detailTable.addCell(cellFreight);
        AppUtils.addLog("addTableDetailOrder():getFrais_port", null);
        PdfPCell cellFreightValue = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + order.getShippingFee()), " "), fontBold));
        cellFreightValue.setHorizontalAlignment(2);
        detailTable.addCell(cellFreightValue);
        AppUtils.addLog("addTableDetailOrder():getFrais_port:" + order.getShippingFee() + " " + currency, null);

        detailTable.addCell("");
        detailTable.addCell("");
        detailTable.addCell("");
        AppUtils.addLog("addTableDetailOrder():STR_TOTAL_NET", null);
        // The final net total row is always the last row, with the value stored on the order.
        PdfPCell cellTotalNet = new PdfPCell(new Phrase(context.getString(R.string.STR_TOTAL_NET).replace("_", " "), fontBold));
        cellTotalNet.setHorizontalAlignment(2);
        cellTotalNet.setBackgroundColor(webColor);
        if (currentlyUseDiscount) {
            cellTotalNet.setColspan(2);
        }
        detailTable.addCell(cellTotalNet);
        AppUtils.addLog("addTableDetailOrder():getTotal_net_commande", null);
        PdfPCell cellTotalNetValue = new PdfPCell(new Phrase(AppUtils.formatCurrency(AppUtils.stripTrailingZero("" + order.getTotalNet()), " "), fontBold));
        cellTotalNetValue.setHorizontalAlignment(2);
        detailTable.addCell(cellTotalNetValue);
        AppUtils.addLog("addTableDetailOrder():getFrais_port:" + order.getTotalNet() + " " + currency, null);
        document.add(detailTable);
        AppUtils.addLog("addTableDetailOrder():Fin", null);
    }

    /**
     * Writes the order PDF into outputPath and returns the file name alone, not the full path. It
     * opens the document through addOrderHeaderFooter, then adds metadata, header, lines table and
     * footer, each in its own try, and closes the document. A section that fails is only logged
     * and the name is still returned.
     */
    public String generateOrder(String outputPath) {
        String fileName = null;
        try {
            AppUtils.addLog("GenerateCommande:Debut", null);
            StringBuilder sb = new StringBuilder();
            // The name is the order id, an underscore and the timestamped .pdf suffix, e.g. 42_
            // followed by that suffix, passed through sanitizeFileName.
            sb.append(order.getOrderId());
            sb.append("_");
            // The file name is the order id, an underscore and AppUtils.timestampedName(".pdf"),
            // passed through sanitizeFileName.
            sb.append(AppUtils.timestampedName(".pdf"));

            String pdfFileName = AppUtils.sanitizeFileName(sb.toString());
            AppUtils.addLog("GenerateCommande:_file_name_pdf:" + pdfFileName, null);
            // outputPath is created if missing, then joined to the name with no separator added,
            // so it must already end with one.
            File file = new File(outputPath);
            AppUtils.addLog("GenerateCommande:File(path_pdf):" + outputPath, null);
            file.mkdirs();

            LibraryDao libraryDao = new LibraryDao(context);
            libraryDao.open();
            Setting logo = libraryDao.getParametrage("LOGO");
            libraryDao.close();

            Document document = new Document();
            // A LOGO value that is empty, null or the text "null" counts as no logo. For example,
            // the stored text "null" becomes "" after replace.
            if (AppUtils.emptyToDefault(logo.getValue(), "").replace("null", "").equals("")) {
                // Margins are left, right, top and bottom, in points. A logo raises the top margin
                // from 34 to 100.
                document.setMargins(34.0f, 34.0f, 34.0f, 50.0f);
            } else {
                document.setMargins(34.0f, 34.0f, 100.0f, 50.0f);
            }
            AppUtils.addLog("GenerateCommande:new Document()", null);
            // getInstance binds the writer to the document and creates the output file now. A path
            // that cannot be written throws to the outer catch, which returns null.
            PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(outputPath + pdfFileName));

            try {
                // This step registers the page event and opens the document, so it must come
                // before any content is added.
                addOrderHeaderFooter(document, pdfWriter);
                AppUtils.addLog("GenerateInvoice:addHeaderFooterDocument", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:addHeaderFooterDocument:Exception:", exception);
            }

            AppUtils.addLog("GenerateCommande:getInstance:" + outputPath + pdfFileName, null);
            AppUtils.addLog("GenerateCommande:document.open()", null);
            try {
                // Metadata is added after the document was opened inside addOrderHeaderFooter.
                addMetaData(document, "COMMANDE");
                AppUtils.addLog("GenerateCommande:addMetaData", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCommande:addMetaData:Exception:", exception);
            }

            try {
                // The order of sections is fixed: header, then lines table, then footer. Each is a
                // separate document.add sequence.
                addOrderHeader(document);
                AppUtils.addLog("GenerateCommande:addHeaderPage", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCommande:addHeaderPage:Exception:", exception);
            }

            try {
                addOrderTable(document);
                AppUtils.addLog("GenerateCommande:addTableDetailOrder", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCommande:addTableDetailOrder:Exception:", exception);
            }

            try {
                addOrderFooter(document);
                AppUtils.addLog("GenerateCommande:addFooterPage", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCommande:addFooterPage:Exception:", exception);
            }

            try {
                // Closing the document writes the PDF out.
                document.close();
                AppUtils.addLog("GenerateCommande:document.close()", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCommande:document.close():Exception:", exception);
            }
            // Reaching this point means only the inner steps could have failed. A null order, a
            // missing LOGO setting or an unwritable file escapes to the outer catch, and null is
            // returned instead.
            fileName = pdfFileName;
        } catch (Exception exception) {
            AppUtils.addLog("GenerateCommande:", exception);
        }

        return fileName;
    }

    /**
     * Writes a product catalogue into AppUtils.exportDir and returns the file name, or null when
     * the outer try fails. It opens the document itself, with default margins and no page event,
     * so the only logo is the one drawn by addCatalogueHeader.
     */
    public String generateCatalogue(List list, Context context) {
        String fileName = null;
        try {
            AppUtils.addLog("GenerateCatalogueProduit:Debut", null);
            // The name is the Catalogue resource, an underscore and the timestamped .pdf suffix,
            // passed through sanitizeFileName.
            String pdfFileName = AppUtils.sanitizeFileName(context.getString(R.string.Catalogue) + "_" + AppUtils.timestampedName(".pdf"));
            AppUtils.addLog("GenerateCatalogueProduit:_file_name_pdf:" + pdfFileName, null);
            // exportDir is created if missing and joined directly to the name, so it must end with
            // a separator.
            File file = new File(AppUtils.exportDir);
            AppUtils.addLog("GenerateCatalogueProduit:File(path_pdf):" + AppUtils.exportDir, null);
            file.mkdirs();

            Document document = new Document();
            AppUtils.addLog("GenerateCatalogueProduit:new Document()", null);
            PdfWriter.getInstance(document, new FileOutputStream(AppUtils.exportDir + pdfFileName));
            AppUtils.addLog("GenerateCatalogueProduit:getInstance:" + AppUtils.exportDir + pdfFileName, null);
            // The document is opened here, before metadata and content, because no header-footer
            // step opens it on this path.
            document.open();

            AppUtils.addLog("GenerateCatalogueProduit:document.open()", null);
            try {
                addMetaData(document, "CATALOGUE");
                AppUtils.addLog("GenerateCatalogueProduit:addMetaData", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCatalogueProduit:addMetaData:Exception:", exception);
            }

            try {
                // The header uses the catalogue title and sets logoPrinted when the logo is drawn.
                addCatalogueHeader(context, document, context.getString(R.string.STR_CATALOGUE_PRODUITS));
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCatalogueProduit:addHeaderPageCatalogueProduit:Exception:", exception);
            }

            try {
                // The table builder adds the grey header row, the product rows and the trial
                // notice. A failure is logged and the document is still closed.
                addCatalogueTable(list, context, document);
                AppUtils.addLog("GenerateCatalogueProduit:addTableDetailOrder", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCatalogueProduit:addTableDetailCatalogue:Exception:", exception);
            }

            try {
                document.close();
                AppUtils.addLog("GenerateCatalogueProduit:document.close()", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateCatalogueProduit:document.close():Exception:", exception);
            }
            fileName = pdfFileName;
        } catch (Exception exception) {
            AppUtils.addLog("GenerateCatalogueProduit:", exception);
        }

        return fileName;
    }

    /**
     * Writes a stock inventory into AppUtils.exportDir, with the same flow as generateCatalogue:
     * the same header builder with the inventory title, the inventory table, and the file name
     * returned, or null on an outer failure.
     */
    public String generateInventory(List list, Context context) {
        String fileName = null;
        try {
            AppUtils.addLog("GenerateInventaireProduit:Debut", null);
            // The name is the Inventaire resource, an underscore and the timestamped .pdf suffix,
            // passed through sanitizeFileName.
            String pdfFileName = AppUtils.sanitizeFileName(context.getString(R.string.Inventaire) + "_" + AppUtils.timestampedName(".pdf"));
            AppUtils.addLog("GenerateInventaireProduit:_file_name_pdf:" + pdfFileName, null);
            File file = new File(AppUtils.exportDir);
            AppUtils.addLog("GenerateInventaireProduit:File(path_pdf):" + AppUtils.exportDir, null);
            file.mkdirs();

            Document document = new Document();
            AppUtils.addLog("GenerateInventaireProduit:new Document()", null);
            // The writer creates the file in exportDir. An unwritable path throws to the outer
            // catch and null is returned.
            PdfWriter.getInstance(document, new FileOutputStream(AppUtils.exportDir + pdfFileName));
            AppUtils.addLog("GenerateInventaireProduit:getInstance:" + AppUtils.exportDir + pdfFileName, null);
            document.open();

            AppUtils.addLog("GenerateInventaireProduit:document.open()", null);
            try {
                addMetaData(document, "INVENTAIRE");
                AppUtils.addLog("GenerateInventaireProduit:addMetaData", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInventaireProduit:addMetaData:Exception:", exception);
            }

            try {
                addCatalogueHeader(context, document, context.getString(R.string.STR_INVENTAIRE_PRODUITS));
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInventaireProduit:addHeaderPageCatalogueProduit:Exception:", exception);
            }

            try {
                // The inventory table has no image column, so the only image on this path is the
                // header logo.
                addInventoryTable(list, context, document);
                AppUtils.addLog("GenerateInventaireProduit:addTableDetailOrder", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInventaireProduit:addTableDetailCatalogue:Exception:", exception);
            }

            try {
                document.close();
                AppUtils.addLog("GenerateInventaireProduit:document.close()", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInventaireProduit:document.close():Exception:", exception);
            }
            fileName = pdfFileName;
        } catch (Exception exception) {
            AppUtils.addLog("GenerateInventaireProduit:", exception);
        }

        return fileName;
    }

    /**
     * Writes the invoice PDF into outputPath and returns the file name alone. The flow mirrors
     * generateOrder, with invoice builders: the header-footer step opens the document, then
     * metadata, header, lines table and footer follow, each in its own try, and the document is
     * closed.
     */
    public String generateInvoice(String outputPath) {
        String fileName = null;
        try {
            AppUtils.addLog("GenerateInvoice:Debut", null);
            StringBuilder sb = new StringBuilder();
            // The name is the invoice id, an underscore and the timestamped .pdf suffix, passed
            // through sanitizeFileName.
            sb.append(invoice.getId());
            sb.append("_");
            sb.append(AppUtils.timestampedName(".pdf"));

            String pdfFileName = AppUtils.sanitizeFileName(sb.toString());
            AppUtils.addLog("GenerateInvoice:_file_name_pdf:" + pdfFileName, null);
            File file = new File(outputPath);
            AppUtils.addLog("GenerateInvoice:File(path_pdf):" + outputPath, null);
            file.mkdirs();

            LibraryDao libraryDao = new LibraryDao(context);
            libraryDao.open();
            Setting logo = libraryDao.getParametrage("LOGO");
            libraryDao.close();

            Document document = new Document();
            // A LOGO value that is empty, null or the text "null" keeps the top margin at 34. Any
            // other value raises it to 100.
            if (AppUtils.emptyToDefault(logo.getValue(), "").replace("null", "").equals("")) {
                document.setMargins(34.0f, 34.0f, 34.0f, 50.0f);
            } else {
                document.setMargins(34.0f, 34.0f, 100.0f, 50.0f);
            }
            // The writer creates the file at outputPath plus the name. outputPath needs a trailing
            // separator, because none is added.
            PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(outputPath + pdfFileName));
            try {
                // This must run before addInvoiceHeader: it opens the document and sets
                // logoPrinted, which the header reads.
                addInvoiceHeaderFooter(document, pdfWriter);
                AppUtils.addLog("GenerateInvoice:addHeaderFooterDocument", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:addHeaderFooterDocument:Exception:", exception);
            }

            AppUtils.addLog("GenerateInvoice:getInstance:" + outputPath + pdfFileName, null);
            AppUtils.addLog("GenerateInvoice:document.open()", null);

            try {
                addMetaData(document, "INVOICE");
                AppUtils.addLog("GenerateInvoice:addMetaData", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:addMetaData:Exception:", exception);
            }
            try {
                // The header reads client, customer and invoice, and logoPrinted. A failure there
                // is logged and the lines table is still added.
                addInvoiceHeader(document);
                AppUtils.addLog("GenerateInvoice:addHeaderPage", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:addHeaderPage:Exception:", exception);
            }
            try {
                addInvoiceTable(document);
                AppUtils.addLog("GenerateInvoice:addTableDetailInvoice", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:addTableDetailInvoice:Exception:", exception);
            }

            try {
                addInvoiceFooter(document);
                AppUtils.addLog("GenerateInvoice:addFooterPage", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:addFooterPage:Exception:", exception);
            }

            try {
                document.close();
                AppUtils.addLog("GenerateInvoice:document.close()", null);
            } catch (Exception exception) {
                AppUtils.addLog("GenerateInvoice:document.close():Exception:", exception);
            }
            // The name is returned even when inner sections failed and were logged. Only a failure
            // outside them, such as a null invoice, a missing LOGO setting or an unwritable file,
            // returns null.
            fileName = pdfFileName;
        } catch (Exception exception) {
            AppUtils.addLog("GenerateInvoice:", exception);
        }

        return fileName;
    }
}
