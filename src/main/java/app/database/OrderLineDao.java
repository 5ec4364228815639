/*
 * Reads and writes order lines in t_ligne_commande, and maps each row to an OrderLine by column
 * position; id_commande ties each line to its order. Call open() first, because every query and
 * write uses the database field it sets, and call close() afterwards. Single lines come through
 * readLine, and listByOrder repeats the same mapping for each row. sumTotal and hasDiscount answer
 * per-order questions from the same table. date_stock_updated is carried as text through every
 * read and write.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.model.OrderLine;
import app.util.AppUtils;

public class OrderLineDao {
	/**
	 * Created once in the constructor and reused by open() and close().
	 */
	private DatabaseHelper dbHelper;
  /**
   * Null until open() runs; every query and write depends on it.
   */
  private SQLiteDatabase database;

  public OrderLineDao(Context context) {
  	// Same database file name and version 9 as the other DAOs.
  	dbHelper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
  }

  private OrderLine readLine(Cursor cursor) {
  	// An empty cursor means no line has the id; the cursor is closed here so the caller never has
  	// to.
  	if(cursor.getCount() == 0) {
  		cursor.close();
    return null;
  	}
    
  	cursor.moveToFirst();
  	OrderLine line = new OrderLine();
  	// Indexes follow the projection in findById: 7 is id_produit, 8 date_stock_updated, 9 the
  	// discount, 10 the position and 11 the comment.
  	line.setId(cursor.getInt(0));
  	line.setOrderId(cursor.getInt(1));
  	line.setReference(cursor.getString(2));
  	line.setDescription(cursor.getString(3));
  	line.setUnitPrice(cursor.getFloat(4));
  	line.setQuantity(cursor.getFloat(5));
  	line.setTotal(cursor.getFloat(6));
  	line.setProductId(cursor.getInt(7));
  	line.setProductId(cursor.getInt(7));
  	line.setDateStockUpdated(cursor.getString(8));
  	line.setDiscountPercent(cursor.getFloat(9));
  	line.setPosition(cursor.getInt(10));
  	line.setComment(cursor.getString(11));
  		
  	cursor.close();
  	return line;
  }
  
  
  /**
   * Returns null rather than an empty list when the order has no matching lines, so callers must
   * check for null.
   */
  public ArrayList listByOrder(int id_order, String search) { 
  	String selection = "id_commande = " + id_order; 
   	
  	// The search filter is added only for non-null, non-empty text. Quotes are doubled so "can't"
  	// ends up as LIKE '%can''t%' on both reference and description.
  	if(search != null && !search.equals("")) {
  		selection += " AND (ref_ligne_commande LIKE '%" + search.replace("'", "''") + "%'" + " OR desc_ligne_commande LIKE '%" + search.replace("'", "''") + "%' ) ";
		}
    // Rows are ordered by position, and lines with equal positions are ordered by id.
    Cursor cursor = database.query("t_ligne_commande", new String[]{
    	"id_ligne_commande", 
    	"id_commande", 
    	"ref_ligne_commande", 
    	"desc_ligne_commande", 
    	"pu_ht_ligne_commande", 
    	"qt_ligne_commande", 
    	"total_ht_ligne_commande", 
    	"id_produit", 
    	"date_stock_updated", 
    	"remise_ligne_commande",
    	"position_ligne_commande",
    	"comment_ligne_commande"
		}, selection, null, null, null, "position_ligne_commande ASC, id_ligne_commande ASC");

    if(cursor.getCount() == 0) {
      cursor.close();
      return null;
    }
      
  	ArrayList list = new ArrayList(); 
    OrderLine line;
    
    cursor.moveToFirst();
    do {
    	line = new OrderLine();
    	line.setId(cursor.getInt(0));
    	line.setOrderId(cursor.getInt(1));
    	line.setReference(cursor.getString(2));
    	line.setDescription(cursor.getString(3));
    	line.setUnitPrice(cursor.getFloat(4));
    	line.setQuantity(cursor.getFloat(5));
    	line.setTotal(cursor.getFloat(6));
    	line.setProductId(cursor.getInt(7));
    	line.setDateStockUpdated(cursor.getString(8));
    	line.setDiscountPercent(cursor.getFloat(9));
    	line.setPosition(cursor.getInt(10));
    	line.setComment(cursor.getString(11));
    	list.add(line);
    } while(cursor.moveToNext());

  	cursor.close();
  	return list;
  }  
  
  /**
   * True when at least one line of the order has a discount other than 0. Only the row count is
   * checked; the listed columns are never read.
   */
  public boolean hasDiscount(int orderId) {
  	String selection = "id_commande = " + orderId + " AND remise_ligne_commande != 0 ";      	
    Cursor cursor = database.query("t_ligne_commande", new String[]{
    	"id_ligne_commande", 
    	"id_commande", 
    	"ref_ligne_commande", 
    	"desc_ligne_commande", 
    	"pu_ht_ligne_commande", 
    	"qt_ligne_commande", 
    	"total_ht_ligne_commande", 
    	"id_produit",
    	"date_stock_updated", 
    	"remise_ligne_commande",
    	"position_ligne_commande",
    	"comment_ligne_commande"
		}, selection, null, null, null, null);
              
    boolean result = true;
    if(cursor.getCount() == 0) 
      result = false;
      
  	cursor.close();
  	return result;
  }  
  
  /**
   * Closes the connection before its helper; the null check allows close() even without a prior
   * open().
   */
  public void close() {
		if(database != null) 
  		database.close();
  			
  	if(dbHelper != null) 
  		dbHelper.close();
  }
  
  /**
   * Returns null when no line matches; readLine closes the cursor in both cases.
   */
  public OrderLine findById(int rowId) {
  	String selection = "id_ligne_commande = " + rowId;  
    					
    Cursor cursor = database.query("t_ligne_commande", new String[]{
    	"id_ligne_commande", 
    	"id_commande", 
    	"ref_ligne_commande", 
    	"desc_ligne_commande", 
    	"pu_ht_ligne_commande", 
    	"qt_ligne_commande", 
    	"total_ht_ligne_commande", 
    	"id_produit",
    	"date_stock_updated",
    	"remise_ligne_commande",
    	"position_ligne_commande",
    	"comment_ligne_commande"
		}, selection, null, null, null, null);
    
    return readLine(cursor);
  }
  
  /**
   * Adds up the pre-tax totals of every line of one order.
   */
  public float sumTotal(int id) {
		String TABLE_ORDER_LINE = "t_ligne_commande";
  	// SUM with no GROUP BY always yields one row, so the count check passes even for an order
  	// without lines; that row holds a NULL sum.
  	String selectQuery = "SELECT SUM(total_ht_ligne_commande) as total_ht  FROM " + TABLE_ORDER_LINE 
  											+ " WHERE id_commande = " + id;        
  	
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
   * Writes every column but the id, including the product id and the stock update text. Returns
   * the new row id, or -1 when the insert fails.
   */
  public long insert(OrderLine line) {
  	ContentValues values = new ContentValues();
  	values.put("id_commande", line.getOrderId());
  	values.put("ref_ligne_commande", line.getReference());
  	values.put("desc_ligne_commande", line.getDescription());
  	values.put("pu_ht_ligne_commande", line.getUnitPrice());
  	values.put("qt_ligne_commande", line.getQuantity());
  	values.put("total_ht_ligne_commande", line.getTotal());
  	values.put("id_produit", line.getProductId());
  	values.put("date_stock_updated", line.getDateStockUpdated());
  	values.put("remise_ligne_commande", line.getDiscountPercent());
  	values.put("position_ligne_commande", line.getPosition());
  	values.put("comment_ligne_commande", line.getComment());
  	long insertId = database.insert("t_ligne_commande", null, values);
    return insertId;
  }
  
  /**
   * Must run before any other method except close().
   */
  public void open() {
  	database = dbHelper.getWritableDatabase();
  }
  
  /**
   * Returns the number of rows removed, which is 0 when the id is unknown.
   */
  public int delete(int rowId) {
  	String whereClause = "id_ligne_commande = " + rowId;   	
	  	          
	  int count = database.delete("t_ligne_commande", whereClause, null);
	  
	  return count;
  }
  
  /**
   * id_commande is not among the values, so an update keeps the line on its order; returns the
   * number of rows changed.
   */
  public int update(int rowId, OrderLine line) {
  	String whereClause = "id_ligne_commande = " + rowId;    	
  	
  	ContentValues values = new ContentValues();
  	values.put("ref_ligne_commande", line.getReference());
  	values.put("desc_ligne_commande", line.getDescription());
  	values.put("pu_ht_ligne_commande", line.getUnitPrice());
  	values.put("qt_ligne_commande", line.getQuantity());
  	values.put("total_ht_ligne_commande", line.getTotal());
  	values.put("id_produit", line.getProductId());
  	values.put("date_stock_updated", line.getDateStockUpdated());
  	values.put("remise_ligne_commande", line.getDiscountPercent());
  	values.put("position_ligne_commande", line.getPosition());
  	values.put("comment_ligne_commande", line.getComment());
	  	
  	int count = database.update("t_ligne_commande", values, whereClause, null);
    return count;
  }
}
