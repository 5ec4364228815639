/*
 * Reads and writes invoice rows in the t_invoice SQLite table, joins t_customer for customer
 * filters and text search, and reads or deletes the matching rows of t_ligne_invoice. A caller
 * builds it with a Context and must call open() before any other method, because every query uses
 * the db field that open() assigns; close() releases the database and the helper afterwards. Each
 * query is built by appending filter clauses to the SQL text. Readers map 21 columns into Invoice
 * objects in one fixed order. Statistics methods group on parts of date_invoice read by position:
 * day in characters 1–2, month in 4–5, year from 7 onward.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;

import app.core.model.Invoice;
import app.util.AppUtils;
import app.util.InvoiceValidity;
import app.util.StatType;

public class InvoiceDao {
	/**
	 * Column names of t_invoice. The select lists below and the cursor indexes in the readers
	 * depend on the order these are listed in, so adding a column means updating every list and
	 * every index.
	 */
	private static final String TABLE_INVOICE_NAME = "t_invoice";
	private static final String TABLE_INVOICE_ID = "id_invoice";
	private static final String TABLE_INVOICE_TYPE = "id_type_invoice";
	private static final String TABLE_INVOICE_STATE = "id_state_invoice";
	private static final String TABLE_INVOICE_CUSTOMER_ID = "id_customer";
	private static final String TABLE_INVOICE_CODE = "code_invoice";
	private static final String TABLE_INVOICE_DATE = "date_create_invoice";
	private static final String TABLE_INVOICE_DATE_FACTURE = "date_invoice";
	private static final String TABLE_INVOICE_PAIEMENT_DATE = "date_paiement_invoice";
	private static final String TABLE_INVOICE_NUMBER = "num_invoice";
	private static final String TABLE_INVOICE_TVA_ID = "id_tva_invoice";
	private static final String TABLE_INVOICE_TVA2_ID = "id_tva2_invoice";
	private static final String TABLE_INVOICE_TOTAL_TTC = "total_ttc_invoice";
	private static final String TABLE_INVOICE_TOTAL_HT = "total_ht_invoice";
	private static final String TABLE_INVOICE_IS_VALID = "is_valide_invoice";
	private static final String TABLE_INVOICE_PAIEMENT_ID = "id_type_paiement_invoice";
	private static final String TABLE_INVOICE_FOOTER = "footer_invoice";
	private static final String TABLE_INVOICE_PATH = "path_file_pdf";
	private static final String TABLE_INVOICE_NOM = "name_file_pdf";
	private static final String TABLE_INVOICE_DATE_PDF = "date_generate_pdf";
	private static final String TABLE_INVOICE_REMISE = "remise_invoice";
	private static final String TABLE_INVOICE_PATH_SIGN = "path_signature_invoice";

	/**
	 * Stays null until open() assigns it, so any query before open() fails.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper helper;
	/**
	 * Kept only to be passed to AppUtils.resolveAmounts.
	 */
	private Context context = null;

	public InvoiceDao(Context context) {

		 // Only builds the helper on a fixed file name and schema version; no database is opened
		 // until open() is called.
		 helper = new DatabaseHelper(context,
		 "db_enterprise_pro_manager_trial.db", null,
		 9);
		
		this.context = context;
	}

	/**
	 * Returns customer id -> summed HT for valid invoices that have an invoice date. invoiceType
	 * is compared with the invoice type, and customerType with the customer's type, where 0 means
	 * all. No rows gives an empty map, never null.
	 */
	public Hashtable<Integer, Float> sumHtByCustomer(int invoiceType, int customerType) {
		
			float resultDouble = 0;
			
			String query = "";
		
			// A customerType of 0 adds no clause, so customers of every type are summed.
			if(customerType != 0){
				query = " AND cus.id_type_customer = "+customerType;
			}

			// The INNER JOIN leaves out invoices whose id_customer has no row in t_customer, even
			// when no customer type filter is applied.
			Cursor cursor = db.rawQuery("SELECT i.id_customer ,SUM(i."
					+ TABLE_INVOICE_TOTAL_HT + ") " + " FROM " + TABLE_INVOICE_NAME + " i " + " INNER JOIN t_customer cus"+" ON cus.id_customer = i.id_customer"+" WHERE i." + TABLE_INVOICE_TYPE + " = "
					+ invoiceType + " AND i."+TABLE_INVOICE_DATE_FACTURE+" IS NOT NULL "+" AND i."+TABLE_INVOICE_IS_VALID+" = "+ 1 +" "+query+"  GROUP BY i.id_customer ", null);

			if (cursor.getCount() == 0) {
				cursor.close();
				return new Hashtable<Integer, Float>();
			} else {
				Hashtable<Integer, Float> result = new Hashtable<Integer, Float>();

				cursor.moveToFirst();
				int resultCustomer = 0;
				
				// GROUP BY gives one row per customer, so each put adds a new key rather than
				// overwriting one.
				do {
					resultCustomer = cursor.getInt(0);
					resultDouble = cursor.getFloat(1);
					result.put(resultCustomer, resultDouble);
				} while (cursor.moveToNext());

				cursor.close();
				return result;
			}
	}

	/**
	 * Works like sumHtByCustomer but sums total_ttc_invoice: only valid invoices with an invoice
	 * date count, a customerType of 0 means all types, and no rows gives an empty map rather than
	 * null.
	 */
	public Hashtable<Integer, Float> sumTtcByCustomer(int invoiceType, int customerType) {
		
		float resultDouble = 0;

		String query = "";
		
		if(customerType != 0){
			query = " AND cus.id_type_customer = "+customerType;
		}
		
		Cursor cursor = db.rawQuery("SELECT i.id_customer ,SUM(i."
				+ TABLE_INVOICE_TOTAL_TTC + ") " + " FROM " + TABLE_INVOICE_NAME + " i "
				+ " INNER JOIN t_customer cus"+" ON cus.id_customer = i.id_customer"+" WHERE i." + TABLE_INVOICE_TYPE + " = " + invoiceType + " AND i."+TABLE_INVOICE_DATE_FACTURE+" IS NOT NULL "+" AND i."+TABLE_INVOICE_IS_VALID+" = "+ 1 +" "+query+"  GROUP BY i.id_customer ", null);

		if (cursor.getCount() == 0) {
			cursor.close();
			return new Hashtable<Integer, Float>();
		} else {
			Hashtable<Integer, Float> result = new Hashtable<Integer, Float>();

			cursor.moveToFirst();
			int resultCustomer = 0;
			
			do {
				resultCustomer = cursor.getInt(0);
				resultDouble = cursor.getFloat(1);
				result.put(resultCustomer, resultDouble);
			} while (cursor.moveToNext());

			cursor.close();
			return result;
		}
}
	
	/**
	 * Lists invoices of one type, newest number first. customerId 0 and isValid 2 disable their
	 * filters, and a blank data string disables the text search.
	 */
	public ArrayList<Invoice> searchInvoices(int customerId, int type, int isValid, String data){
		
		
		// The type filter is always applied; there is no value that lists all types.
		String condition = " AND f." + TABLE_INVOICE_TYPE + " = " + type;
		
		// 2 means no filter on the validation state
		if(isValid != 2) {
			
			condition += " AND f."+TABLE_INVOICE_IS_VALID +" = "+ isValid +" ";
		
		}
		
		if( customerId != 0){
			condition += " AND f." + TABLE_INVOICE_CUSTOMER_ID+" = "+customerId +" ";
		}
		
		if(!AppUtils.emptyToDefault(data, "").equals("")){
			
			// Doubling each single quote keeps the search text inside its SQL string literal, so a
			// name such as O'Neil becomes O''Neil.
			data = data.replace("'", "''");

			// The code and the customer name match when they contain the text anywhere.
			// ref_customer has no % around it, so it must match the whole text, apart from any %
			// or _ typed by the user.
			condition += " AND (f." + TABLE_INVOICE_CODE + " LIKE '%"+ data + "%' " +" OR "+ "c.name_customer LIKE '%"+ data + "%' "+" OR "+"c.ref_customer LIKE '"+data+"' ) ";
			
		}
		
		String query = "SELECT f." + TABLE_INVOICE_ID + ", " + 
		 "f."+ TABLE_INVOICE_CUSTOMER_ID + ", " +
		 "f."+ TABLE_INVOICE_CODE + ", " +
		 "f."+ TABLE_INVOICE_DATE + ", " +
		 "f."+ TABLE_INVOICE_NUMBER + ", " +
		 "f."+ TABLE_INVOICE_TVA_ID + ", " +
		 "f."+ TABLE_INVOICE_TVA2_ID + ", "+
		 "f."+ TABLE_INVOICE_TOTAL_HT + ", " +
		 "f."+ TABLE_INVOICE_TOTAL_TTC + ", " +
		 "f."+ TABLE_INVOICE_PAIEMENT_ID + ", " +
		 "f."+ TABLE_INVOICE_PAIEMENT_DATE + ", " +
		 "f."+ TABLE_INVOICE_FOOTER + ", " +
		 "f."+ TABLE_INVOICE_DATE_FACTURE + ", "+
		 "f."+ TABLE_INVOICE_TYPE+ ", " +
		 "f."+ TABLE_INVOICE_PATH + ", " +
		 "f."+ TABLE_INVOICE_NOM + ", " +
		 "f."+ TABLE_INVOICE_DATE_PDF + ", " +
		 "f."+ TABLE_INVOICE_IS_VALID + ", "+
		 "f."+ TABLE_INVOICE_REMISE + ", " +
		 "f."+ TABLE_INVOICE_PATH_SIGN + ", " +
		 "f."+ TABLE_INVOICE_STATE+
		
		 " FROM "
				+TABLE_INVOICE_NAME +" f "+ 
				" INNER JOIN t_customer c "
						+ "ON "
						+ "f."
						+ TABLE_INVOICE_CUSTOMER_ID
						+ " = c.id_customer"
						+ " " 
				+ "WHERE f."
				+TABLE_INVOICE_ID+" IS NOT NULL "+condition+" ORDER BY "+TABLE_INVOICE_NUMBER+" DESC ";
		
		// The WHERE starts with an always-true id test so each piece of condition can begin with
		// AND.
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.getCount() == 0) {
			cursor.close();
			// No match returns null, not an empty list, so callers must test for null before
			// iterating.
			return null;
		} else {

			ArrayList<Invoice> invoices = new ArrayList<Invoice>();

			cursor.moveToFirst();

			do {

				Invoice invoice = new Invoice();

				invoice.setId(cursor.getInt(0));
				invoice.setCustomerId(cursor.getInt(1));
				invoice.setCode(cursor.getString(2));
				// Index 3 is date_create_invoice, index 16 is date_generate_pdf and index 19 is
				// path_signature_invoice; they fill setRemark, setLabel and setNote in the same
				// way in every reader here.
				invoice.setRemark(cursor.getString(3));
				invoice.setNumInvoice(cursor.getInt(4));
				invoice.setTvaId(cursor.getInt(5));
				invoice.setTva2Id(cursor.getInt(6));
				invoice.setTotalHt(cursor.getFloat(7));
				invoice.setTotalTtc(cursor.getFloat(8));
				invoice.setPaymentId(cursor.getInt(9));
				invoice.setPaymentDate(cursor.getString(10));
				invoice.setFooter(cursor.getString(11));
				invoice.setInvoiceDate(cursor.getString(12));
				invoice.setType(cursor.getInt(13));
				invoice.setPath(cursor.getString(14));
				invoice.setFileName(cursor.getString(15));
				invoice.setLabel(cursor.getString(16));
				// The flag counts as true when the stored text is "1" or any casing of "true"; for
				// example "TRUE" is lowered to "true" and matches, while "0" gives false.
				invoice.setChecked(cursor.getString(17).equals("1")||cursor.getString(17).toLowerCase().equals("true"));
				invoice.setDiscount(cursor.getFloat(18));
				invoice.setNote(cursor.getString(19));
				invoice.setStateId(cursor.getInt(20));
				
				// Runs after all fields are set, so AppUtils.resolveAmounts sees the loaded totals
				// and VAT ids.
				AppUtils.resolveAmounts(context, invoice);
				invoices.add(invoice);

			} while (cursor.moveToNext());
			
			cursor.close();
			
			return invoices;
		}
	}

	/**
	 * Same mapping as searchInvoices, but filtered by invoice date range, state, customer and
	 * validation status, and sorted by customer, then type descending, then number.
	 */
	public ArrayList<Invoice> findInvoices(String from, String to, int state, int customerId, int type, int validationStatus) {
		
		// The always-true start lets every filter below be appended with a leading AND.
		String condition = " 1 = 1 ";
		
		if (AppUtils.nullToDefault(from, "").equals("") == false) {

			// Rebuilds the stored date as year, month and day so that a plain text comparison
			// follows calendar order, provided AppUtils.reformatDate puts the bound in the same
			// layout. Both bounds are inclusive.
			condition += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) >= '"+ AppUtils.reformatDate(from, "") + "' ";
		}
		
		if(AppUtils.nullToDefault(to, "").equals("") == false){
			
			condition += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) <= '"+ AppUtils.reformatDate(to, "") + "' ";
		}
		
			// Type is always filtered, while state and customer use 0 to mean no filter.
			condition += " AND id_type_invoice = "+ type + " ";
			
		if(state != 0){
			
			condition += " AND id_state_invoice = "+ state + " ";
		}
		
		// ALL skips the filter; VALIDEE selects stored 1, and every other value selects stored 0.
		if(validationStatus != InvoiceValidity.ALL.getValue()) {
			
			condition += " AND is_valide_invoice = "+ ( (validationStatus==InvoiceValidity.VALIDEE.getValue())?1:0 ) + " ";
		}
		
		if(customerId != 0){
			
			condition += " AND id_customer = "+ customerId + " ";
		}
		
		
		// The column list matches the one in searchInvoices, so the same indexes are read below.
		Cursor cursor = db.query(TABLE_INVOICE_NAME, new String[] {
				TABLE_INVOICE_ID, TABLE_INVOICE_CUSTOMER_ID, TABLE_INVOICE_CODE,
				TABLE_INVOICE_DATE, TABLE_INVOICE_NUMBER, TABLE_INVOICE_TVA_ID,TABLE_INVOICE_TVA2_ID,
				TABLE_INVOICE_TOTAL_HT, TABLE_INVOICE_TOTAL_TTC,
				TABLE_INVOICE_PAIEMENT_ID, TABLE_INVOICE_PAIEMENT_DATE,
				TABLE_INVOICE_FOOTER, TABLE_INVOICE_DATE_FACTURE,
				TABLE_INVOICE_TYPE, TABLE_INVOICE_PATH, TABLE_INVOICE_NOM,
				TABLE_INVOICE_DATE_PDF, TABLE_INVOICE_IS_VALID,
				TABLE_INVOICE_REMISE, TABLE_INVOICE_PATH_SIGN, TABLE_INVOICE_STATE}, 
				condition, null, null, null, TABLE_INVOICE_CUSTOMER_ID+" ASC, "+TABLE_INVOICE_TYPE+" DESC, "+TABLE_INVOICE_NUMBER+" ASC");

		if (cursor.getCount() == 0) {
			cursor.close();
			// As in searchInvoices, no matching row gives null.
			return null;
		} else {

			ArrayList<Invoice> invoices = new ArrayList<Invoice>();

			cursor.moveToFirst();

			do {

				Invoice invoice = new Invoice();

				invoice.setId(cursor.getInt(0));
				invoice.setCustomerId(cursor.getInt(1));
				invoice.setCode(cursor.getString(2));
				invoice.setRemark(cursor.getString(3));
				invoice.setNumInvoice(cursor.getInt(4));
				invoice.setTvaId(cursor.getInt(5));
				invoice.setTva2Id(cursor.getInt(6));
				invoice.setTotalHt(cursor.getFloat(7));
				invoice.setTotalTtc(cursor.getFloat(8));
				invoice.setPaymentId(cursor.getInt(9));
				invoice.setPaymentDate(cursor.getString(10));
				invoice.setFooter(cursor.getString(11));
				invoice.setInvoiceDate(cursor.getString(12));
				invoice.setType(cursor.getInt(13));
				invoice.setPath(cursor.getString(14));
				invoice.setFileName(cursor.getString(15));
				invoice.setLabel(cursor.getString(16));
				invoice.setChecked(cursor.getString(17).equals("1")||cursor.getString(17).toLowerCase().equals("true"));
				invoice.setDiscount(cursor.getFloat(18));
				invoice.setNote(cursor.getString(19));
			    invoice.setStateId(cursor.getInt(20));
			    
			    AppUtils.resolveAmounts(context, invoice);
				
				invoices.add(invoice);

			} while (cursor.moveToNext());
			cursor.close();
			return invoices;
		}
	}

	/**
	 * Returns a raw cursor with one row per invoice line, applying the same filters as
	 * findInvoices. The caller owns the cursor and must close it.
	 */
	public Cursor queryInvoicesWithLines(String from,
			String to, int state, int customerId, int type, int validationStatus) {
		
		String condition = " 1 = 1 ";
		
		if (AppUtils.nullToDefault(from, "").equals("") == false) {

			condition += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) >= '"+ AppUtils.reformatDate(from, "") + "' ";
		}
		
		if(AppUtils.nullToDefault(to, "").equals("") == false){
			
			condition += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) <= '"+ AppUtils.reformatDate(to, "") + "' ";
		}
		
			condition += " AND id_type_invoice = "+ type + " ";
			
		if(state != 0){
			
			condition += " AND id_state_invoice = "+ state + " ";
		}
		
		if(validationStatus != InvoiceValidity.ALL.getValue()) {
			
			condition += " AND is_valide_invoice = "+ ( (validationStatus==InvoiceValidity.VALIDEE.getValue())?1:0 ) + " ";
		}
		
		if(customerId != 0){
			
			condition += " AND id_customer = "+ customerId + " ";
		}
		
		
		// Columns 0 to 20 follow the invoice order used elsewhere, and columns 21 to 28 hold line
		// fields. Because of the LEFT OUTER JOIN, an invoice with no lines still appears once,
		// with those columns null.
		String query = " SELECT "
				+ "i."+TABLE_INVOICE_ID + ", "
				+ "i."+TABLE_INVOICE_CUSTOMER_ID + ", "
				+ "i."+TABLE_INVOICE_CODE + ", "
				+ "i."+TABLE_INVOICE_DATE + ", "
				+ "i."+TABLE_INVOICE_NUMBER + ", "
				+ "i."+TABLE_INVOICE_TVA_ID + ", "
				+ "i."+TABLE_INVOICE_TVA2_ID + ", "
				+ "i."+TABLE_INVOICE_TOTAL_HT + ", "
				+ "i."+TABLE_INVOICE_TOTAL_TTC + ", "
				+ "i."+TABLE_INVOICE_PAIEMENT_ID + ", "
				+ "i."+TABLE_INVOICE_PAIEMENT_DATE + ", "
				+ "i."+TABLE_INVOICE_FOOTER + ", "
				+ "i."+TABLE_INVOICE_DATE_FACTURE + ", "
				+ "i."+TABLE_INVOICE_TYPE + ", "
				+ "i."+TABLE_INVOICE_PATH + ", "
				+ "i."+TABLE_INVOICE_NOM + ", "
				+ "i."+TABLE_INVOICE_DATE_PDF + ", "
				+ "i."+TABLE_INVOICE_IS_VALID + ", "
				+ "i."+TABLE_INVOICE_REMISE + ", "
				+ "i."+TABLE_INVOICE_PATH_SIGN + ", "
				+ "i."+TABLE_INVOICE_STATE + ", "

				+ "li.ref_ligne_invoice, "
				+ "li.desc_ligne_invoice, "
				+ "li.qt_ligne_invoice, "
				+ "li.pu_ht_ligne_invoice, "
				+ "li.remise_ligne_invoice, "
				+ "li.total_ht_ligne_invoice, "
				+ "li.comment_ligne_invoice, "
				+ "li.id_produit"
				
				+" FROM "
				+ TABLE_INVOICE_NAME
				+ " i "
				+
				
				" LEFT OUTER JOIN t_ligne_invoice li"
				+" ON "+"i."+TABLE_INVOICE_ID+" = "+"li.id_invoice"

				+" WHERE "+condition+" ORDER BY i."+TABLE_INVOICE_CUSTOMER_ID+" ASC, "+"i."+TABLE_INVOICE_TYPE+" DESC, "+"i."+TABLE_INVOICE_NUMBER+" ASC, "+"li.position_ligne_invoice ASC";

		return db.rawQuery(query, null);
	}

	/**
	 * Returns the highest id_invoice. MAX is an aggregate, so the query yields one row even on an
	 * empty table.
	 */
	public int maxInvoiceId() {
		Cursor mCount = db.rawQuery("select MAX(" + TABLE_INVOICE_ID + ") from "+TABLE_INVOICE_NAME+" ", null);
		int count =0;
		if(mCount!=null && mCount.getCount()>0){
			mCount.moveToFirst();
			count = mCount.getInt(0);


		}
		mCount.close();
		return count;
	}

	/**
	 * Counts invoices with the same filters as findInvoices, where step plays the part of state: 0
	 * for step or customerId means no filter, and type is always applied.
	 */
	public int countInvoices(String from,
			String to, int type,int step, int customerId, int validationStatus) {
		
		// Starts empty because the query itself supplies WHERE 1 = 1.
		String condition = "";
		
		if (AppUtils.nullToDefault(from, "").equals("") == false) {

			condition += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) >= '"+ AppUtils.reformatDate(from, "") + "' ";
		}
		
		if(AppUtils.nullToDefault(to, "").equals("") == false){
			
			condition += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) <= '"+ AppUtils.reformatDate(to, "") + "' ";
		}
		
			condition += " AND id_type_invoice = "+ type + " ";
			
		if(step != 0){
			
			condition += " AND id_state_invoice = "+ step + " ";
		}
		
		if(validationStatus != InvoiceValidity.ALL.getValue()) {
			
			condition += " AND is_valide_invoice = "+ ( (validationStatus==InvoiceValidity.VALIDEE.getValue())?1:0 ) + " ";
		}
		
		if(customerId != 0){
			
			condition += " AND id_customer = "+ customerId + " ";
		}
		
		
		// COUNT always gives exactly one row, so the count is read from the first row.
		String query = "SELECT COUNT("+TABLE_INVOICE_ID+") "
				+ " FROM " + TABLE_INVOICE_NAME 
				+ " WHERE 1 = 1 "
				+ condition
				+ "  ";

		Cursor mCount= db.rawQuery(query, null);
		int count =0;
		if(mCount!=null && mCount.getCount()>0){
			mCount.moveToFirst();
			count = mCount.getInt(0);


		}
		mCount.close();
		return count;	
	}
	
	/**
	 * Returns rows of year, total and count for valid, dated invoices. Each non-zero argument adds
	 * a filter, and customerId is compared with id_customer. A withTax of 0 sums
	 * HT, and any other value sums TTC. The caller closes the cursor.
	 */
	public Cursor queryYearlyTotals(int customerId, int typeInvoice, int state, int withTax){
		
		String condition = "";
		
		// Plain assignment is used here because this is the first clause; the later filters append
		// with +=.
		if(customerId != 0){
			condition = " AND id_customer = "+ customerId + " ";
		}

		if(typeInvoice != 0){
			condition += " AND id_type_invoice = "+ typeInvoice + " ";
		}
		
		if(state != 0){
			condition += " AND id_state_invoice = "+ state + " ";
		}
		
		Cursor mCount = null;
		
		if(withTax == 0){
			// Column 0 is the text from the seventh character of date_invoice, column 1 the HT sum
			// and column 2 the invoice count.
			mCount = db.rawQuery("SELECT substr("+TABLE_INVOICE_DATE_FACTURE+",7),SUM("+TABLE_INVOICE_TOTAL_HT+"),COUNT("+TABLE_INVOICE_ID+")" 
					+ " FROM "+TABLE_INVOICE_NAME+ " WHERE "+TABLE_INVOICE_IS_VALID+" = 1"
					+ " AND "+TABLE_INVOICE_DATE_FACTURE+" IS NOT NULL " 
					+ condition +" GROUP BY substr("+TABLE_INVOICE_DATE_FACTURE+",7) ", null);
		}else{
			mCount = db.rawQuery("SELECT substr("+TABLE_INVOICE_DATE_FACTURE+",7),SUM("+TABLE_INVOICE_TOTAL_TTC+"),COUNT("+TABLE_INVOICE_ID+") " 
					+ " FROM "+TABLE_INVOICE_NAME+" WHERE "+TABLE_INVOICE_IS_VALID+" = 1"
					+ " AND "+TABLE_INVOICE_DATE_FACTURE+" IS NOT NULL "
					+ condition +" GROUP BY substr("+TABLE_INVOICE_DATE_FACTURE+",7) ", null);
		}
		
		// forces the query to run before the cursor is handed out
		mCount.getCount();
		
		return mCount;
	}

	/**
	 * Maps each stored date_invoice of valid invoices to its total, with the value returned as
	 * text. NBR_ENTITE counts invoices whatever withTax says. Otherwise 0 sums HT
	 * and any other value sums TTC, with NULL totals taken as 0. The grouping is by whole date,
	 * year first.
	 */
	public Hashtable<String,String> totalsByDate(int statType, String from, String to, int customerId, int state, int typeInvoice, int withTax) {
		String query = "";
		
		if (AppUtils.emptyToDefault(from, "").equals("") == false) {

			// Uses AppUtils.emptyToDefault where the other range filters use nullToDefault; the
			// bounds are inclusive and compared in year, month, day order.
			query += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) >= '"+ AppUtils.reformatDate(from, "") + "'  ";
		}
		
		if(AppUtils.emptyToDefault(to, "").equals("") == false){
			
			query += " AND substr(date_invoice,7) || substr(date_invoice,4,2) || substr(date_invoice,1,2) <= '"+ AppUtils.reformatDate(to, "") + "' ";
		}
		
		if(customerId != 0){
			query += " AND id_customer = "+customerId+" ";
		}
		
		if(typeInvoice != 0){
			query += " AND id_type_invoice = "+typeInvoice+" ";
		}
		
		if(state != 0){
			query += " AND id_state_invoice = "+state+" ";
		}
		
		String columnToCalculate = "";
		
		// Choosing NBR_ENTITE wins over withTax. For example, a day with three valid invoices maps
		// to "3" under NBR_ENTITE, or otherwise to the HT or TTC sum of those three.
		if(statType == StatType.NBR_ENTITE.getValue()){
			columnToCalculate = "COUNT("+TABLE_INVOICE_ID+")";	
		}else if(withTax == 0){
			columnToCalculate = "SUM(ifnull("+TABLE_INVOICE_TOTAL_HT+",0))";	
		}else{
			columnToCalculate = "SUM(ifnull("+TABLE_INVOICE_TOTAL_TTC+",0))";	
		}
		
		// Unlike the yearly and monthly queries, this one has no IS NOT NULL test on date_invoice,
		// so undated valid invoices are filtered only by the range bounds, when given.
		Cursor cursor = db.rawQuery("SELECT "+TABLE_INVOICE_DATE_FACTURE+","+columnToCalculate+" FROM "+TABLE_INVOICE_NAME
				+" WHERE "+TABLE_INVOICE_IS_VALID+" = 1 "+ query
				+" GROUP BY substr("+TABLE_INVOICE_DATE_FACTURE+",7), substr("+TABLE_INVOICE_DATE_FACTURE+",4,2), substr("+TABLE_INVOICE_DATE_FACTURE+",1,2)  ", null);

		if (cursor.getCount() == 0) {
			cursor.close();
			return new Hashtable<String, String>();
		} else {
			Hashtable<String, String> result = new Hashtable<String, String>();

			cursor.moveToFirst();
			String resultDate = "";
			String resultAmount = "";
			do {
				// The key is a date_invoice value from the group; rows with the same day, month
				// and year share one key, so each date appears once.
				resultDate  = cursor.getString(0);
				resultAmount = cursor.getString(1);
				result.put(resultDate, resultAmount);
			} while (cursor.moveToNext());
			cursor.close();
			return result;
		}
	}
	
	/**
	 * Like queryYearlyTotals but limited to one year and grouped by month. year must equal the
	 * text from the seventh character of date_invoice exactly, and months with no valid invoice
	 * give no row. Column 0 is the two-character month, 1 the HT or TTC sum, 2 the count. The
	 * caller closes the cursor.
	 */
	public Cursor queryMonthlyTotals(String year, int customerId, int typeInvoice, int state, int withTax){
		
		String condition = "";
		
		if(customerId != 0){
			condition = " AND id_customer = "+ customerId + " ";
		}

		if(typeInvoice != 0){
			condition += " AND id_type_invoice = "+ typeInvoice + " ";
		}
		
		// Each non-zero argument adds a filter; 0 leaves that column unfiltered.
		if(state != 0) {
			condition += " AND id_state_invoice = "+ state + " ";
		} 
		
		Cursor mCount = null;
		
		if(withTax == 0){
			mCount = db.rawQuery("SELECT substr("+TABLE_INVOICE_DATE_FACTURE+",4,2),SUM("+TABLE_INVOICE_TOTAL_HT+"),COUNT("+TABLE_INVOICE_ID+")" 
					+ " FROM "+TABLE_INVOICE_NAME+" WHERE "+TABLE_INVOICE_IS_VALID+" = 1"
					+ " AND "+TABLE_INVOICE_DATE_FACTURE+" IS NOT NULL"
					+ " AND substr("+TABLE_INVOICE_DATE_FACTURE+",7) = '"+year+"' "  
					+ condition +" GROUP BY substr("+TABLE_INVOICE_DATE_FACTURE+",4,2) ", null);
		}else{
			mCount = db.rawQuery("SELECT substr("+TABLE_INVOICE_DATE_FACTURE+",4,2),SUM("+TABLE_INVOICE_TOTAL_TTC+"),COUNT("+TABLE_INVOICE_ID+")" 
					+ " FROM "+TABLE_INVOICE_NAME+" WHERE "+TABLE_INVOICE_IS_VALID+" = 1"
					+ " AND "+TABLE_INVOICE_DATE_FACTURE+" IS NOT NULL"
					+ " AND substr("+TABLE_INVOICE_DATE_FACTURE+",7) = '"+year+"' "
					+ condition +" GROUP BY substr("+TABLE_INVOICE_DATE_FACTURE+",4,2) ", null);
		}	
		
		// forces the query to run before the cursor is handed out
		mCount.getCount();
		
		return mCount;
	}
	
	/**
	 * Recomputes the invoice's totals in memory from its stored lines; nothing is written, so
	 * update() must be called to persist them. Example: lines summing 200 with a 10 percent
	 * discount give 200 − 20 = 180 HT, taking values the rounding leaves unchanged.
	 */
	public void computeTotals(Invoice invoice,boolean tvaEnabled){
		
		// An aggregate SUM always yields one row, so the count test below passes even when the
		// invoice has no lines.
		Cursor cursor = db.rawQuery("SELECT SUM(total_ht_ligne_invoice) as total_ht "
				+" FROM t_ligne_invoice"
				+" WHERE id_invoice = "+invoice.getId(),null);
		
		int count = cursor.getCount();
		
		if(count > 0){
			cursor.moveToFirst();
			float totalHtFloat = AppUtils.roundToPrecision(cursor.getFloat(0));
			
			// The discount amount is rounded on its own before being subtracted, and the result is
			// rounded again.
			if(invoice.getDiscount() != 0){
				totalHtFloat = AppUtils.roundToPrecision(totalHtFloat - AppUtils.roundToPrecision( totalHtFloat * invoice.getDiscount() / 100 ));
			}
			
			// HT is stored before resolveAmounts runs, so the VAT amounts it yields are based on
			// the discounted total.
			invoice.setTotalHt(totalHtFloat);
			if(tvaEnabled){
				AppUtils.resolveAmounts(context, invoice);
				// TTC is HT plus both VAT amounts read back after resolveAmounts.
				totalHtFloat = totalHtFloat + invoice.getTvaAmount() + invoice.getTva2Amount();
			}else{
				// With VAT off, both VAT ids are cleared and TTC stays equal to HT.
				invoice.setTvaId(0);
				invoice.setTva2Id(0);
			}
			
			invoice.setTotalTtc(totalHtFloat);
		}
		cursor.close();
	}
	
	/**
	 * Sets the invoice's number to one more than the highest number among invoices of the same
	 * type, so each type has its own sequence. Example: if the highest number for the type is 41,
	 * the invoice gets 42. Nothing is saved here.
	 */
	public void assignNextNumber(Invoice invoice){
		
		String query = "SELECT MAX("
				+ TABLE_INVOICE_NUMBER + ") as max_num "
				+ " FROM "
				+ TABLE_INVOICE_NAME
				+ " WHERE "
				+ TABLE_INVOICE_TYPE
				+ " = "
				+ invoice.getType()
				+ " ";
		
		Cursor cursor = db.rawQuery(query, null);

		int count = cursor.getCount();
		
		if(count > 0){
			
			cursor.moveToFirst();
			
			invoice.setNumInvoice(cursor.getInt(0)+1);	
		}
		
		cursor.close();
	}

	/**
	 * The null checks let close() run even when open() was never called.
	 */
	public void close() {
		if (db != null)
			db.close();
		if (helper != null)
			helper.close();
	}

	/**
	 * Counts invoice rows for one customer, or for all invoices when customerId is 0, because a
	 * null where clause selects every row.
	 */
	public int countByCustomer(int customerId) {

		String where = null;
		
		if(customerId != 0){
			where = TABLE_INVOICE_CUSTOMER_ID+" = "+ customerId + " ";
		}
		
		Cursor cursor = db.query(TABLE_INVOICE_NAME, new String[] {
				TABLE_INVOICE_ID, TABLE_INVOICE_CODE},
				where, null, null, null, null);

		int result = cursor.getCount();
		cursor.close();

		return result;
	}

	/**
	 * Loads one invoice with the same column order as the list readers. It returns null when no
	 * row has that id. Unlike those readers, it does not call AppUtils.resolveAmounts.
	 */
	public Invoice findById(int invoiceId) {

		Cursor cursor = db.query(TABLE_INVOICE_NAME, new String[] {
				TABLE_INVOICE_ID, TABLE_INVOICE_CUSTOMER_ID, TABLE_INVOICE_CODE,
				TABLE_INVOICE_DATE, TABLE_INVOICE_NUMBER, TABLE_INVOICE_TVA_ID,TABLE_INVOICE_TVA2_ID,
				TABLE_INVOICE_TOTAL_HT, TABLE_INVOICE_TOTAL_TTC,
				TABLE_INVOICE_PAIEMENT_ID, TABLE_INVOICE_PAIEMENT_DATE,
				TABLE_INVOICE_FOOTER, TABLE_INVOICE_DATE_FACTURE,
				TABLE_INVOICE_TYPE, TABLE_INVOICE_PATH, TABLE_INVOICE_NOM,
				TABLE_INVOICE_DATE_PDF, TABLE_INVOICE_IS_VALID,
				TABLE_INVOICE_REMISE, TABLE_INVOICE_PATH_SIGN, TABLE_INVOICE_STATE}, TABLE_INVOICE_ID
				+ " = " + invoiceId, null, null, null, null);

		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();

			Invoice invoice = new Invoice();

			invoice.setId(cursor.getInt(0));
			invoice.setCustomerId(cursor.getInt(1));
			invoice.setCode(cursor.getString(2));
			invoice.setRemark(cursor.getString(3));
			invoice.setNumInvoice(cursor.getInt(4));
			invoice.setTvaId(cursor.getInt(5));
			invoice.setTva2Id(cursor.getInt(6));
			invoice.setTotalHt(cursor.getFloat(7));
			invoice.setTotalTtc(cursor.getFloat(8));
			invoice.setPaymentId(cursor.getInt(9));
			invoice.setPaymentDate(cursor.getString(10));
			invoice.setFooter(cursor.getString(11));
			invoice.setInvoiceDate(cursor.getString(12));
			invoice.setType(cursor.getInt(13));
			invoice.setPath(cursor.getString(14));
			invoice.setFileName(cursor.getString(15));
			invoice.setLabel(cursor.getString(16));
			invoice.setChecked(cursor.getString(17).equals("1")||cursor.getString(17).toLowerCase().equals("true"));
			invoice.setDiscount(cursor.getFloat(18));
			invoice.setNote(cursor.getString(19));
			invoice.setStateId(cursor.getInt(20));
			
			cursor.close();
			
			return invoice;
		}
	}

	public int lastInvoiceId() {

		// Same query as maxInvoiceId, but the first row is read without checking the row count.
		Cursor cursor = db.rawQuery("select MAX(" + TABLE_INVOICE_ID + ") FROM " + TABLE_INVOICE_NAME + " ;", null);

		int count = 0;
		
		if(cursor != null){
			cursor.moveToFirst();
			count  = cursor.getInt(0);
			cursor.close();
		}
		
		return count;
		
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 on failure. getInvoiceDate()
	 * must be non-null because toString() is called on it.
	 */
	public long insert(Invoice invoice) {

		ContentValues values = new ContentValues();

		values.put(TABLE_INVOICE_CUSTOMER_ID, invoice.getCustomerId());
		values.put(TABLE_INVOICE_CODE, invoice.getCode());
		// The creation timestamp always comes from AppUtils.nowDateTime(); any value already set
		// on the invoice is ignored.
		values.put(TABLE_INVOICE_DATE, AppUtils.nowDateTime());
		values.put(TABLE_INVOICE_NUMBER, invoice.getNumInvoice());
		values.put(TABLE_INVOICE_TVA_ID, invoice.getTvaId());
		values.put(TABLE_INVOICE_TVA2_ID, invoice.getTva2Id());
		values.put(TABLE_INVOICE_PAIEMENT_ID, invoice.getPaymentId());
		values.put(TABLE_INVOICE_PAIEMENT_DATE, invoice.getPaymentDate());
		values.put(TABLE_INVOICE_FOOTER, invoice.getFooter());
		values.put(TABLE_INVOICE_DATE_FACTURE, invoice.getInvoiceDate()
				.toString());
		values.put(TABLE_INVOICE_TYPE, invoice.getType());
		values.put(TABLE_INVOICE_PATH, invoice.getPath());
		values.put(TABLE_INVOICE_NOM, invoice.getFileName());
		values.put(TABLE_INVOICE_DATE_PDF, invoice.getLabel());
		// The boolean is stored through ContentValues as 1 or 0, which the readers turn back into
		// true or false through the "1" test.
		values.put(TABLE_INVOICE_IS_VALID, invoice.isChecked());
		values.put(TABLE_INVOICE_REMISE, invoice.getDiscount());
		values.put(TABLE_INVOICE_PATH_SIGN, invoice.getNote());
		// total_ht_invoice and total_ttc_invoice are not written here, so the new row keeps the
		// table's defaults until update() stores the values from computeTotals.
		values.put(TABLE_INVOICE_STATE, invoice.getStateId());
		
		long mLastId = db.insert(TABLE_INVOICE_NAME, null, values);

		return mLastId;
	}

	public void open() {
		// Must be called before any query; the helper may create or upgrade the database file on
		// this first access.
		db = helper.getWritableDatabase();
	}


	/**
	 * Removes the invoice's lines before the invoice row, so no line keeps pointing at a deleted
	 * id. Returns the number of t_invoice rows removed.
	 */
	public int deleteById(int id) {

		db.delete("t_ligne_invoice", "id_invoice = " + id, null);
		
		return db.delete(TABLE_INVOICE_NAME, TABLE_INVOICE_ID + " = " + id,
				null);
	}

	/**
	 * Writes back every editable field of the row with id_invoice equal to id, including both
	 * totals. Invoice type and creation date are left untouched. Returns the number of rows
	 * changed, 0 when no row matches.
	 */
	public int update(int id, Invoice invoice) {

		ContentValues values = new ContentValues();

		values.put(TABLE_INVOICE_CUSTOMER_ID, invoice.getCustomerId());
		values.put(TABLE_INVOICE_CODE, invoice.getCode());
		values.put(TABLE_INVOICE_NUMBER, invoice.getNumInvoice());
		values.put(TABLE_INVOICE_TVA_ID, invoice.getTvaId());
		values.put(TABLE_INVOICE_TVA2_ID, invoice.getTva2Id());
		values.put(TABLE_INVOICE_TOTAL_HT, invoice.getTotalHt());
		values.put(TABLE_INVOICE_TOTAL_TTC, invoice.getTotalTtc());
		values.put(TABLE_INVOICE_PAIEMENT_ID, invoice.getPaymentId());
		values.put(TABLE_INVOICE_PAIEMENT_DATE, invoice.getPaymentDate());
		values.put(TABLE_INVOICE_FOOTER, invoice.getFooter());
		values.put(TABLE_INVOICE_DATE_FACTURE, invoice.getInvoiceDate()
				.toString());
		values.put(TABLE_INVOICE_PATH, invoice.getPath());
		values.put(TABLE_INVOICE_NOM, invoice.getFileName());
		values.put(TABLE_INVOICE_DATE_PDF, invoice.getLabel());
		values.put(TABLE_INVOICE_IS_VALID, invoice.isChecked());
		values.put(TABLE_INVOICE_REMISE, invoice.getDiscount());
		values.put(TABLE_INVOICE_PATH_SIGN, invoice.getNote());
		values.put(TABLE_INVOICE_STATE, invoice.getStateId());
		
		return db.update(TABLE_INVOICE_NAME, values, TABLE_INVOICE_ID + " = "
						+ id, null);
	}

}
