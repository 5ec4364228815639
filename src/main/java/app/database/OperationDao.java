/*
 * Stores and reads account operations in t_operation, and turns rows into Operation objects by
 * column position. open() has to run before any query or write, since each of them uses the
 * database field it sets; close() releases the connection and its helper. findById and
 * listByAccount return Operation objects. searchCursor instead hands back a live cursor, joined
 * with account names, for the caller to read and close.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.operation.Operation;
import app.util.AppUtils;

public class OperationDao {
	private DatabaseHelper dbHelper;
  /**
   * Null until open() runs.
   */
  private SQLiteDatabase database;

  public OperationDao(Context context) {
  	// Same database file and version 9 as the other DAOs.
  	dbHelper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
  }

  private Operation readOperation(Cursor cursor) {
  	// The cursor is closed on the empty path and after reading, so findById callers never close
  	// it.
  	if(cursor.getCount() == 0) {
  		cursor.close();
  		return null;
  	}
    
  	cursor.moveToFirst();
  	Operation operation = new Operation();
  	operation.setId(cursor.getInt(0));
  	operation.setTypeId(cursor.getInt(1));
  	operation.setAccountId(cursor.getInt(2));
  	operation.setName(cursor.getString(3));
  	operation.setDate(cursor.getString(4));
  	// value_operation is read as text and then parsed, so a stored value that is not a number
  	// makes Float.parseFloat throw NumberFormatException.
  	operation.setValue(Float.parseFloat(cursor.getString(5)));
  	operation.setDescription(cursor.getString(6));
  	
  	cursor.close();
  	return operation;
  }
  
  
  /**
   * An id_account of 0 means all accounts. Returns null instead of an empty list when nothing
   * matches; rows come newest id first.
   */
  public ArrayList<Operation> listByAccount(int id_account, String query) { 
  	// The always-true start lets each optional filter be appended with AND: listByAccount(3,
  	// "rent") gives 1 = 1 AND id_account = 3 AND (name_operation LIKE '%rent%' OR desc_operation
  	// LIKE '%rent%').
  	String selection = "1 = 1 "; 
  	if(id_account != 0) {
  		selection += " AND id_account = " + id_account;
  	}
  	if(!AppUtils.emptyToDefault(query, "").equals("")) {
  		selection += " AND (name_operation LIKE '%" + query.replace("'", "''") + "%' ";
  		selection += " OR desc_operation LIKE '%" + query.replace("'", "''") + "%' ) ";
		}
    Cursor cursor = database.query("t_operation", new String[]{ 
    	"id_operation",
    	"id_type_operation",
    	"id_account",
    	"name_operation",
    	"date_operation",
    	"value_operation",
    	"desc_operation"}
    , selection, null, null, null, "id_operation DESC");

    if(cursor.getCount() == 0) {
      cursor.close();
      return null;
    }
      
  	ArrayList<Operation> list = new ArrayList<Operation>();
  	Operation operation;
    
    cursor.moveToFirst();
    do {
    	operation = new Operation();
    	operation.setId(cursor.getInt(0));
    	operation.setTypeId(cursor.getInt(1));
    	operation.setAccountId(cursor.getInt(2));
    	operation.setName(cursor.getString(3));
    	operation.setDate(cursor.getString(4));
    	// Parsed the same way as in readOperation, so one non-numeric value aborts the whole list.
    	operation.setValue(Float.parseFloat(cursor.getString(5)));
    	operation.setDescription(cursor.getString(6));
    	
    	list.add(operation);
    } while(cursor.moveToNext());

  	cursor.close();
  	return list;
  }

  /**
   * Returns an open cursor that the caller must close. Its columns are id, account name, operation
   * name, date, value and description, in that order.
   */
  public Cursor searchCursor(int id_account, String search) {
    String selectQuery = "SELECT t.id_operation, a.name_account, t.name_operation, t.date_operation, t.value_operation, t.desc_operation"
      + "  FROM t_operation t "
      + " LEFT OUTER JOIN t_account a ON t.id_account = a.id_account"
      + " WHERE ";
      
    // A base condition so that later filters can start with AND; for a nonzero account it is
    // replaced by the base plus the account filter.
    String mWhere = "t.id_operation >= 0 ";
    
    if(id_account != 0) {
			mWhere = "t.id_operation >= 0 "
  			+ " AND t.id_account = " + id_account;
		}
    // Single quotes in the search are doubled so the text stays inside the SQL literal.
    if(!AppUtils.emptyToDefault(search, "").equals("")) {
			mWhere += " AND (t.name_operation LIKE '%" + search.replace("'", "''") + "%' ";
  		mWhere += " OR t.desc_operation LIKE '%" + search.replace("'", "''") + "%' ) ";
		}
    selectQuery += mWhere + " ";
    
		// No ORDER BY is added, so the query does not fix the row order.
		Cursor cursor = database.rawQuery(selectQuery, null);    
  	return cursor;
  }
  
  public void close() {
		if(database != null) 
  		database.close();
  			
  	if(dbHelper != null) 
  		dbHelper.close();
  }
  
  public Operation findById(int rowId) {
  	String selection = "id_operation = " + rowId;  
    
    Cursor cursor = database.query("t_operation", new String[]{ 
    	"id_operation",
    	"id_type_operation",
    	"id_account",
    	"name_operation",
    	"date_operation",
    	"value_operation",
    	"desc_operation"
		}, selection, null, null, null, null);   
    return readOperation(cursor);
  }

  /**
   * Returns the new row id, or -1 when the insert fails.
   */
  public long insert(Operation operation) {
  	ContentValues values = new ContentValues();
	  	values.put("id_type_operation", operation.getTypeId());
	  	values.put("id_account", operation.getAccountId());
	  	values.put("name_operation", operation.getName());
	  	values.put("date_operation", operation.getDate());
	  	values.put("value_operation", operation.getValue());
	  	values.put("desc_operation", operation.getDescription());
	  	long insertId = database.insert("t_operation", null, values);
    return insertId;
  }
  
  public void open() {
  	database = dbHelper.getWritableDatabase();
  }
  
  /**
   * Returns the number of rows removed, which is 0 for an unknown id.
   */
  public int delete(int rowId) {
  	String whereClause = "id_operation = " + rowId;   	
	  	          
	  int count = database.delete("t_operation", whereClause, null);
	  
	  return count;
  }
  
  /**
   * Every column except the id is rewritten, including id_account, so an update can move an
   * operation to another account; returns the count of rows changed.
   */
  public int update(int rowId, Operation operation) {
  	String whereClause = "id_operation = " + rowId; 
  	
  	ContentValues values = new ContentValues();
	  	values.put("id_type_operation", operation.getTypeId());
	  	values.put("id_account", operation.getAccountId());
	  	values.put("name_operation", operation.getName());
	  	values.put("date_operation", operation.getDate());
	  	values.put("value_operation", operation.getValue());
	  	values.put("desc_operation", operation.getDescription());
  	
  	int count = database.update("t_operation", values, whereClause, null);
    return count;
  }
}
