/*
 * Reads and writes rows of the t_library and t_parametrage tables through one SQLiteDatabase, and
 * builds id-to-name maps and cursors for selection lists. Callers construct the object, call
 * open() before any query so that the database field is set, and call close() when done.
 * Single-row lookups pass their cursor to a private reader that returns null when there are no
 * rows. List builders either copy rows into a Hashtable and close the cursor, or return an open
 * Cursor that the caller must close. Several list queries can put a synthetic row with id 0 and a
 * caller-supplied label in front of the real rows.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;

import app.model.Library;
import app.model.Setting;
import app.util.LibraryType;

public class LibraryDao {
     
    /**
     * Stays null until open() runs, so every query method depends on open() having been called
     * first.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper; 
    /**
     * Kept only to read localized string resources for the type list in getTypeLibraryCursor.
     */
    private Context context;
    
    public LibraryDao(Context context) {
          // Uses the same file name and version 9 as ProductDao, so both DAOs work on the same
          // database file.
          dbHelper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
          this.context = context; 
    }
    
    public void open() {
    	database = dbHelper.getWritableDatabase();
    }
    
    /**
     * Reads only the first row, with columns in the order id, name, type id. The cursor is always
     * closed.
     */
    private Library readLibrary(Cursor cursor) {
        if (cursor.getCount() == 0) {
          cursor.close();
          return null;
        }
        cursor.moveToFirst();
        Library library = new Library();
        library.setId(cursor.getInt(0));
        library.setName(cursor.getString(1));
        library.setTypeId(cursor.getInt(2));    
        cursor.close();
        return library;
      }
    
    /**
     * Same pattern as readLibrary, but reads id, name and value from the first row. It returns
     * null on an empty cursor and closes the cursor on both paths.
     */
    private Setting readParametrage(Cursor cursor) {
        if (cursor.getCount() == 0) {
          cursor.close();
          return null;
        }
        cursor.moveToFirst();
        Setting  setting = new Setting();
        setting.setId(cursor.getInt(0));
        setting.setName(cursor.getString(1));
        setting.setValue(cursor.getString(2));    
        cursor.close();
        return setting;
      }

    /**
     * No id is put, so the database assigns it; insert returns that new row id, or -1 if the
     * insert fails.
     */
    public long insertLibrary(Library library) {
    	ContentValues insertValues = new ContentValues();
	    insertValues.put("name_library", library.getName());
	    insertValues.put("id_type_library", library.getTypeId());	  
	    return database.insert("t_library",null, insertValues);		
	}
	
	/**
	 * The row is picked by the index argument, not by library.getId(). The result is the number of
	 * rows changed, so 0 means no row had that id.
	 */
	public int updateLibrary(int index,Library library){
	     ContentValues updateValues = new ContentValues();
	     updateValues.put("name_library", library.getName());
	     updateValues.put("id_type_library", library.getTypeId());
		 String where="id_library = " + index ;
		 return database.update("t_library",updateValues,where,null);
	}
	
	/**
	 * Returns the number of rows removed, 0 when the id is absent.
	 */
	public int deleteLibrary(int index){
		 String where="id_library = " + index ;
		 return database.delete("t_library",where,null);
	}
	
	/**
	 * As with updateLibrary, the row comes from index and the return value is the count of changed
	 * rows.
	 */
	public int updateParametrage(int index,Setting setting){
	     ContentValues updateValues = new ContentValues();
	     updateValues.put("name_parametrage", setting.getName());
	     updateValues.put("value_parametrage", setting.getValue());
		 String where="id_parametrage = " + index ;
		 return database.update("t_parametrage",updateValues,where,null);
	}
	
	
	
	/**
	 * Returns null when no row has this id.
	 */
	public Library getLibrary(int id) {
	     Cursor cursor = database.query("t_library",
	  			 new String[] { "id_library", "name_library", "id_type_library" },
	  			 "id_library = "+id, null, null, null,null);
	     return readLibrary(cursor);
	}
	
	
	/**
	 * Doubling single quotes keeps the name inside the SQL literal, e.g. O'Neil becomes O''Neil.
	 * nameLibrary must be non-null. If several rows match, only the first one is read.
	 */
	public Library findLibrary(int typeIdLibrary,String nameLibrary) {
	     Cursor cursor = database.query("t_library",
	  			 new String[] { "id_library", "name_library", "id_type_library" },
	  			 "id_type_library = "+typeIdLibrary+" AND name_library = '"+nameLibrary.replace("'", "''")+"' ", null, null, null,null);
	     return readLibrary(cursor);
	}
	
	
	/**
	 * Returns an empty string when the id has no row. The cursor is closed on both paths.
	 */
	public String getLibraryName(int id){
		String mValue="";
        String sql = "SELECT name_library FROM t_library WHERE id_library = "+id+" ";
        Cursor cursor=database.rawQuery(sql, null);
        if(cursor != null  && cursor.getCount()>0){
        	cursor.moveToFirst();
        	mValue=cursor.getString(0);
        }
        cursor.close();
        return mValue;
	}
	
	
	 /**
	  * The name is passed as a bound argument rather than concatenated. The result is null when no
	  * setting has that name.
	  */
	 public Setting getParametrage(String name){
		 Cursor cursor = database.query("t_parametrage", 
				 new String[] { "id_parametrage", "name_parametrage", "value_parametrage" },
				 "name_parametrage = ?", new String[] { name }, null, null,null);
		 return readParametrage(cursor);
	 }
	
	/**
	 * Keys are Integer ids and values are names; typeId 0 means no type filter. Example: emptyLine
	 * true, allText "All", typeId 3 gives "select 0 as id_library ,'All' as name_library UNION
	 * select ... WHERE id_library >= 0 AND id_type_library = 3", so the map holds 0="All" plus
	 * every library of type 3.
	 */
	public Hashtable getLibraryMap(boolean emptyLine,String  allText,int typeId ) {
		String whereFilter=" WHERE id_library >= 0 ";
		Cursor cursor;
		String sql="";
		if(typeId!=0){
			whereFilter+=" AND id_type_library = "+typeId+" ";
		}
		if(emptyLine){
			sql="select 0 as id_library ,'"+allText+"' as name_library UNION ";
		}
		sql+=" select id_library as id_library ,name_library as name_library FROM t_library "+whereFilter+" ;";
		cursor = database.rawQuery(sql,null);
		if (cursor.getCount() == 0) { cursor.close(); return new Hashtable(); }
		Hashtable map = new Hashtable();		
		cursor.moveToFirst();
		// The do-while can read the first row without a check because the count was already found
		// to be above zero.
		do {
		  	map.put(cursor.getInt(0) , cursor.getString(1) );
		} while (cursor.moveToNext());  
		cursor.close();
		return map;
	}
	
	
	
	
	
	 /**
	  * Same filter and optional 0 row as getLibraryMap, plus an _id column, which Android
	  * CursorAdapter requires. The open cursor is returned, and the caller owns and must close it.
	  */
	 public Cursor getLibraryCursor(boolean emptyLine,String  allText,int typeId ){
		String whereFilter=" WHERE id_library >= 0 ";
		Cursor cursor;
		String sql="";
		if(typeId!=0){
			whereFilter+=" AND id_type_library = "+typeId+" ";
		}
		if(emptyLine){
			sql="select 0 as _id,0 as id_library ,'"+allText+"' as name_library UNION ";
		}
		sql+=" select id_library as _id,id_library as id_library ,name_library as name_library FROM t_library "+whereFilter+" ;";
		cursor = database.rawQuery(sql,null);
		return cursor;
	 }
	 
	 
	 
	 /**
	  * Builds the list of five library types entirely in SQL with UNIONed constant selects, and
	  * reads no table. Each row uses its LibraryType value as both _id and id_type_library, with a
	  * label taken from string resources. The optional 0 row carries allText.
	  */
	 public  Cursor getTypeLibraryCursor(boolean emptyLine,String  allText ){
			String sql="";
			if(emptyLine){
				sql="select 0 as _id,0 as id_type_library ,'"+allText+"' as name_type_library UNION ";
			}
			
			sql+="select "+LibraryType.METHODE_PAYMENT.getValue()+" as _id,"+LibraryType.METHODE_PAYMENT.getValue()+" as id_type_library ,'"+context.getString(R.string.MethodePayment)+"' as name_type_library UNION ";
			sql+=" select "+LibraryType.STATE_INVOICE_ORDER.getValue()+" as _id,"+LibraryType.STATE_INVOICE_ORDER.getValue()+" as id_type_library ,'"+context.getString(R.string.State_invoice)+"' as name_type_library UNION ";
			sql+=" select "+LibraryType.LOCATION_PRODUCT.getValue()+" as _id,"+LibraryType.LOCATION_PRODUCT.getValue()+" as id_type_library ,'"+context.getString(R.string.emplacement_produit)+"' as name_type_library UNION ";
			sql+=" select "+LibraryType.UNIT_PRODUCT.getValue()+" as _id,"+LibraryType.UNIT_PRODUCT.getValue()+" as id_type_library ,'"+context.getString(R.string.UnitProduct)+"' as name_type_library ";
			
			sql+="UNION  select "+LibraryType.TAX.getValue()+" as _id,"+LibraryType.TAX.getValue()+" as id_type_library ,'"+context.getString(R.string.Tax)+"' as name_type_library ;";

			return database.rawQuery(sql,null);
	 }
	 
	 /**
	  * The null checks let close() run safely even if open() was never called.
	  */
	 public void close() {
		if(database!=null) database.close(); 
		if(dbHelper!=null) dbHelper.close();
	 }
	 
	
	 /**
	  * Produces one "Id:… Nom:… Valeur:…" line per setting, each ending in a newline, or a fixed
	  * message when the table is empty.
	  */
	 public  String listParametrages(){
		 String mValue="";
		 Cursor cursor = database.query("t_parametrage", 
				 new String[] { "id_parametrage", "name_parametrage", "value_parametrage" },
				  null, null, null, null,null);
		 if (cursor.getCount() == 0){
			 mValue="Pas de parametrage!!";
		 }else{
			 cursor.moveToFirst();
			 do {
		            mValue+="Id:"+cursor.getInt(0)+" Nom:"+cursor.getString(1)+" Valeur:"+cursor.getString(2)+"\n";
			   } while (cursor.moveToNext());   
		 }
		 cursor.close();
		 return mValue; 
	}
	 
	 		
}
