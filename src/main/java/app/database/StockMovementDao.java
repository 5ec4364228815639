/*
 * Records stock movements in t_mouvement, each tied to a product id and a movement type, and maps
 * rows to MouvementModel by column position. open() must run before any query or write, since each
 * of them uses the database field it sets; close() releases the connection and its helper. listAll
 * and search return model lists, while searchCursor returns a live cursor joined with each
 * product's reference and name. The model's label is stored in date_mouvement, its price in
 * qt_mouvement and its quantity in pu_mouvement, and reads use the same pairing.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.util.AppUtils;
import movement.MouvementModel;

public class StockMovementDao {
	/**
	 * Created once in the constructor and reused by open() and close().
	 */
	private DatabaseHelper dbHelper;
  /**
   * Null until open() runs; every query and write goes through it.
   */
  private SQLiteDatabase database;

  public StockMovementDao(Context context) {
  	// Same database file name and version 9 as the other DAOs.
  	dbHelper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
  }

  /**
   * Reads the first row by index in the projection order of findById. Returns null for an empty
   * cursor, and closes the cursor in either case.
   */
  private MouvementModel readMovement(Cursor cursor) {
  	if(cursor.getCount() == 0) {
  		cursor.close();
  		return null;
  	}
    
  	cursor.moveToFirst();
  	MouvementModel mouvement = new MouvementModel();
  	mouvement.setMouvementId(cursor.getInt(0));
  	mouvement.setProduitId(cursor.getInt(1));
  	mouvement.setTypeId(cursor.getInt(2));
  	// Index 3 is date_mouvement, 4 qt_mouvement and 5 pu_mouvement, which fill label, price and
  	// quantity in that order, matching insert and update.
  	mouvement.setLabel(cursor.getString(3));
  	mouvement.setPrice(cursor.getFloat(4));
  	mouvement.setQuantity(cursor.getFloat(5));
  	mouvement.setTotal(cursor.getFloat(6));
  	mouvement.setNote(cursor.getString(7));
  	
  	cursor.close();
  	return mouvement;
  }
  
  /**
   * A null selection means no WHERE clause, so every movement is returned, newest id first.
   * Returns null instead of an empty list when the table is empty.
   */
  public ArrayList listAll() {
  	String selection = null;
  		
    Cursor cursor = database.query("t_mouvement", new String[]{
			"id_mouvement",
			"id_produit",
			"id_type_mouvement",
			"date_mouvement",
			"qt_mouvement",
			"pu_mouvement",
			"total_mouvement",
			"desc_mouvement"
		}, selection, null, null, null, "id_mouvement DESC ");

    if(cursor.getCount() == 0) {
      cursor.close();
      return null;
    }
      
  	ArrayList list = new ArrayList(); 
    MouvementModel mouvement;
    
    cursor.moveToFirst();
    do {
    	mouvement = new MouvementModel();
    	mouvement.setMouvementId(cursor.getInt(0));
    	mouvement.setProduitId(cursor.getInt(1));
    	mouvement.setTypeId(cursor.getInt(2));
    	mouvement.setLabel(cursor.getString(3));
    	mouvement.setPrice(cursor.getFloat(4));
    	mouvement.setQuantity(cursor.getFloat(5));
    	mouvement.setTotal(cursor.getFloat(6));
    	mouvement.setNote(cursor.getString(7));    	
    	list.add(mouvement);
    } while(cursor.moveToNext());

  	cursor.close();
  	return list;
  }  
  
  /**
   * A typeId or produitId of 0 applies no filter for that field. Returns null when nothing
   * matches.
   */
  public ArrayList search(String search, int typeId, int produitId) { 
  	// An always-true base lets each filter start with AND. A nonzero typeId replaces it with the
  	// base plus the type filter, and the product filter is appended after that.
  	String selection = "id_mouvement > -1 ";
  	if (typeId != 0) {
  		selection = "id_mouvement > -1 "
  			+ " AND id_type_mouvement = " + typeId;
  	}
  	if (produitId != 0) {
  		selection += " AND id_produit = " + produitId;
  	}
  	// Matches the description, or any product whose name or reference contains the text. The
  	// barcode is compared with no % around it, so it must equal the whole text. Search "12" with
  	// typeId 2 gives id_mouvement > -1 AND id_type_mouvement = 2 AND (desc_mouvement LIKE '%12%'
  	// OR id_produit IN (...)).
  	if(!AppUtils.emptyToDefault(search, "").equals("")) {
  		selection += " AND (desc_mouvement LIKE '%" + search.replace("'", "''") + "%' ";
  		
  		selection += " OR id_produit IN (SELECT p.id_produit FROM t_produit p"
  				+ " WHERE p.name_produit LIKE '%" + search.replace("'", "''") + "%'"
  				+ " OR p.ref_produit LIKE '%" + search.replace("'", "''") + "%'"
  				+ " OR p.code_barre_produit LIKE '" + search.replace("'", "''") + "'"	
				  	+ " ) ) ";
		}
    Cursor cursor = database.query("t_mouvement", new String[]{
			"id_mouvement",
			"id_produit",
			"id_type_mouvement",
			"date_mouvement",
			"qt_mouvement",
			"pu_mouvement",
			"total_mouvement",
			"desc_mouvement"
		}, selection, null, null, null, "id_mouvement DESC ");

    if(cursor.getCount() == 0) {
      cursor.close();
      return null;
    }
      
  	ArrayList list = new ArrayList(); 
    MouvementModel mouvement;
    
    cursor.moveToFirst();
    do {
    	mouvement = new MouvementModel();
    	mouvement.setMouvementId(cursor.getInt(0));
    	mouvement.setProduitId(cursor.getInt(1));
    	mouvement.setTypeId(cursor.getInt(2));
    	mouvement.setLabel(cursor.getString(3));
    	mouvement.setPrice(cursor.getFloat(4));
    	mouvement.setQuantity(cursor.getFloat(5));
    	mouvement.setTotal(cursor.getFloat(6));
    	mouvement.setNote(cursor.getString(7));    	
    	list.add(mouvement);
    } while(cursor.moveToNext());
  	cursor.close();
  	return list;
  }  
  
  /**
   * Returns an open cursor that the caller must close. Its nine columns are id, product reference,
   * product name, type, date, quantity, unit price, total and description; the product columns are
   * null when no product row matches.
   */
  public Cursor searchCursor(String search, int typeId, int produitId) {
  	String mWhere = "";
  	if (typeId != 0) {
  		mWhere += " AND m.id_type_mouvement = " + typeId;
  	}
  	if (produitId != 0) {
  		mWhere += " AND m.id_produit = " + produitId;
  	}
  	// Uses the same matching as search, but reads the joined product columns directly instead of
  	// going through a subquery.
  	if(!AppUtils.nullToDefault(search, "").equals("")) {
  		mWhere += " AND (m.desc_mouvement LIKE '%" + search.replace("'", "''") + "%' ";
 			mWhere += " OR p.name_produit LIKE '%" + search.replace("'", "''") + "%'"
 				+ " OR p.ref_produit LIKE '%" + search.replace("'", "''") + "%'"
  			+ " OR p.code_barre_produit LIKE '" + search.replace("'", "''") + "' ) ";  			
		}
  	// m.id_mouvement IS NOT NULL is the base that mWhere's leading AND attaches to. Rows are
  	// sorted newest date first, then by id descending.
  	String selectQuery = "SELECT m.id_mouvement, p.ref_produit,  p.name_produit,  m.id_type_mouvement,  m.date_mouvement,  m.qt_mouvement,  m.pu_mouvement,  m.total_mouvement,  m.desc_mouvement "
			+ " FROM t_mouvement m LEFT OUTER JOIN t_produit p ON p.id_produit = m.id_produit"
			+ " WHERE m.id_mouvement IS NOT NULL " + mWhere
			+ " ORDER BY date_mouvement DESC"
			+ ", id_mouvement DESC ";
		
		Cursor cursor = database.rawQuery(selectQuery, null);
		
  	return cursor;
  }
  
  public void close() {
		if(database != null) 
  		database.close();
  			
  	if(dbHelper != null) 
  		dbHelper.close();
  }
  
  /**
   * Returns null when no movement has this id; readMovement closes the cursor in both cases.
   */
  public MouvementModel findById(int rowId) {
  	String selection = "id_mouvement = " + rowId;  
    
		Cursor cursor = database.query("t_mouvement", new String[]{
			"id_mouvement",
			"id_produit",
			"id_type_mouvement",
			"date_mouvement",
			"qt_mouvement",
			"pu_mouvement",
			"total_mouvement",
			"desc_mouvement"
		}, selection, null, null, null, null);   
    return readMovement(cursor);
  }

  /**
   * Returns the new row id, or -1 when the insert fails.
   */
  public long insert(MouvementModel mouvement) {
  	ContentValues values = new ContentValues();
  	values.put("id_produit", mouvement.getProduitId());
  	values.put("id_type_mouvement", mouvement.getTypeId());
  	values.put("date_mouvement", mouvement.getLabel());
  	values.put("qt_mouvement", mouvement.getPrice());
  	values.put("pu_mouvement", mouvement.getQuantity());
  	values.put("total_mouvement", mouvement.getTotal());
  	values.put("desc_mouvement", mouvement.getNote());
  	long insertId = database.insert("t_mouvement", null, values);
    return insertId;
  }
  
  public void open() {
  	database = dbHelper.getWritableDatabase();
  }
  
  /**
   * Returns the number of rows removed, which is 0 when the id is unknown.
   */
  public int delete(int rowId) {
  	String whereClause = "id_mouvement = " + rowId;   	
	  	          
	  int count = database.delete("t_mouvement", whereClause, null);
	  
	  return count;
  }
  
  /**
   * Rewrites every column but the id, including the product and the type; returns the number of
   * rows changed.
   */
  public int update(int rowId, MouvementModel mouvement) {
  	String whereClause = "id_mouvement = " + rowId;  
  	
  	ContentValues values = new ContentValues();
  	values.put("id_produit", mouvement.getProduitId());
  	values.put("id_type_mouvement", mouvement.getTypeId());
  	values.put("date_mouvement", mouvement.getLabel());
  	values.put("qt_mouvement", mouvement.getPrice());
  	values.put("pu_mouvement", mouvement.getQuantity());
  	values.put("total_mouvement", mouvement.getTotal());
  	values.put("desc_mouvement", mouvement.getNote());
  	
  	int count = database.update("t_mouvement", values, whereClause, null);
    return count;
  }
	  
}
