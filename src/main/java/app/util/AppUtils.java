/*
 * Static helpers and app-wide settings shared by the app's screens. loadSettings reads stored
 * settings through LibraryDao into the static fields (currency symbol and position, decimal
 * places, tax names, log flag, PDF footer and font size, payment terms) and rebuilds the
 * id-to-label cache. Many helpers read those fields: roundToPrecision uses decimalPlaces,
 * formatCurrency uses currencySymbol and currencyAfterAmount, and addLog uses logEnabled and
 * logFileName. Until loadSettings runs, the field initializers apply. Date helpers work on
 * dd/MM/yyyy strings and swap day and month when yearType is 2, while view helpers read or write
 * Buttons and EditTexts by id and turn failures into empty results.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.database.LibraryDao;
import app.core.model.Invoice;
import app.ui.invoiceline.InvoiceLineItem;
import app.model.Library;
import app.model.Setting;
import app.model.OrderDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.Callable;

public class AppUtils {
    public static int initialStatus=1;
    /**
     * Replaced by the DEVISE setting in loadSettings. formatCurrency places it before or after the
     * amount depending on currencyAfterAmount.
     */
    public static String currencySymbol = "€";
    /**
     * Number of decimals kept by roundToPrecision and compared by hasAtMostPrecision. loadSettings
     * resets it to 2 before reading PRECISION, so a missing setting yields 2 and not a previously
     * loaded value.
     */
    public static int decimalPlaces = 2;

    /**
     * Each directory string is built once, at class load, from the public Documents directory and
     * always ends with "/", so callers append a file name directly.
     */
    public static final String documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/";
    public static String ordersDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Orders/";
    public static String invoicesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Invoices/";
    public static String quotesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Quotes/";
    public static String exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Export/";
    public static String databaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Database/";


    /**
     * Document heading labels. loadOrderLabels and loadInvoiceLabels overwrite them from string
     * resources, with underscores turned into spaces.
     */
    public static String orderLabel = "COMMANDE";
    public static String invoiceLabel = "FACTURE";
    public static String invoiceForLabel = "Facturée à: ";
    public static String orderForLabel = "Commande pour: ";
    public static String taxName = "Tva";
    public static String taxName2 = "Tva2";


    /**
     * When false, addLog builds its message but writes nothing. loadSettings sets it true only
     * when IS_LOG equals "1".
     */
    public static boolean logEnabled = false;
    public static final String logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Log/";
    public static String appName = "EnterpriseProManagerTrial";
    public static String versionName = "";
    /**
     * Name of the file in logDir that writeLogFile appends to. loadSettings replaces it with a
     * name made from the app name and versionName.
     */
    public static String logFileName = "defaut_Log_EnterpriseProManagerTrial.lvs";

    /**
     * "1" puts the currency symbol after the amount in formatCurrency; any other value puts it in
     * front.
     */
    public static String currencyAfterAmount = "1";
    public static String footerText = "";
    public static float pdfFontSize = 13f;

    public static final String signatureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "EnterpriseProManagerTrial/" + "Signature/";

    public static boolean autoSave = false;
    public static int maxRetries = 2;
    public static int paymentTerms = 0;

    /**
     * Maps the integer id from column 0 of the library cursor to the label text from column 2.
     * Keys are boxed Integers, so lookups must pass an int or Integer, not a String.
     */
    public static Hashtable labelCache = new Hashtable();

    public static int pageSize = 1;
    public static int offset = 0;

    /**
     * Set by loadSettings only when it receives a non-null activity, so a null argument keeps the
     * previous one.
     */
    public static Activity currentActivity = null;
    public static Context appContext = null;

    public static int defaultLength = 7;

    public static boolean isDirty = false;

    /**
     * Who made an export, as the export log is told; this edition has no user accounts.
     */
    public static String currentUser = "";

    /**
     * Copies a stored document and its lines into a new invoice and returns the new invoice id.
     * The source row is only read: its copy is retyped as INVOICE and given a fresh number before
     * insertion. The tax mode is read first, and the lines are loaded before any insert, so they
     * still refer to the source invoice at that point.
     */
    public static int createInvoiceFromOrders(int invoiceID,Activity activity) {
        InvoiceDao DH = new InvoiceDao(activity);
        LibraryDao LH = new LibraryDao(activity);
        LH.open();
        Setting parametrage = LH.getParametrage("IS_TAXABLE");
        // A missing IS_TAXABLE setting, or any value other than "0", counts as taxable.
        boolean isTaxable = (parametrage == null || !nullToDefault(parametrage.getValue(), "").equals("0"));
        LH.close();

        ArrayList<InvoiceLineItem> lines = null;

        DH.open();
        Invoice invoice = DH.findById(invoiceID);
        InvoiceLineDao IDLH = new InvoiceLineDao(activity);

        IDLH.open();
        lines = IDLH.listByInvoice(invoiceID,"");
        // Path, file name, label and note are cleared, so no file or text from the source document
        // carries over to the copy.
        invoice.setType(DocumentType2.INVOICE.getValue());
        invoice.setPath("");
        invoice.setFileName("");
        invoice.setLabel("");
        invoice.setNote("");
        invoice.setStateId(0);

        // The copy gets a new document number before it is inserted, so the stored row carries
        // that number from the start.
        DH.assignNextNumber(invoice);

        DH.insert(invoice);
        // The new id is read back as the largest invoice id. It matches the inserted row only when
        // that row received the highest id.
        int newInvoiceId = DH.maxInvoiceId();
        invoice.setId(newInvoiceId);

        if (lines != null) {
            for (int ln = 0; ln < lines.size(); ln = ln + 1) {
                InvoiceLineItem l = lines.get(ln);
                // Each copied line is re-pointed at the new invoice before insertion, so the
                // source invoice keeps its own lines untouched.
                l.setInvoiceId(newInvoiceId);
                IDLH.insert(l);
            }
        }

        // Totals are computed only after the copied lines carry the new id, and the update then
        // writes them back to the new row.
        DH.computeTotals(invoice, isTaxable);
        DH.update(invoice.getId(), invoice);

        IDLH.close();
        DH.close();

        return newInvoiceId;
    }

    /**
     * Creates the folders the PDF and export generators write into, when they are missing.
     */
    public static void prepareFolders(Context context) {
        // Only these four directories are created here. logDir is created by writeLogFile, and the
        // mkdirs result is ignored, so an existing folder is not an error.
        for (String dir : new String[]{ordersDir, invoicesDir, quotesDir, exportDir}) {
            new File(dir).mkdirs();
        }
    }

    /**
     * Parses a float and then applies roundToPrecision. Any parse failure, including null text,
     * keeps defAmount, and the default is rounded too.
     */
    public static float parseRoundedFloat(String text,float defAmount) {
        float a = defAmount;
        try{
            a = Float.parseFloat(text);
        }catch(Exception e){

        }
        return roundToPrecision(a);
    }

    /**
     * Same parse as parseRoundedFloat but without rounding, so a tax rate such as "5.555" keeps
     * all its digits.
     */
    public static float parseFloatOrDefault(String text,float defAmount) {
        float a = defAmount;
        try{
            a = Float.parseFloat(text);
        }catch(Exception e){

        }
        return a;
    }


    /**
     * Parses the integer part of a number that may use a comma or a dot as decimal separator. Null
     * or unparsable text returns defValue.
     */
    public static int parseIntSafe(String text,int defValue) {
        int a = defValue;
        try{
            // A comma is treated as a dot before searching, so "12,7" and "12.7" both take the
            // truncating branch.
            if (text.replace(",", ".").indexOf(".")==-1)
            {
                a = Integer.parseInt(text);
            }
            else
            {
                // Keeps only the text before the first separator: "12,7" becomes "12" and "-3.9"
                // becomes -3, so decimals are cut, never rounded. ".5" leaves an empty string,
                // which fails to parse and falls back to defValue.
                a = Integer.parseInt(""+text.replace(",",".").substring(0,text.replace(",",".").indexOf(".")));
            }


        }catch(Exception e){
            String error = "Exc: " + text + ":err:" + e.toString()+">>"+e.getMessage();

        }
        return a;
    }

    /**
     * Strict dd/MM/yyyy comparison: negative when date1 is earlier, 0 when equal, positive when
     * later. Non-lenient parsing rejects a day or month out of range.
     */
    public static int compareDates(String date1,String date2) {
        String dateStr = date1;
        int comp = -1;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.setLenient(false);
            Date inputDate = sdf.parse(dateStr);
            Date dateToCompare = sdf.parse(date2);
            comp = inputDate.compareTo(dateToCompare);

        }catch(Exception e){
            String error = "ER:" + e.toString();
            // A parse failure of either argument returns -1, which callers cannot tell apart from
            // "date1 is earlier".
            return -1;
        }

        return  comp;
    }

    /**
     * Same contract as compareDates, but both strings must also hold an HH:mm time.
     */
    public static int compareDateTimes(String date1,String date2) {
        String dateStr = date1;
        int comp = -1;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            sdf.setLenient(false);
            Date inputDate = sdf.parse(dateStr);
            Date dateToCompare = sdf.parse(date2);
            comp = inputDate.compareTo(dateToCompare);

        }catch(Exception e){
            String error = "ER:" + e.toString();
            return -1;
        }

        return  comp;
    }

    /**
     * Pads with spaces or cuts to exactly length characters, for fixed-width text. "abc" with 5
     * gives "abc  ", "abcdef" with 4 gives "abcd", and null becomes all spaces.
     */
    public static String padRight(String text,int length)
    {
        text = emptyToDefault(text,"");
        if (text.length()>length) {
            text = text.substring(0,length);
        } else {
            while (text.length()<length) {
                text = text + " ";
            }
        }
        return text;
    }

    /**
     * DatePicker months are 0-based, hence the +1. Day and month are zero-padded to two digits,
     * and the year is always appended last.
     */
    public static String formatDatePicker(DatePicker picker,int dateFormat)
    {
        String result = "";

        // format 2 puts the month first
        if (dateFormat == 2)
        { result = (picker.getMonth()+1 < 10 ? "0" : "") + (picker.getMonth() + 1)
                + "/"
                + (picker.getDayOfMonth() < 10 ? ("0" + picker.getDayOfMonth())
                : picker.getDayOfMonth());
        }
        else
        {result = (picker.getDayOfMonth() < 10 ? ("0" + picker.getDayOfMonth())
                : picker.getDayOfMonth())
                + "/" + (picker.getMonth()+1 < 10 ? "0" : "")
                + (picker.getMonth() + 1);
        }

        return result + "/" + picker.getYear();
    }


    public static String nowDateTime()
    {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    /**
     * Builds the first day of the current month from today's dd/MM/yyyy text. substring(3) keeps
     * "MM/yyyy", so the default result is "01/MM/yyyy".
     */
    public static String firstDayOfMonth(boolean useFiscalYear,int year)
    {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date currentDate = new Date();
        // The month-first form is used only when useFiscalYear is true and year is 2; every other
        // combination gives the day-first form.
        if (!useFiscalYear || year != 2) {
            return "01/" + df.format(currentDate).substring(3);
        } else {
            // Characters 3 to 4 hold the month and characters from 6 hold the year, giving
            // "MM/01/yyyy".
            return  df.format(currentDate).substring(3, 5) + "/01/" + df.format(currentDate).substring(6);
        }

    }

    public static String nowTime()
    {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * Today plus days in dd/MM/yyyy. Calendar.add rolls over month and year ends, and a negative
     * count goes back in time.
     */
    public static String dateAfterDays(int days)
    {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        c.add(Calendar.DATE,  days);
        return df.format(c.getTime());
    }

    /**
     * Adds days to a dd/MM/yyyy date and returns the result in the same form, swapped to
     * month-first only when isUSDateFormat is set and yearType is 2.
     */
    public static String addDaysToDate(String date,int days,boolean isUSDateFormat,int yearType)
    {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            // A null or empty date starts from today. A date that fails to parse makes the whole
            // call return "".
            if (!emptyToDefault(date,"").equals("")) {
                c.setTime(sdf.parse(date));
            }

            c.add(Calendar.DATE, days);
            String res = sdf.format(c.getTime());
            if (isUSDateFormat) {
                // swapMonthAndDay itself changes nothing unless yearType is 2.
                res = swapMonthAndDay(res, yearType);
            }

            return res;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Both conditions are needed for month-first output. Otherwise today is always formatted
     * day-first.
     */
    public static String todayDate(boolean isUSDateFormat,int yearType)
    {
        String format = "dd/MM/yyyy";
        if (isUSDateFormat && yearType == 2) {
            format = "MM/dd/yyyy";
        }
        return new SimpleDateFormat(format).format(new Date());
    }

    public static String nowDateTimeSeconds()
    {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /**
     * Maps an export format value to its file extension with the leading dot. Unknown values give
     * "" so the file name is left bare.
     */
    public static String extensionForExportType(int type)
    {
        if (type == ExportFormat.CSV.getValue())
        {
            return ".csv";
        }
        else if (type == ExportFormat.EXCEL.getValue())
        {
            return ".xls";
        }
        else if (type == ExportFormat.PDF.getValue())
        {
            return ".pdf";
        }
        else if (type == ExportFormat.DB.getValue())
        {
            return ".db";
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the text from the last dot to the end, dot included: "report.v2.pdf" gives ".pdf".
     * Null or dot-free paths give "".
     */
    public static String fileExtension(String path)
    {
        if (path ==null || path.indexOf(".") == -1) {
            return "";
        }
        return path.substring(path.lastIndexOf("."));
    }
    /**
     * Prefixes suffix with the current time as 14 digits, yyyyMMddHHmmss. Slashes, the space and
     * colons are removed from the formatted text to build it.
     */
    public static String timestampedName(String suffix)
    {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()).replace("/", "").replace(" ", "").replace(":", "") + suffix;
    }
    /**
     * Left-pads each part of an "H:M" string to two digits: "9:5" becomes "09:05". Parts longer
     * than two characters are kept as they are.
     */
    public static String normalizeTime(String time)
    {
        String bits[] = time.split(":");
        String prefix = "";
        String suffix = "";
        // Anything that does not split into exactly two parts, such as "12:30:00" or "1230", falls
        // back to "00:00".
        if (null == bits || bits.length != 2)
        {
            return "00:00";
        }
        else
        {
            prefix = bits[0];
            while (prefix.length () < 2)
            {
                prefix = "0" + prefix;
            }
            suffix = bits[1];
            while (suffix.length () < 2)
            {
                suffix = "0" + suffix;
            }
            return prefix + ":" + suffix;
        }
    }

    /**
     * Provider orders map to the provider party type, and quotes, invoices and customer orders to
     * the customer type. Any other document type gives 0.
     */
    public static int partyTypeForDocument(int docType)
    {
        if (docType == DocumentType2.ORDER_PROVIDER.getValue())
        {
            return PartyType.PROVIDER.getValue();
        }
        else if (docType == DocumentType2.QUOTE.getValue() ||
                docType == DocumentType2.INVOICE.getValue() ||
                docType == DocumentType2.ORDER_CUSTOMER.getValue())
        {
            return PartyType.CUSTOMER.getValue();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Linear scan from the first row; the first row whose int in column index columnID equals
     * itemID wins when ids repeat. On a match the cursor is left on that row.
     */
    public static int findPositionByColumn(int itemID, int columnID, Cursor cursor)
    {
        //return the position of the item with itemID in the given column

        boolean isFound = false;
        int position = 0;

        // Returns the 0-based row index, or -1 (at once for an empty cursor) with the cursor
        // left past the last row.
        if (!cursor.moveToFirst()) return -1;
        do
        {
            if (cursor.getInt(columnID) == itemID)
            {
                isFound = true;
                break;
            }
            position = position + 1;
        }
        while (cursor.moveToNext());

        if (isFound == true)
        {
            return position;
        }
        else
        {
            return -1;
        }
        }


    /**
     * Same scan as findPositionByColumn with the column fixed at index 0, with the same -1 results
     * for an empty cursor or no match.
     */
    public static int findPosition(int itemID, Cursor cursor)
    {
        //return the position of the item with itemID in the first column

        boolean isFound = false;
        int position = 0;

        if (!cursor.moveToFirst()) return -1;

        do
        {
            if (cursor.getInt(0) == itemID)
            {
                isFound = true;
                 break;
            }
            position = position + 1;
        }
        while (cursor.moveToNext());

        if (isFound == true)
        {
            return position;
        }
        else
        {
            return -1;
        }
    }


    /**
     * Loads the cache lazily, on first use or whenever it is empty. With a null context an empty
     * cache is returned unchanged, so later lookups yield null.
     */
    public static Hashtable getLabelCache(Context context) {
        if (labelCache.size() == 0 && context != null) {
            labelCache = loadLabelCache(context);
        }
        return labelCache;
    }

    /**
     * Reads every library row into a fresh table without touching labelCache; callers decide
     * whether to store it. The cursor and the DAO are closed before returning.
     */
    public static Hashtable loadLabelCache(Context context) {

        Hashtable ht = new Hashtable();

        LibraryDao DH = new LibraryDao(context);
        DH.open();

        Cursor cursor =  DH.getLibraryCursor(true,"",0);

        if (cursor != null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do
            {
                // A repeated id overwrites the earlier label, so the last row with that id wins.
                ht.put(cursor.getInt(0), cursor.getString(2));
            }
            while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        DH.close();
        return ht;
    }

    /**
     * Opens the library DAO, reads one named setting and closes the DAO before the value is taken
     * from the returned setting.
     */
    public static String getSettingValue(Context context,String name) {
        LibraryDao LH = new LibraryDao(context);
        LH.open();
        Setting parametrage = LH.getParametrage(name);
        LH.close();
        return parametrage.getValue();
    }

    /**
     * Cuts, not rounds, to decimalPlaces: it multiplies by ten once per place, casts to int, then
     * divides by 10^decimalPlaces. With 2 places, 2.999 gives 299.9, then 299, then 2.99, and
     * -1.239 gives -1.23, since the cast goes toward zero.
     */
    public static float roundToPrecision(float value) {
        float result = value;
        // Values whose text already has exactly decimalPlaces digits after the dot are returned
        // untouched; for instance "3.14" with 2 places skips the truncation.
        if (hasAtMostPrecision(""+value)) {
            for (int iCut = 0; iCut < decimalPlaces; iCut++) {
                result = (result * 10f);
            }
            result = ((float) (int) result) / ((int) Math.pow(10, decimalPlaces));
        }
        return result;

    }

    /**
     * Writes to the log file only when logEnabled is set. With an exception, the message gains its
     * getMessage and toString on extra lines.
     */
    public static void addLog(String msg,Exception e) {
        if (logEnabled) {
            String message = msg;
            if (e != null) {
                message = "-->" + msg + "\n" +
                        "  -->EXCEPTION MSG:" + e.getMessage() + "\n" +
                        "  -->EXCEPTION STR:" + e.toString();
            }
            writeLogFile(logDir, message);
        }
        String logLine = "AddLog:" + msg + " msg:" + (e != null ? e.getMessage() : "");
    }

    /**
     * Turns a 10-character dd/MM/yyyy string into year, month, day joined by formatter, with
     * formatter also appended at the end: "-" gives "yyyy-MM-dd-". Any other length gives "".
     */
    public static String reformatDate(String date, String formatter) {
        if (nullToDefault(date,"").length() == 10) {
            return date.substring(6) + formatter + date.substring(3, 5) + formatter + date.substring(0, 2) + formatter;
        }
        return "";
    }

    /**
     * Each call opens the file in append mode, writes one line prefixed with the nowDateTime
     * stamp, and closes it. Every failure, including directory creation, is swallowed.
     */
    private static void writeLogFile(String path, String text) {
        try {
            // Create parent directories as needed
            File dir = new File(path);
            dir.mkdirs();
            String filePath = path + logFileName;
            PrintStream ps = new PrintStream(new FileOutputStream(filePath, true));
            ps.println("Modifie le : " + nowDateTime() + " Message : " + text);
            ps.flush();
            ps.close();
        } catch (Exception e) {
            String error = "" + e.toString() + " - " + e.getMessage();
        }
    }

    /**
     * The listener takes yearType before the button, unlike this method's parameter order.
     */
    public static View.OnClickListener createDateButtonListener(
             Activity sourceActivity, Context context, Button button, int yearType) {
        return new DateButtonListener(sourceActivity, context, yearType, button);

    }

    public static View.OnClickListener createTimeButtonListener(
             Activity sourceActivity, Context context, Button button) {
        return new TimeButtonListener(sourceActivity, context, button);

    }


    /**
     * Zero-pads hour and minute to "HH:mm", taking the hour as TimePicker's 0 to 23 value.
     */
    public static String formatTimePicker(TimePicker picker)
    {
        return (picker.getCurrentHour() < 10 ? "0" + picker.getCurrentHour()
                : picker.getCurrentHour())
                + ":"
                + (picker.getCurrentMinute() < 10 ? "0" + picker.getCurrentMinute()
                : picker.getCurrentMinute());

        }

    /**
     * Fills the order's display fields from the label cache. An id of 0 means none and leaves the
     * rate at 0 or the name at "".
     */
    public static void resolveLabels(Context context,OrderDetails order)
    {
        float theTvaRate = 0;
        float theTva2Rate = 0;
        String paymentName = "";
        String stateName = "";

        if (order.getTvaId()!=0){
            // A cache miss makes get return null; the parse fails and the rate becomes 0. Rates
            // here are not rounded, unlike resolveAmounts.
            theTvaRate = parseFloatOrDefault((String) getLabelCache(context).get(order.getTvaId()),0);
        }

        if (order.getTva2Id()!=0){
            theTva2Rate = parseFloatOrDefault((String) getLabelCache(context).get(order.getTva2Id()),0);
        }

        // Unlike the rates, a name missing from the cache is stored as null rather than "".
        if (order.getPaymentId()!=0){
            paymentName = (String) getLabelCache(context).get(order.getPaymentId());
        }

        if (order.getStateId()!=0){
            stateName = (String) getLabelCache(context).get(order.getStateId());
        }

        order.setTaxRate1(theTvaRate);
        order.setTaxRate2(theTva2Rate);
        order.setPaymentName(paymentName);
        order.setStateName(stateName);

    }

    /**
     * Returns a date button's text, swapped back to day-first when the screen shows month-first
     * dates. A missing view, a non-Button view or any other failure gives "".
     */
    public static String getButtonText(int buttonId,Activity sourceActivity,boolean isUSDateFormat,int yearType)
    {
        String res = "";
        try
        {
            Button edText = (Button) sourceActivity.findViewById(buttonId);
            res = "" + edText.getText();
            // Empty text is not swapped; swapMonthAndDay would also turn any text that is not 10
            // characters long into "".
            if (isUSDateFormat && !res.equals("") && yearType == 2) {
                res = swapMonthAndDay(res, yearType);
            }
        }
        catch (Exception e)
        {
            res = "";
        }
        return res;
    }

    /**
     * Same lookups as resolveLabels, for an invoice, except the tax rates go through
     * parseRoundedFloat and are cut to decimalPlaces.
     */
    public static void resolveAmounts(Context context,Invoice invoice)
    {
        float theTvaRate = 0;
        float theTva2Rate = 0;
        String paymentName = "";
        String stateName = "";

        if (invoice.getTvaId()!=0){
            theTvaRate = parseRoundedFloat((String) getLabelCache(context).get(invoice.getTvaId()),0);
        }

        if (invoice.getTva2Id()!=0){
            theTva2Rate = parseRoundedFloat((String) getLabelCache(context).get(invoice.getTva2Id()),0);
        }

        if (invoice.getPaymentId()!=0){
            paymentName = (String) getLabelCache(context).get(invoice.getPaymentId());
        }

        if (invoice.getStateId()!=0){
            stateName = (String) getLabelCache(context).get(invoice.getStateId());
        }

        invoice.setTvaRate(theTvaRate);
        invoice.setTva2Rate(theTva2Rate);
        invoice.setPaymentName(paymentName);
        invoice.setStateName(stateName);

    }


    /**
     * Same as getButtonText but searches within the given view rather than an activity.
     */
    public static String getButtonTextFromView(int buttonId,View view,boolean isUSDateFormat,int yearType)
    {
        String res = "";
        try
        {
            Button edText = (Button) view.findViewById(buttonId);
            res = "" + edText.getText();
            if (isUSDateFormat && !res.equals("") && yearType == 2) {
                res = swapMonthAndDay(res, yearType);
            }
        }
        catch (Exception e)
        {
            res = "";
        }
        return res;
    }


    /**
     * Silently does nothing when the id is not found or is not a Button.
     */
    public static void setButtonText(int labelID,Activity sourceActivity,String text)
    {
        try
        {

            Button edText = (Button) sourceActivity.findViewById(labelID);
            edText.setText(text);
        }
        catch (Exception e)
        {

        }
    }

    public static void setButtonTextFromView(int labelID,View view,String text)
    {
        try
        {

            Button edText = (Button) view.findViewById(labelID);
            edText.setText(text);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Accepts dd/MM/yyyy or the same followed by " HH:mm:ss" (10 or 19 characters). substring(6)
     * keeps the year and any time part. Other lengths give "".
     */
    public static String formatDateForLocale(String date,int yearType)
    {
        String res = "";
        if (nullToDefault(date,"").length() == 10 || nullToDefault(date,"").length() == 19)
        {
            // With yearType 2 the first two fields swap places. The swap is its own inverse, so it
            // converts both from and to the stored day-first form.
            if (yearType == 2) {
                res = date.substring(3, 5) + "/" + date.substring(0, 2) + "/" + date.substring(6);
            } else {
                res = date.substring(0, 2) + "/" + date.substring(3, 5) + "/" + date.substring(6);
            }
        }
        return res;
    }
    /**
     * Returns the field's text; a missing view or a non-EditText view gives "".
     */
    public static String getEditTextValue(int labelID, Activity sourceActivity)
    {
        try {
            EditText edText = (EditText) sourceActivity.findViewById(labelID);
            return "" + edText.getText();
        }
        catch (Exception e)
        {
            String error = "getValueEditText:" + e.toString();
            return "";
        }
    }

    /**
     * For strings longer than 10 characters, swaps the date part with formatDateForLocale and
     * keeps the rest, such as a time, as it is. Shorter or null input gives "".
     */
    public static String swapDayMonthDateTime(String date,int yearType)
    {
        String res = date;
        if (nullToDefault(date,"").length() > 10)
        {
            res = formatDateForLocale(date.substring(0,10),yearType)+date.substring(10);
        }
        else
        {
            res = "";
        }
        return res;
    }

    public static String getEditTextValueFromView(int labelID, View view)
    {
        try {
            EditText edText = (EditText) view.findViewById(labelID);
            return "" + edText.getText();
        }
        catch (Exception e)
        {
            String error = "getValueEditText:" + e.toString();
            return "";
        }
    }

    /**
     * Swaps day and month of a 10-character date only when yearType is 2 and returns other
     * 10-character dates unchanged. Any other length, null included, gives "".
     */
    public static String swapMonthAndDay(String date,int yearType)
    {
        String res = date;
        if (nullToDefault(date,"").length() == 10) {
            if (yearType == 2) {
                res = date.substring(3, 5) + "/" + date.substring(0, 2) + "/" + date.substring(6);
            } else {
                res = date;
            }
        }
        else{
            res = "";
        }
        return res;

    }

    /**
     * True only when an active network exists and its state is exactly CONNECTED; a connecting
     * network counts as offline.
     */
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        boolean res = false;
        if (activeNetInfo != null)
        {
            if (activeNetInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0)
            {
                res = true;
            }
        }
        return res;
    }

    /**
     * Percentage of an amount, cut to decimalPlaces: 200 at 5.5 gives 11.0, and 33.33 at 10 gives
     * 3.333, which becomes 3.33.
     */
    public static float percentOf(float totalAmount,float percentValue)
    {
        return roundToPrecision((totalAmount*percentValue)/100);
    }

    /**
     * True when the text has no dot, or when the number of characters after the dot differs from
     * decimalPlaces. With 2 places "3.1" and "3.145" give true and "3.14" gives false. A comma
     * counts as a dot only in the first test.
     */
    public static boolean hasAtMostPrecision(String number) {
        String res = number.replace(",", ".");
        return res.indexOf(".") == -1 ||
                (res.indexOf(".") < number.length() && number.substring(number.indexOf(".") + 1, number.length()).length() != decimalPlaces);
    }

    /**
     * Only tax entries are checked, and they must parse as a float. Every other library type
     * accepts any value.
     */
    public static boolean isValidLibraryValue(Library library, String value)
    {
        // tax entries must hold a number
        if (library.getTypeId() == LibraryType.TAX.getValue())
        {
            try
            {
                Float.parseFloat(value);
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces slashes with underscores and removes newlines so the text can serve as a single
     * file name. Null is returned as null.
     */
    public static String sanitizeFileName(String text)
    {
        if (text == null) {
            return text;
        }
        return text.replace("/", "_").replace("\n", "");
    }

    /**
     * Picks the value for the party type; any other type gives "".
     */
    public static String selectByPartyType(int partyType, String customerValue, String providerValue)
    {
        if (partyType == PartyType.CUSTOMER.getValue())
        {
            return customerValue;
        }
        else if (partyType == PartyType.PROVIDER.getValue())
        {
            return providerValue;
        }
        else
        {
            return "";
        }
    }

    /**
     * Quotes get quoteValue; every other document type, including unknown ones, gets otherValue.
     */
    public static String selectByDocumentType(int docType, String quoteValue, String otherValue)
    {
        if (docType == DocumentType2.QUOTE.getValue())
        {
            return quoteValue;
        }
        return otherValue;
    }


    /**
     * Failures such as a missing or non-EditText view are swallowed and leave the screen
     * unchanged.
     */
    public static void setEditTextValue(int labelID,Activity sourceActivity,String text)
    {
        try
        {
            EditText edText = (EditText) sourceActivity.findViewById(labelID);
            edText.setText(text);
        }
        catch (Exception e)
        {
            String error = "setValueEditText:" + e.toString();
        }
    }

    /**
     * Maps a filter value to its localized label, or "" for an unknown filter.
     */
    public static String getFilterLabel(Context context,int filter)
    {
        if (DocumentType.ALL.getValue() == filter)
        {
            return context.getString(R.string.Tous);
        }
        else if (DocumentType.QUOTE.getValue() == filter)
        {
            return context.getString(R.string.Devis);
        }
        else if (DocumentType.INVOICE.getValue() == filter)
        {
            return context.getString(R.string.Factures);
        }
        else if (DocumentType.ORDER_PROVIDER.getValue() == filter)
        {
            return context.getString(R.string.cmd_fournisseurs);
        }
        else if (DocumentType.ORDER_CUSTOMER.getValue() == filter)
        {
            return context.getString(R.string.cmd_clients);
        }
        else if (DocumentType.PRODUIT.getValue() == filter)
        {
            return context.getString(R.string.Produits);
        }
        else if (DocumentType.CLIENT.getValue() == filter)
        {
            return context.getString(R.string.Clients);
        }
        else if (DocumentType.FOURNISSEUR.getValue() == filter)
        {
            return context.getString(R.string.Fournisseurs);
        }
        else if (DocumentType.MOUVEMENT.getValue() == filter)
        {
            return context.getString(R.string.Mouvements);
        }

        else if (DocumentType.CATALOGUE_PRODUIT.getValue() == filter)
        {
            // The product catalogue filter shares the products label.
            return context.getString(R.string.Produits);
        }
        else if (DocumentType.INVENTAIRE_PRODUIT.getValue() == filter)
        {
            return context.getString(R.string.Inventaire);
        }
        else if (DocumentType.TRANSACTION.getValue() == filter)
        {
            return context.getString(R.string.export_operation);
        }
        else
        {
            return "";
        }
    }

    /**
     * Translates a document type into the matching filter value for the four document kinds.
     * Anything else gives 0.
     */
    public static int docTypeToFilter(int documentType)
    {
        if (DocumentType2.QUOTE.getValue() == documentType)
        {
            return DocumentType.QUOTE.getValue();
        }
        else if (DocumentType2.INVOICE.getValue() == documentType)
        {
            return DocumentType.INVOICE.getValue();
        }
        else if (DocumentType2.ORDER_CUSTOMER.getValue() == documentType)
        {
            return DocumentType.ORDER_CUSTOMER.getValue();
        }
        else if (DocumentType2.ORDER_PROVIDER.getValue() == documentType)
        {
            return DocumentType.ORDER_PROVIDER.getValue();
        }
        else
        {
            return 0;
        }
    }

    public static void setEditTextValueFromView(int labelID,View view,String text)
    {
        try
        {
            EditText edText = (EditText) view.findViewById(labelID);
            edText.setText(text);
        }
        catch (Exception e)
        {
            String error = "setValueEditText:" + e.toString();
        }
    }

    /**
     * Maps a validation filter state to its "all", "yes" or "no" label, or "" for an unknown
     * state.
     */
    public static String getValidationLabel(Context context,int state)
    {
        if (InvoiceValidity.ALL.getValue() == state)
        {
            return context.getString(R.string.Tous);

        }
        else if (InvoiceValidity.VALIDEE.getValue() == state)
        {
            return context.getString(R.string.Oui);
        }
        else if (InvoiceValidity.NON_VALIDEE.getValue() == state)
        {
            return context.getString(R.string.Non);
        }
        else
        {
            return "";
        }
    }

    /**
     * The currency argument is inserted between the amount and the symbol. With symbol "€" placed
     * after the amount, "10.00" and "" give "10.00€".
     */
    public static String formatCurrency(String amount,String currency)
    {
        if (currencyAfterAmount.equals("1")) {
            return amount + currency + currencySymbol;
        }
        else
        {
            return  currencySymbol  + currency +  amount ;
        }
    }

    //Initialiser Toolbox
    public static void loadSettings(Context context, Activity sourceActivity)
    {
        // Any exception stops the load where it occurs and is swallowed, so fields set before that
        // point keep their new values and later ones keep their old values.
        try {

            // saving the source activity
            if (sourceActivity != null) {
                 currentActivity = sourceActivity;
                }

            // charger les settings
            LibraryDao LH = new LibraryDao(context);
            LH.open();

            Setting symbol = LH.getParametrage("DEVISE");
            Setting precision = LH.getParametrage("PRECISION");
            Setting taxName1 = LH.getParametrage("NAME_TAX");
            Setting taxName2Setting = LH.getParametrage("NAME_TAX2");
            Setting isLog = LH.getParametrage("IS_LOG");
            Setting isRightDevise = LH.getParametrage("IS_RIGHT_DEVISE");
            Setting isTaxable = LH.getParametrage("IS_TAXABLE");
            Setting paiementTermesSetting = LH.getParametrage("PAIEMENT_TERMS");
            decimalPlaces = 2;
            if (symbol != null) {
                currencySymbol = symbol.getValue();
            }
            if (precision != null) {
                decimalPlaces = parseIntSafe(precision.getValue(), 2);
            }



            // NAME_TAX and NAME_TAX2 are read without a null
            // check. If one is missing, the outer catch ends the load at that point, and the later
            // steps (label cache, version, log file name) keep their earlier values.
            if (isRightDevise != null && !nullToDefault(isRightDevise.getValue(),"").equals("")) {
                currencyAfterAmount = isRightDevise.getValue();
            }
            Setting footerSe = LH.getParametrage("FOOTER_PDF");
            if (footerSe != null) {
                footerText = footerSe.getValue();
            }
            Setting pdfFontSe = LH.getParametrage("SIZE_FONT_PDF");
            if (pdfFontSe != null) {
                pdfFontSize = parseRoundedFloat(pdfFontSe.getValue(),13);
            }

            if (paiementTermesSetting != null && !nullToDefault(paiementTermesSetting.getValue(),"").equals("")) {
                // The setting holds a library id. The term count is that library entry's name
                // parsed as an integer, with 0 when either step fails.
                paymentTerms = parseIntSafe(LH.getLibraryName(parseIntSafe(paiementTermesSetting.getValue(),0)),0);
            }

            LH.close();

            // Resource defaults come first, so a stored tax name that is null or empty keeps the
            // localized label.
            taxName = context.getString(R.string.STR_TVA).replace("_", " ");
            taxName2 = context.getString(R.string.STR_TVA2).replace("_", " ");

            if (!nullToDefault(taxName1.getValue(),"").equals("")) {
                taxName = taxName1.getValue();
            }

            if (!nullToDefault(taxName2Setting.getValue(),"").equals("")) {
                taxName2 = taxName2Setting.getValue();
            }
            if (isLog != null) {
                logEnabled = isLog.getValue().equals("1");
            }

            // The cache is always rebuilt here, so labels changed in the database since the last
            // load are picked up.
            labelCache = loadLabelCache(context);
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (Exception e) {
                addLog("Toolbox:InitialiserApplication:VERSION_NAME:err", e);
            }

            appName = context.getString(R.string.app_name);
            // The log file name depends on versionName, which stays as before when the package
            // lookup fails.
            String logName = "Log_" + appName + "_V_" + versionName + ".lvs";
            logFileName = logName;

        }
        catch (Exception e){
            String error = "" +e.getMessage() + ".\nTrace: " + e.getStackTrace();
        }

    }

    public static void loadOrderLabels(Context context) {
        // initialiser les orders labels
        orderLabel = context.getString(R.string.STR_COMMANDE).replace("_", " ");
        orderForLabel = context.getString(R.string.STR_COMMANDE_POUR).replace("_", " ");
    }

    /**
     * Quotes get the quote headings; every other document type gets the invoice headings.
     */
    public static void loadInvoiceLabels(Activity activity,int documentOption) {

        invoiceLabel = activity.getString(documentOption ==DocumentType2.QUOTE.getValue()?R.string.STR_DEVIS:R.string.STR_FACTURE).replace("_", " ");
        invoiceForLabel = activity.getString(documentOption ==DocumentType2.QUOTE.getValue()?R.string.STR_DEVIS_POUR:R.string.STR_FACTUREE_A).replace("_", " ");
    }

    /**
     * True only for a strict dd/MM/yyyy date. The length test rejects unpadded forms such as
     * "1/2/2020"-style input, and null text fails into the catch, giving false.
     */
    public static boolean isValidDate(String date)
    {
        try
        {
            if (date.length() == 10)
            {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.setLenient(false);
                sdf.parse(date);
                return true;
            }
            else
            {
                return false;
            }

        }
        catch (Exception e)
        {
            String error = "ER:"+e.toString();
            return false;
        }
    }

    public static String nullToDefault(String value,String  defaultValue)
    {
        if (null == value) {
            return defaultValue;
        } else {
            return value;
        }
    }

    public static String emptyToDefault(String value,String  defaultValue)
    {
        if (null == value || value.equals("")) {
            return defaultValue;
        } else {
            return value;
        }
    }

    /**
     * Removes ".0" only when the dot is the second-to-last character: "5.0" gives "5" and "5.3"
     * stays "5.3".
     */
    public static String stripTrailingZero(String value)
    {
        if (value != null && value.indexOf(".") == value.length()-2) {
            return value.replace(".0", "");
        }
        return value;
    }

    /**
     * Shows a one-button dialog. Only the four message types get a title and icon; any other type
     * shows just the message.
     */
    public static void showDialog(Context context,String message,MessageType iconType)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustomStyle);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);

        if (iconType.getValue() == MessageType.INFO.getValue())
            {
            builder.setTitle(context.getString(R.string.information));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_info));
        }
        else if (iconType.getValue() == MessageType.WARNING.getValue())
            {
            builder.setTitle(context.getString(R.string.Attention));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_warnig));
        }
        else if (iconType.getValue() == MessageType.INTERROGATION.getValue())
            {
            builder.setTitle(context.getString(R.string.choisir));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_interro));
        }
        else if (iconType.getValue() == MessageType.ERROR.getValue())
            {
            builder.setTitle(context.getString(R.string.Erreur));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_erreur));
        }

        builder.show();

    }

    public static void showDialogWithCallback(Context context,String message,MessageType iconType, Callable callable)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogCustomStyle);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);


        if (iconType.getValue() == MessageType.INFO.getValue())
        {
            builder.setTitle(context.getString(R.string.information));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_info));
        }
        else if (iconType.getValue() == MessageType.WARNING.getValue())
        {
            builder.setTitle(context.getString(R.string.Attention));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_warnig));
        }
        else if (iconType.getValue() == MessageType.INTERROGATION.getValue())
        {
            builder.setTitle(context.getString(R.string.choisir));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_interro));
        }
        else if (iconType.getValue() == MessageType.ERROR.getValue())
        {
            builder.setTitle(context.getString(R.string.Erreur));
            builder.setIcon(context.getResources().getDrawable(R.drawable.dialog_erreur));
        }

        // This second setPositiveButton replaces the plain "OK" button set above, so the callable
        // runs when the button is pressed.
        builder.setPositiveButton(context.getString(R.string.OK),new CallableListener(callable));

        builder.show();

    }

    /**
     * Replaces each "{i}" with args[i], every occurrence: "{0} of {1}" with "3", "5" gives "3 of
     * 5". Placeholders with no matching argument stay in the text.
     */
    public static String formatPlaceholders(String text, String... args)
    {
        String placeholder = text;
        if (args != null && args.length > 0)
        {
            // Replacement runs in index order, so text inserted for {0} that itself contains "{1}"
            // is replaced in a later pass.
            for (int i = 0; i < args.length; i++)
            {
                placeholder = placeholder.replace("{" + i +"}",args[i]);
            }
        }
        return placeholder;
    }

}
