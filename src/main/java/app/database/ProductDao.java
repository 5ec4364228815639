/*
 * Reads and writes products and categories in t_produit and t_categorie, and joins t_customer as
 * the provider for product searches. As in LibraryDao, open() sets the database field that every
 * other method uses, and close() releases it together with the helper. Single-row lookups go
 * through private readers that read the first row and close the cursor. Methods that return
 * ArrayLists or Hashtables close their cursor themselves, while methods that return a Cursor leave
 * it open for the caller to close. Search and list queries build their SQL by concatenation,
 * doubling single quotes in search text, and several can add a synthetic row with id 0 and a
 * caller-given label.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;

import product.Categorie;
import product.Product;

import app.util.AppUtils;

public class ProductDao {
    private SQLiteDatabase database;
    /**
     * Opens the same database file and version as LibraryDao.
     */
    private DatabaseHelper dbHelper; 
    
    public ProductDao(Context context) {
          dbHelper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
    }
    
    public void open() {
    	database = dbHelper.getWritableDatabase();
    }
    
    /**
     * Reads id then name from the first row only. It returns null on an empty cursor and always
     * closes the cursor.
     */
    private Categorie readCategorie(Cursor cursor) {
        if (cursor.getCount() == 0) {
          cursor.close();
          return null;
        }
        cursor.moveToFirst();
        Categorie categorie = new Categorie();
        categorie.setId(cursor.getInt(0));
        categorie.setName(cursor.getString(1));
        cursor.close();
        return categorie;
      }

    /**
     * Column positions 0 to 16 must match the projection order in getProduit; a change to one
     * requires the same change in the other.
     */
    private Product readProduit(Cursor cursor) {
        if (cursor.getCount() == 0) {
          cursor.close();
          return null;
        }
        cursor.moveToFirst();
        Product product = new Product();
        product.setProductId(cursor.getInt(0));
        product.setCategoryId(cursor.getInt(1));
        product.setProviderId(cursor.getInt(2));
        product.setReference(cursor.getString(3));
        product.setName(cursor.getString(4));
        product.setPurchasePrice(cursor.getFloat(5));
        product.setUnitPrice(cursor.getFloat(6));
        product.setDefaultQuantity(cursor.getFloat(7));
        product.setDescription(cursor.getString(8));
        product.setStockQuantity(cursor.getFloat(9));
        product.setMinStockQuantity(cursor.getFloat(10));
        // Column 11 counts as active when its text is "1" or, ignoring case, "true"; any other
        // text, such as "0", gives false. The column is expected to be non-null here.
        product.setActive((cursor.getString(11).equals("1") || cursor.getString(11).toLowerCase().equals("true"))?true:false);
        product.setBarcode(cursor.getString(12));
        product.setLocationId(cursor.getInt(13));
        product.setImagePath(cursor.getString(14));
        product.setPdfPath(cursor.getString(15));
        product.setUnitId(cursor.getInt(16));
        cursor.close();
        return product;
      }
    
    
    
    /**
     * Returns the number of product rows deleted.
     */
    public int deleteProduit(int index){
		 String where="id_produit = "+index+"" ;
		 return database.delete("t_produit",where,null);
	}
    
    
    /**
     * Only the name is written. The row comes from index, and the return value is the count of
     * changed rows.
     */
    public int updateCategorie(int index,Categorie categorie){
	     ContentValues updateValues = new ContentValues();	     
	     updateValues.put("name_categorie", categorie.getName());
		 String where="id_categorie = " + index ;
		 return database.update("t_categorie",updateValues,where,null);
	}
    
        
    /**
     * Writes every product column except the id, choosing the row by index. The same column set is
     * used by insertProduit.
     */
    public int updateProduit(int index,Product produit){
	     ContentValues updateValues = new ContentValues();	     
	     updateValues.put("id_categorie_produit", produit.getCategoryId());
	     updateValues.put("id_provider", produit.getProviderId());
	     updateValues.put("ref_produit", produit.getReference());
	     updateValues.put("name_produit", produit.getName());
	     updateValues.put("pua_produit", produit.getPurchasePrice());
	     updateValues.put("puv_produit", produit.getUnitPrice());
	     updateValues.put("qt_produit", produit.getDefaultQuantity());
	     updateValues.put("desc_produit", produit.getDescription());
	     updateValues.put("qt_stock_produit", produit.getStockQuantity());
	     updateValues.put("qt_stock_min_produit", produit.getMinStockQuantity());
	     updateValues.put("stock_actif_produit", produit.isActive());
	     updateValues.put("code_barre_produit", produit.getBarcode());
	     updateValues.put("id_emplacement_produit", produit.getLocationId());
	     updateValues.put("path_photo_produit", produit.getImagePath());
	     updateValues.put("path_fiche_pdf_produit", produit.getPdfPath());
	     updateValues.put("id_unite_produit", produit.getUnitId());
		 String where="id_produit = " + index ;
		 return database.update("t_produit",updateValues,where,null);
	}
    
    /**
     * Maps category id to product count. Example: three products in category 2 and one in category
     * 5 give {2=3, 5=1}. An empty product table gives an empty Hashtable.
     */
    public Hashtable getProductCountByCategorie(){
    	Cursor cursor;
  		String sql1="SELECT id_categorie_produit ,COUNT(id_produit)  FROM t_produit GROUP BY id_categorie_produit "; 
  		cursor = database.rawQuery(sql1, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return  new Hashtable();
		}else{			
			Hashtable map = new Hashtable();		
			cursor.moveToFirst();
			do {
			    map.put( cursor.getInt(0), cursor.getInt(1));
			} while (cursor.moveToNext());   
			cursor.close();
			return map;
		}
    }
    
    /**
     * Unlike searchProducts, this returns null rather than an empty list when there are no
     * categories, so callers must check for null.
     */
    public ArrayList getCategories() {
        Cursor cursor = database.query("t_categorie",
		         new String[] { "id_categorie" , "name_categorie"},
		         null, null, null, null, null);
        if (cursor.getCount() == 0) {
          cursor.close();
          return null;
        }
        ArrayList  list = new ArrayList();
        cursor.moveToFirst();
        Categorie categorie;
        do{
        	categorie = new Categorie();
        	categorie.setId(cursor.getInt(0));
        	categorie.setName(cursor.getString(1));
        	list.add(categorie);
        }while (cursor.moveToNext());
        cursor.close();
        return list;
    }
    
    /**
     * In a UNION, ORDER BY applies to the whole result. The synthetic 0 row is therefore sorted by
     * its label among the category names and is not guaranteed to come first.
     */
    public Cursor getCategorieCursor(boolean emptyLine,String  allText ){
		String sql="";
		Cursor cursor;
		if(emptyLine){
			sql="select 0 as _id,0 as id_categorie ,'"+allText+"' as name_categorie  UNION ";
		}
		sql+=" select id_categorie as _id,id_categorie ,name_categorie FROM t_categorie ORDER BY name_categorie ASC;";
		cursor = database.rawQuery(sql,null);
		return cursor;
	 }
    
    
    /**
     * With lowStock 1, only active products with stock at or below their minimum are kept. The
     * INNER JOIN drops products whose category id matches no category. Keys are product ids and
     * values are category names.
     */
    public Hashtable getProductCategorieMap(int lowStock) {
		String whereFilter="";
		if (lowStock==1){
	  		whereFilter += " WHERE p.stock_actif_produit = '1' AND p.qt_stock_produit <= p.qt_stock_min_produit";
	  	}
  		String sql1="SELECT p.id_produit ,c.name_categorie FROM t_produit p INNER JOIN t_categorie c ON p.id_categorie_produit = c.id_categorie "+whereFilter;
  		Cursor cursor = database.rawQuery(sql1, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return  new Hashtable();
		}else{			
			Hashtable map = new Hashtable();		
			cursor.moveToFirst();
			do {
			    map.put( cursor.getInt(0), cursor.getString(1));
			} while (cursor.moveToNext());   
			cursor.close();
			return map;
		}
	}
    
    /**
     * Values join reference and name with "--", so ref "A12" and name "Bolt" give "A12--Bolt". In
     * SQL, concatenating a NULL part yields NULL.
     */
    public Hashtable getProductRefMap() {
  		String sql1="SELECT id_produit ,ref_produit || '--' || name_produit FROM t_produit";
  		Cursor cursor = database.rawQuery(sql1, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return  new Hashtable();
		}else{			
			Hashtable map = new Hashtable();		
			cursor.moveToFirst();
			do {
			    map.put( cursor.getInt(0), cursor.getString(1));
			} while (cursor.moveToNext());   
			cursor.close();
			return map;
		}
	}
    
    
    /**
     * Filters combine with AND. lowStock 1 limits to active low-stock products, providerId 0 and
     * categorieId 0 mean no filter on that field, and the keyword matches as a substring on name,
     * reference, category and provider name. The base condition id >= 0 lets every added filter
     * begin with AND. Left joins keep products that have no category or provider. Results are
     * sorted by category name, then product name.
     */
    public ArrayList searchProducts(String keyword,int lowStock,int providerId,int categorieId) {
    	  String sql="";
    	  String whereFilter="p.id_produit >= 0 ";
    	  if (lowStock==1){
    		  whereFilter += " AND p.stock_actif_produit = '1' AND p.qt_stock_produit <= p.qt_stock_min_produit";
    	  }
    	  if(!AppUtils.emptyToDefault(keyword, "").equals("")){
    		  // The barcode test uses LIKE without % wildcards, so it matches only the whole
    		  // barcode. Each quote is doubled, so the keyword l'eau becomes l''eau inside the
    		  // literal.
    		  whereFilter += " AND (p.name_produit LIKE '%"+keyword.replace("'", "''")+"%'  OR p.ref_produit LIKE '%"+keyword.replace("'", "''")+"%'  OR p.code_barre_produit LIKE '"+keyword.replace("'", "''")+"'  OR c.name_categorie LIKE '%"+keyword.replace("'", "''")+"%'  OR s.name_customer LIKE '%"+keyword.replace("'", "''")+"%') ";
    	  }
    	  if(providerId!=0){
    		  whereFilter += " AND p.id_provider = "+providerId;
    	  } 
    	  sql+= "SELECT p.id_produit, p.id_categorie_produit, p.id_provider, p.ref_produit,  p.name_produit,  p.pua_produit,  p.puv_produit,  p.qt_produit,  p.desc_produit, " +
			  		" p.qt_stock_produit,  p.qt_stock_min_produit,  p.stock_actif_produit,  p.code_barre_produit,  p.id_emplacement_produit,  p.path_photo_produit,  p.path_fiche_pdf_produit,  p.id_unite_produit " +
			  	"FROM t_produit p  " +
			  	"LEFT OUTER JOIN t_categorie c ON p.id_categorie_produit = c.id_categorie " +
			  	"LEFT OUTER JOIN t_customer s ON p.id_provider = s.id_customer " +
			  	"WHERE "+(categorieId != 0? whereFilter+" AND p.id_categorie_produit = "+categorieId:whereFilter)+"  ORDER BY c.name_categorie ASC, p.name_produit ASC";		
		  Cursor cursor = database.rawQuery(sql,null);
		  ArrayList   list = new ArrayList();
		  // An empty result returns an empty list, never null.
		  if (cursor.getCount() == 0) {
			  cursor.close();
			  return list;
	      }
	      cursor.moveToFirst();
	      Product  produit;
	      // Uses the same index-to-field mapping as readProduit, but reads every row. The SELECT
	      // order above must stay aligned with these indexes.
	      do {
	    	    produit = new Product();
	    	    produit.setProductId(cursor.getInt(0));
	    	    produit.setCategoryId(cursor.getInt(1));
	    	    produit.setProviderId(cursor.getInt(2));
	    	    produit.setReference(cursor.getString(3));
	    	    produit.setName(cursor.getString(4));
	    	    produit.setPurchasePrice(cursor.getFloat(5));
	    	    produit.setUnitPrice(cursor.getFloat(6));
	    	    produit.setDefaultQuantity(cursor.getFloat(7));
	    	    produit.setDescription(cursor.getString(8));
	    	    produit.setStockQuantity(cursor.getFloat(9));
	    	    produit.setMinStockQuantity(cursor.getFloat(10));
	    	    produit.setActive((cursor.getString(11).equals("1") || cursor.getString(11).toLowerCase().equals("true"))?true:false);
	    	    produit.setBarcode(cursor.getString(12));
	    	    produit.setLocationId(cursor.getInt(13));
	    	    produit.setImagePath(cursor.getString(14));
	    	    produit.setPdfPath(cursor.getString(15));
	    	    produit.setUnitId(cursor.getInt(16));
	            list.add(produit);
	      } while (cursor.moveToNext());   
	      cursor.close();
	      return list;
     }
    
    
    /**
     * Applies the same filters and ordering as searchProducts, but selects 15 display columns,
     * including category id and name and the provider's name, with p.id_produit at index 0. The
     * caller owns the returned cursor.
     */
    public Cursor searchProductsCursor(String keyword,int lowStock,int providerId,int categorieId) {
    	  String sql="";
    	  String whereFilter="p.id_produit >= 0 ";
    	  if (lowStock==1){
    		  whereFilter += " AND p.stock_actif_produit = '1' AND p.qt_stock_produit <= p.qt_stock_min_produit";
    	  }
    	  if(!AppUtils.emptyToDefault(keyword, "").equals("")){
    		  whereFilter += " AND (p.name_produit LIKE '%"+keyword.replace("'", "''")+"%'  OR p.ref_produit LIKE '%"+keyword.replace("'", "''")+"%'  OR p.code_barre_produit LIKE '"+keyword.replace("'", "''")+"'  OR c.name_categorie LIKE '%"+keyword.replace("'", "''")+"%'  OR s.name_customer LIKE '%"+keyword.replace("'", "''")+"%') ";
    	  }
    	  if(providerId!=0){
    		  whereFilter += " AND p.id_provider = "+providerId;
    	  } 
    	  sql+= "SELECT p.id_produit, p.ref_produit,  p.name_produit,  p.pua_produit,  p.puv_produit, " +
			  	 " p.desc_produit,  p.qt_stock_produit,  p.qt_stock_min_produit,  p.code_barre_produit,  p.id_emplacement_produit,  " +
			  	 " p.stock_actif_produit,  c.id_categorie,  c.name_categorie,  p.id_provider,  s.name_customer  " +
			  	"FROM t_produit p  " +
			  	"LEFT OUTER JOIN t_categorie c ON p.id_categorie_produit = c.id_categorie " +
			  	"LEFT OUTER JOIN t_customer s ON p.id_provider = s.id_customer " +
			  	"WHERE "+(categorieId != 0? whereFilter+" AND p.id_categorie_produit = "+categorieId:whereFilter)+"  ORDER BY c.name_categorie ASC, p.name_produit ASC";		
		  return  database.rawQuery(sql,null);
      }
    
    
    /**
     * The label column is "ref--name". The ORDER BY on name_produit refers to this combined alias,
     * so rows sort by reference first: "A12--Bolt" comes before "B01--Anchor".
     */
    public Cursor getProductCursor(boolean emptyLine,String  allText ){
		String sql="";
		Cursor cursor;
		if(emptyLine){
			sql="select 0 as _id,0 as id_produit ,'"+allText+"' as name_produit  UNION ";
		}
		sql+=" select id_produit as _id,id_produit ,ref_produit || '--' || name_produit as name_produit FROM t_produit ORDER BY name_produit ASC;";
		cursor = database.rawQuery(sql,null);
		return cursor;
	 }
    
    /**
     * search must be non-null. It is matched as a substring on name, reference and category, and
     * as an exact match on barcode. categorieId 0 skips the category filter, and emptyLine adds
     * the 0 row labelled allText.
     */
    public Cursor searchProductCursor(boolean emptyLine,int categorieId,String  allText,String search ){
    	  String whereFilter=" WHERE (p.name_produit LIKE '%"+search.replace("'", "''")+"%' OR p.ref_produit LIKE '%"+search.replace("'", "''")+"%' OR p.code_barre_produit LIKE '"+search.replace("'", "''")+"' OR c.name_categorie LIKE '%"+search.replace("'", "''")+"%') ";
    	  String sql;Cursor cursor;
    	  if(categorieId!=0){
    		  whereFilter+= " AND id_categorie_produit = "+categorieId;
    	  }
    	  sql="";
    	  if(emptyLine){
    		  sql+= "select 0 as _id,0 as id_produit ,'"+allText+"' as name_produit  UNION ";  
    	  }
    	  sql+=" select p.id_produit as _id,p.id_produit ,p.ref_produit || '--' || p.name_produit FROM t_produit p LEFT OUTER JOIN t_categorie c ON p.id_categorie_produit = c.id_categorie"+whereFilter+" ORDER BY name_produit ASC;";
    	  cursor = database.rawQuery(sql,null);
    	  return cursor;
    }
    
    /**
     * Uses the same low-stock condition as the searches. It returns true as soon as at least one
     * active product is at or below its minimum, and closes the cursor before returning.
     */
    public boolean hasLowStock(){
    	Cursor cursor;
  	    String sql="SELECT p.id_produit  FROM t_produit p WHERE  p.stock_actif_produit = '1' AND p.qt_stock_produit <= p.qt_stock_min_produit";
  	    cursor=database.rawQuery(sql, null);
	    boolean found=(cursor.getCount() > 0);
	    cursor.close();			
	    return found;
  }
    
   
    
    /**
     * Sets the category to NULL on every product in category id. Running this before
     * deleteCategorie leaves no product pointing at the removed id.
     */
    public void clearCategorieOfProducts(int id){
  	    String upSql = "" +
  	    			"UPDATE t_produit "+
  	    			"SET id_categorie_produit = null "+
  	    			"WHERE id_categorie_produit = "+id+" ;";
  	    database.execSQL(upSql);
    }
    /**
     * The null checks make close() harmless when open() was never called.
     */
    public void close() {
        if(database!=null) database.close(); 
        if(dbHelper!=null) dbHelper.close();
    }

    
    /**
     * Returns null when no category has this id.
     */
    public Categorie getCategorie(int id) {
      Cursor cursor = database.query("t_categorie", 
		  new String[] { "id_categorie", "name_categorie" },
		  "id_categorie = "+id, null, null, null,null);
        return readCategorie(cursor);
    }
    
    /**
     * Matches the exact name, with quotes doubled. Only the first match is read, and the result is
     * null when there is none.
     */
    public Categorie findCategorie(String name) {
    	Cursor cursor = database.query("t_categorie", 
  			  new String[] { "id_categorie", "name_categorie" },
  			  "name_categorie = '"+name.replace("'", "''")+"'", null, null, null,null);
        return readCategorie(cursor);
    }
    
    
    /**
     * providerId 0 gives a null where clause, so every product is counted. Any other value counts
     * only that provider's products. The count comes from the cursor's row count.
     */
    public int countProductsByProvider(int providerId){
    	String where=providerId!=0?"id_provider = "+providerId+" ":null;
  	    Cursor cursor = database.query("t_produit", 
  			  new String[] { "id_produit", "ref_produit"},
  			  where, null, null, null,null);
  	    int count = cursor.getCount();
  	    cursor.close();
  	    return count;
  }
    
    // Row index of the given id in the cursor's first column, or -1.
    public int findPosition(int id,Cursor cursor){
  	    boolean found=false;
  	    int i=0;
  	    // An empty cursor returns -1 before any column is read.
  	    if (!cursor.moveToFirst()) return -1;
  	    do{
  		    if (cursor.getInt(0)==(id)){
  		    	found=true;
  		    	break;
  		    }
  		    // i counts rows from the first, so a match on the third row returns 2. On a match the
  		    // cursor is left on that row.
  		    i++;
  	    }while (cursor.moveToNext());
  	    if (found) return i;
  		return -1;
  	}
    
    /**
     * Works the same way as findPosition: it returns the zero-based row of id in column 0, or -1
     * when the id is absent or the cursor is empty.
     */
    public int findPosition2(int id,Cursor cursor){
  	    boolean found=false;
  	    int i=0;
  	    if (!cursor.moveToFirst()) return -1;
  	    do{
  		    if (cursor.getInt(0)==(id)){
  		    	found=true;
  		    	break;
  		    }
  		    i++;
  	    }while (cursor.moveToNext());
  	    if (found) return i;
  		return -1;
  	}
    
    /**
     * Sorting by id descending with limit 1 returns the category with the highest id. The result
     * is null when the table is empty.
     */
    public Categorie getLastCategorie() {
        Cursor cursor = database.query("t_categorie",
		         new String[] { "id_categorie" , "name_categorie"},
		         null, null, null, null, "id_categorie DESC","1");
        
        return readCategorie(cursor);
    }
   
    /**
     * The MAX aggregate always yields exactly one row, so moveToFirst succeeds even on an empty
     * table; in that case the value in the row is NULL.
     */
    public int getMaxProductId(){
		 int max=0;
		 Cursor cursor;
		 String sql="select MAX(id_produit) FROM t_produit ;";
		 cursor = database.rawQuery(sql,null);		
		 if(cursor != null){
			 cursor.moveToFirst();
			 max=cursor.getInt(0);
			 cursor.close();
		 }
		 return max;
    }
    
    /**
     * This projection order is the one readProduit relies on. The result is null when the id is
     * absent.
     */
    public Product getProduit(int id) {
        Cursor cursor = database.query("t_produit", 
		    new String[] { "id_produit", "id_categorie_produit", "id_provider", "ref_produit", "name_produit", "pua_produit", "puv_produit", "qt_produit", 
        				 "desc_produit", "qt_stock_produit", "qt_stock_min_produit", "stock_actif_produit", "code_barre_produit", "id_emplacement_produit", "path_photo_produit",
        				 "path_fiche_pdf_produit","id_unite_produit"},
		    "id_produit = "+id+"", null, null, null,null);
        
        return readProduit(cursor);
    }
    
    /**
     * Returns the new row id assigned by the database, or -1 if the insert fails.
     */
    public long insertCategorie(Categorie categorie) {
	    ContentValues insertValues = new ContentValues(); 
	    insertValues.put("name_categorie", categorie.getName());	  
	    return database.insert("t_categorie",null, insertValues);	
	}
    
    
    
    /**
     * Writes the same columns as updateProduit and leaves id_produit for the database to assign.
     * It returns the new row id, or -1 on failure.
     */
    public long insertProduit(Product produit) {
    	ContentValues insertValues = new ContentValues();
	    insertValues.put("id_categorie_produit", produit.getCategoryId());
	    insertValues.put("id_provider", produit.getProviderId());
	    insertValues.put("ref_produit", produit.getReference());
	    insertValues.put("name_produit", produit.getName());	  
	    insertValues.put("pua_produit", produit.getPurchasePrice());
	    insertValues.put("puv_produit", produit.getUnitPrice());
	    insertValues.put("qt_produit", produit.getDefaultQuantity());
	    insertValues.put("desc_produit", produit.getDescription());
	    insertValues.put("qt_stock_produit", produit.getStockQuantity());
	    insertValues.put("qt_stock_min_produit", produit.getMinStockQuantity());
	    insertValues.put("stock_actif_produit", produit.isActive());
	    insertValues.put("code_barre_produit", produit.getBarcode());	
	    insertValues.put("id_emplacement_produit", produit.getLocationId());	
	    insertValues.put("path_photo_produit", produit.getImagePath());
	    insertValues.put("path_fiche_pdf_produit", produit.getPdfPath());
	    insertValues.put("id_unite_produit", produit.getUnitId());
	    return database.insert("t_produit",null, insertValues);		
	}
    
    /**
     * Only the category row is removed. Products that still reference it keep the id unless
     * clearCategorieOfProducts is run first.
     */
    public int deleteCategorie(int index){
		 String where="id_categorie = "+index ;
		 return database.delete("t_categorie",where,null);
	}
    
  }
