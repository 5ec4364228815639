/*
 * Reads and writes invoice lines in the t_ligne_invoice table of the shared SQLite file, and maps
 * each row to an InvoiceLineItem by column position. Call open() before any query or write,
 * because each of them uses the database field that open() sets; close() afterwards releases both
 * the connection and its helper. Lookups by id go through readLine, while listByInvoice repeats
 * the same mapping row by row. sumTotal and hasDiscount answer per-invoice questions from the same
 * table. Row filters are built by joining ids and search text into the SQL string.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;

public class InvoiceLineDao {
	/**
	 * Created once in the constructor and reused by open() and close().
	 */
	private DatabaseHelper dbHelper;
  /**
   * Null until open() runs; every query, insert, update and delete goes through it.
   */
  private SQLiteDatabase database;

  public InvoiceLineDao(Context context) {
  	// The other DAOs use the same file name and version 9.
  	dbHelper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
  }

  private InvoiceLineItem readLine(Cursor cursor) {
  	// An empty cursor means no row matched; the cursor is closed here as well, so callers never
  	// close it themselves.
  	if(cursor.getCount() == 0) {
  		cursor.close();
  		return null;
  	}
    
  	// Only the first row is read; findById filters on id_ligne_invoice, so one row is expected.
  	cursor.moveToFirst();
  	InvoiceLineItem line = new InvoiceLineItem();
  	// Indexes follow the projection order in findById: 8 is position_ligne_invoice, read as units
  	// per pack, and 9 is id_produit, read as sort order, the same pairing insert and update use
  	// when writing.
  	line.setId(cursor.getInt(0));
  	line.setInvoiceId(cursor.getInt(1));
  	line.setReference(cursor.getString(2));
  	line.setDescription(cursor.getString(3));
  	line.setUnitPrice(cursor.getFloat(4));
  	line.setQuantity(cursor.getFloat(5));
  	line.setAmount(cursor.getFloat(6));
  	line.setDiscountPercent(cursor.getFloat(7));
  	line.setUnitsPerPack(cursor.getInt(8));
  	line.setSortOrder(cursor.getInt(9));
  	line.setComment(cursor.getString(10));
  	
  	cursor.close();
  	return line;
  }
  
  
  /**
   * Returns null rather than an empty list when the invoice has no matching lines, so callers must
   * check for null.
   */
  public ArrayList listByInvoice(int id_invoice, String search) { 
  	String selection = "id_invoice = " + id_invoice; 
   	
   	// The search filter is added only when the text is non-empty. Single quotes are doubled so the
   	// text stays inside the SQL literal: "can't" becomes LIKE '%can''t%'.
   	if(!AppUtils.nullToDefault(search, "").equals("")) {
  	 	selection += " AND ( ref_ligne_invoice LIKE '%" + search.replace("'", "''") + "%'"
  		+ " OR desc_ligne_invoice LIKE '%" + search.replace("'", "''") + "%' ) ";
		}
    // Rows are ordered by position, and lines that share a position are ordered by id.
    Cursor cursor = database.query("t_ligne_invoice", new String[]{
    	"id_ligne_invoice", 
    	"id_invoice", 
    	"ref_ligne_invoice", 
    	"desc_ligne_invoice",
    	"pu_ht_ligne_invoice", 
    	"qt_ligne_invoice", 
    	"total_ht_ligne_invoice", 
    	"remise_ligne_invoice",
    	"position_ligne_invoice", 
    	"id_produit", 
    	"comment_ligne_invoice"
		}, selection, null, null, null, "position_ligne_invoice ASC, id_ligne_invoice ASC");

    if(cursor.getCount() == 0) {
      cursor.close();
      return null;
    }
      
  	ArrayList list = new ArrayList(); 
    InvoiceLineItem line;
    
    cursor.moveToFirst();
    do {
    	line = new InvoiceLineItem();
    	line.setId(cursor.getInt(0));
    	line.setInvoiceId(cursor.getInt(1));
    	line.setReference(cursor.getString(2));
    	line.setDescription(cursor.getString(3));
    	line.setUnitPrice(cursor.getFloat(4));
    	line.setQuantity(cursor.getFloat(5));
    	line.setAmount(cursor.getFloat(6));
    	line.setDiscountPercent(cursor.getFloat(7));
    	line.setUnitsPerPack(cursor.getInt(8));
    	line.setSortOrder(cursor.getInt(9));
    	line.setComment(cursor.getString(10));
    	
    	list.add(line);
    } while(cursor.moveToNext());

  	cursor.close();
  	return list;
  }  
  
  /**
   * Only the row count is used. The result is true when at least one line of the invoice has a
   * discount other than 0, and the listed columns are never read.
   */
  public boolean hasDiscount(int id_invoice) {
  	String selection = "id_invoice = " + id_invoice + " AND remise_ligne_invoice != 0 ";     	
    Cursor cursor = database.query("t_ligne_invoice", new String[]{
    	"id_ligne_invoice", 
    	"id_invoice", 
    	"ref_ligne_invoice", 
    	"desc_ligne_invoice",
    	"pu_ht_ligne_invoice", 
    	"qt_ligne_invoice", 
    	"total_ht_ligne_invoice", 
    	"remise_ligne_invoice",
    	"position_ligne_invoice", 
    	"id_produit", 
    	"comment_ligne_invoice"
		}, selection, null, null, null, null);
              
    boolean result = true;
    if(cursor.getCount() == 0) 
      result = false;
      
  	cursor.close();
  	return result;
  }
  
  /**
   * Closes the connection before its helper; the null check lets close() run even when open() was
   * never called.
   */
  public void close() {
		if(database != null) 
  		database.close();
  			
  	if(dbHelper != null) 
  		dbHelper.close();
  }
    
  /**
   * Returns null when no line has this id; readLine closes the cursor in both cases.
   */
  public InvoiceLineItem findById(int rowId) {
  	String selection = "id_ligne_invoice = " + rowId;  
    
    Cursor cursor = database.query("t_ligne_invoice", new String[]{
    	"id_ligne_invoice", 
    	"id_invoice", 
    	"ref_ligne_invoice", 
    	"desc_ligne_invoice",
    	"pu_ht_ligne_invoice", 
    	"qt_ligne_invoice", 
    	"total_ht_ligne_invoice", 
    	"remise_ligne_invoice",
    	"position_ligne_invoice", 
    	"id_produit", 
    	"comment_ligne_invoice"
		}, selection, null, null, null, null);
    
    return readLine(cursor);
  }
 
  /**
   * Sums the pre-tax totals of all lines of one invoice.
   */
  public float sumTotal(int id) {
		String TABLE_INVOICE_LINE = "t_ligne_invoice";
  	// An aggregate with no GROUP BY always yields exactly one row, so the count check passes even
  	// for an invoice without lines; in that case the sum is NULL.
  	String selectQuery = "SELECT SUM(total_ht_ligne_invoice) as total_ht  FROM " + TABLE_INVOICE_LINE 
  		+ " WHERE id_invoice = " + id;
  	
  	Cursor cursor = database.rawQuery(selectQuery, null);
 	
  	float amount = 0;
    if (cursor != null && cursor.getCount() > 0) {
    	cursor.moveToFirst();
    	// The raw sum is passed through AppUtils.roundToPrecision before it is returned.
    	amount = AppUtils.roundToPrecision( cursor.getFloat(0) );    	
  	}
  	    
		cursor.close();
  	return amount;
  }
  
  /**
   * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
   */
  public long insert(InvoiceLineItem line) {
  	ContentValues values = new ContentValues();
  	values.put("id_invoice", line.getInvoiceId());
  	values.put("ref_ligne_invoice", line.getReference());
  	values.put("desc_ligne_invoice", line.getDescription());
  	values.put("pu_ht_ligne_invoice", line.getUnitPrice());
  	values.put("qt_ligne_invoice", line.getQuantity());
  	values.put("total_ht_ligne_invoice", line.getAmount());
  	values.put("remise_ligne_invoice", line.getDiscountPercent());
  	// Units per pack goes into position_ligne_invoice and sort order into id_produit, the same
  	// pairing readLine and listByInvoice use, so both values survive a write and read.
  	values.put("position_ligne_invoice", line.getUnitsPerPack());
  	values.put("id_produit", line.getSortOrder());
  	values.put("comment_ligne_invoice", line.getComment());
  	
  	long insertId = database.insert("t_ligne_invoice", null, values);
    return insertId;
  }
  
  /**
   * Must run before every other method except close().
   */
  public void open() {
  	database = dbHelper.getWritableDatabase();
  }
  
  /**
   * Returns how many rows were removed, which is 0 when the id does not exist.
   */
  public int delete(int rowId) {
  	String whereClause = "id_ligne_invoice = " + rowId;   	
	  int count = database.delete("t_ligne_invoice", whereClause, null);
	  
	  return count;
  }
  
  /**
   * id_invoice is not among the values, so an update never moves a line to another invoice;
   * returns the number of rows changed.
   */
  public int update(int rowId, InvoiceLineItem line) {
  	String whereClause = "id_ligne_invoice = " + rowId;    	
  	
  	ContentValues values = new ContentValues();
  	values.put("ref_ligne_invoice", line.getReference());
  	values.put("desc_ligne_invoice", line.getDescription());
  	values.put("pu_ht_ligne_invoice", line.getUnitPrice());
  	values.put("qt_ligne_invoice", line.getQuantity());
  	values.put("total_ht_ligne_invoice", line.getAmount());
  	values.put("remise_ligne_invoice", line.getDiscountPercent());
  	values.put("position_ligne_invoice", line.getUnitsPerPack());
  	values.put("id_produit", line.getSortOrder());
  	values.put("comment_ligne_invoice", line.getComment());
  	
  	int count = database.update("t_ligne_invoice", values, whereClause, null);
    return count;
  }
}
