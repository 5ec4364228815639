/*
 * Reads, writes and aggregates orders kept in the t_commande table of an SQLite database, with
 * their lines in t_ligne_commande. A caller builds the object, calls open() to get the writable
 * database held in db, runs queries, then calls close(). Every query method uses db, so open()
 * must come first. Row readers map one fixed 26-column projection onto OrderDetails and then call
 * AppUtils.resolveLabels with the stored context, while insertCommande and updateCommande write
 * the same properties back to the same columns. An id argument of 0 means no filter, date ranges
 * compare yyyyMMdd text built from the stored value, and statistics come back either as Hashtable
 * maps or as open cursors that the caller closes.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

import app.model.OrderDetails;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.InvoiceValidity;
import app.util.PartyType;
import app.util.StatType;

public class CommandeDao {
	
	 	/**
	 	 * Opens the database file named in the constructor at schema version 9; close() closes it
	 	 * together with db.
	 	 */
	 	private DatabaseHelper dbHelper ;
	    /**
	     * Null until open() is called; every query and write goes through it, so calling any of
	     * them before open() fails.
	     */
	    private SQLiteDatabase db ;
	    /**
	     * Used to resolve labels on each OrderDetails and to load the localized names that
	     * queryTypeCommandes and queryStatTypes write into their SQL.
	     */
	    private Context context;

	    /**
	     * Only creates the helper; no database connection exists until open() runs.
	     */
	    public CommandeDao(Context context)
	    {
	        this.dbHelper = new DatabaseHelper(context,"db_enterprise_pro_manager_trial.db",null,9);
	        this.context = context;
	    }
	    
	    /**
	     * Reads a cursor built with the 26-column projection of findById, in the same column
	     * order. It closes the cursor on both the empty and the filled path, so the caller must
	     * not use the cursor afterwards.
	     */
	    private OrderDetails cursorToCommande(Cursor cursor) {
	    	

			// No matching row gives null rather than an empty order, so callers such as findById
			// must check for null.
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			// Only the first row is read; any further rows are ignored.
			cursor.moveToFirst();
			OrderDetails order = new OrderDetails();
			String _str = "1";
			
			// Indexes follow the projection order, so a column added to or moved in a query must
			// also be moved here and in the loops of listCommandes and listCommandesByDate.
			order.setOrderId(cursor.getInt(0));
			order.setCustomerId(cursor.getInt(1));
			order.setCode(cursor.getString(2));
			order.setStatus(cursor.getString(3));
			order.setOrderNumber(cursor.getInt(4));
			order.setTotalHt(cursor.getFloat(5));
			order.setTotalTtc(cursor.getFloat(6));
			order.setFooter(cursor.getString(7));
			order.setDateCommande(cursor.getString(8));
			order.setTvaId (cursor.getInt(9));
			order.setTva2Id(cursor.getInt(10));
			order.setPaymentId(cursor.getInt(11));
			order.setReference(cursor.getString(12));
			order.setPathFile(cursor.getString(13));
			order.setNameFile(cursor.getString(14));
			order.setDescription(cursor.getString(15));
			order.setDateLivraison(cursor.getString(16));
			// Column 17 is is_valide_commande. It reads as true when its text is "1" or, ignoring
			// case, "true", and as false for any other text, so both an integer flag and a text
			// flag are accepted. Column 19, to_provider, is read the same way two lines below.
			order.setDelivered((cursor.getString(17).equals(_str) || cursor.getString(17).toLowerCase().equals("true") ));  
			order.setDateMajStock(cursor.getString(18));
			order.setStockUpdated((cursor.getString(19).equals(_str) || cursor.getString(19).toLowerCase().equals("true") ));
			order.setShippingFee(cursor.getFloat(20)); 
			order.setTvaTypeId(cursor.getInt(21));
			order.setTotalNet(cursor.getFloat(22));
			order.setNote(cursor.getString(23));
			order.setStateId(cursor.getInt(24));
			order.setDiscount(cursor.getFloat(25));
			// Runs after every column has been set on the order, and before the cursor is closed.
			AppUtils.resolveLabels(context, order);
			cursor.close();
			return order;
		}
	    
	    /**
	     * Lists orders joined with their customer, highest order number first. A clientId or
	     * typeCostumer of 0 skips that filter, a stateUpdate of 2 skips the validity filter, and
	     * an empty filter skips the text search. Returns null, not an empty list, when nothing
	     * matches.
	     */
	    public ArrayList listCommandes(int clientId,int typeCostumer,int stateUpdate,String filter ) { 
			   
			ArrayList commandes = null;
			
			String whereFilter = "";
			// Filters on the customer's type column in t_customer, which is why the query joins
			// that table.
			if (typeCostumer != 0) 	 
				whereFilter+=" AND cus.id_type_customer = " + typeCostumer + " " ;
			
			if (clientId != 0) 	
				whereFilter+=" AND c.id_customer = " + clientId + " " ;
			
			// Any value other than 2 is compared as is with is_valide_commande, so 1 keeps valid
			// orders and 0 keeps the others.
			if (stateUpdate != 2)  
				whereFilter+=" AND c.is_valide_commande"+" = " + stateUpdate + " "; 
																	  
			// Single quotes in the text are doubled so the value stays inside its SQL literal; for
			// example a'b becomes a''b. Code and customer name match anywhere in the text through
			// the % wildcards. ref_customer has no wildcards and must match as a whole, with
			// LIKE's case folding for ASCII letters.
			if (!AppUtils.emptyToDefault(filter, "").equals(""))
				whereFilter+=" AND (c.code_commande LIKE '%"+filter.replace("'", "''") + "%'  " +	
							 " OR cus.name_customer LIKE '%" + filter.replace("'", "''") + "%'  " +
							 " OR cus.ref_customer LIKE '" + filter.replace("'", "''") + "' ) " ;	

			
			// The inner join drops any order whose customer row is missing. The IS NOT NULL test
			// gives the WHERE clause a first term, so each filter fragment can begin with AND.
			String mCommand = " SELECT c.id_commande"	 		//0
							  + ",c.id_customer"				//1
				   			  + ",c.code_commande"	 	   		//2
				   			  + ",c.date_create_commande"		//3
				   			  + ",c.num_commande"	 			//4
				   			  + ",c.total_ht_commande"	 		//5
				   			  + ",c.total_ttc_commande"			//6
				   			  + ",c.footer_commande" 			//7
				   			  + ",c.date_commande" 				//8
				   			  + ",c.id_tva_commande"			//9
				   			  + ",c.id_tva2_commande"			//10
				   			  + ",c.id_type_paiement_commande"	//11
				   			  + ",c.date_paiement_commande"		//12
				   			  + ",c.path_file_pdf"				//13
				   			  + ",c.name_file_pdf"				//14
				   			  + ",c.date_generate_pdf"			//15
				   			  + ",c.date_livraison_commande"	//16
				   			  + ",c.is_valide_commande"			//17
				   			  + ",c.date_maj_stock"				//18
				   			  + ",c.to_provider"				//19
				   			  + ",c.frais_port"					//20
				   			  + ",c.id_type_commande"			//21
				   			  + ",c.total_net_commande"			//22 
				   			  + ",c.path_signature_commande"    //23
				   			  + ",c.id_state_commande"          //24
				   			  + ",c.remise_commande"            //25
				   			  	
								+ " FROM t_commande c "  
									+ " INNER JOIN t_customer cus "
										+ " ON cus.id_customer"
										+ " = c.id_customer"
								+ " WHERE c.id_commande IS NOT NULL "
									+ whereFilter			
								+ " ORDER BY c.num_commande"
								+ " DESC " ;							


			// No bound arguments are passed, because every filter value is already written into
			// the SQL text.
			Cursor cursor = db.rawQuery(mCommand, null);
			// The empty case closes the cursor and returns null before any list is built.
			if (cursor.getCount()==0) {
				cursor.close();
				return null;
			}
			commandes = new ArrayList();
			cursor.moveToFirst();

			String _str = "1";
			
			// Uses the same column-to-property mapping as cursorToCommande, creating one
			// OrderDetails per row and adding them in the descending number order of the query.
			do {
		      
				OrderDetails order = new OrderDetails();
		    	order.setOrderId(cursor.getInt(0));
		    	order.setCustomerId(cursor.getInt(1));
		    	order.setCode(cursor.getString(2));
		    	order.setStatus(cursor.getString(3));
		    	order.setOrderNumber(cursor.getInt(4));
		    	order.setTotalHt(cursor.getFloat(5));
		    	order.setTotalTtc(cursor.getFloat(6));
		    	order.setFooter(cursor.getString(7));
		    	order.setDateCommande(cursor.getString(8));
		    	order.setTvaId (cursor.getInt(9));
		    	order.setTva2Id(cursor.getInt(10));
				order.setPaymentId(cursor.getInt(11));
				order.setReference(cursor.getString(12));
				order.setPathFile(cursor.getString(13));
				order.setNameFile(cursor.getString(14));
				order.setDescription(cursor.getString(15));
				order.setDateLivraison(cursor.getString(16));
				order.setDelivered((cursor.getString(17).equals(_str) || cursor.getString(17).toLowerCase().equals("true") ));  
				order.setDateMajStock(cursor.getString(18));
				order.setStockUpdated((cursor.getString(19).equals(_str) || cursor.getString(19).toLowerCase().equals("true") ));
				order.setShippingFee(cursor.getFloat(20)); 
				order.setTvaTypeId(cursor.getInt(21));
				order.setTotalNet(cursor.getFloat(22));
				order.setNote(cursor.getString(23));
				order.setStateId(cursor.getInt(24));
				order.setDiscount(cursor.getFloat(25));
				AppUtils.resolveLabels(context, order);
		    	commandes.add(order);
				
			} while(cursor.moveToNext()); 

			cursor.close();
			return commandes;
		}
	 
		/**
		 * Lists orders from t_commande alone, within an optional date range, ordered by order type
		 * and then by number. An empty date leaves that bound open, ids of 0 skip their filter,
		 * and valide is matched against InvoiceValidity. Returns null when no row matches.
		 */
		public ArrayList listCommandesByDate(String dateFrom,String dateTo,int idStateCmd,int idCustomer,int idTypeCmd,int valide) {
			
			ArrayList listCommandes = null;
			
			ArrayList<String> args = new ArrayList<String>();
			
			// dates are stored as dd/MM/yyyy and compared as yyyyMMdd
			if (AppUtils.nullToDefault(dateFrom, "").equals(""))
				dateFrom  = " 1 = 1 ";
			else {
				// The start bound is added to args before the end bound, matching the order of the
				// two ? placeholders in the clause.
				args.add(String.valueOf(AppUtils.reformatDate(dateFrom,"")));
				// From here on dateFrom holds the whole WHERE clause. The substr chain turns
				// stored text ab/cd/efgh into efghcdab, which sorts by date when compared as text,
				// so the bound from reformatDate must have the same digit layout for the
				// comparison to follow date order.
				dateFrom  = " 1 = 1  AND substr(date_commande,7) || substr(date_commande,4,2) || substr(date_commande,1,2) >= ? ";
			}
			// With only an end date, args holds one value and the clause has one placeholder, so
			// the two still line up.
			if (!AppUtils.nullToDefault(dateTo, "").equals("")) {
				args.add(String.valueOf(AppUtils.reformatDate(dateTo,"")));
				dateFrom += " AND substr(date_commande,7) || substr(date_commande,4,2) || substr(date_commande,1,2) <= ? ";
			}
			if (idTypeCmd != 0) 
				dateFrom += " AND id_type_commande = " + idTypeCmd + " " ;
			if (idStateCmd != 0) 
				dateFrom += " AND id_state_commande = " + idStateCmd + " " ;
			// ALL applies no filter. VALIDEE keeps rows with is_valide_commande 1, and any other
			// value keeps rows with 0.
			if (valide != InvoiceValidity.ALL.getValue())
				dateFrom += " AND is_valide_commande = " + (valide == InvoiceValidity.VALIDEE.getValue() ? 1 : 0) + " " ;

		    
			if (idCustomer != 0)
				 
				dateFrom +=  " AND id_customer = "  + idCustomer + " ";
			
			// Column names are unqualified because only t_commande is read; the projection has the
			// same order as the one cursorToCommande expects.
			Cursor c = db.query("t_commande", 
		    			new String[] {"id_commande"   			//0
			    					  ,"id_customer" 			//1
	    				   			  ,"code_commande"	 	    //2
	    				   			  ,"date_create_commande"	//3
	    				   			  ,"num_commande"	 		//4
	    				   			  ,"total_ht_commande"	 	//5
	    				   			  ,"total_ttc_commande"		//6
	    				   			  ,"footer_commande" 		//7
	    				   			  ,"date_commande" 			//8
	    				   			  ,"id_tva_commande"		//9
	    				   			  ,"id_tva2_commande"		//10
	    				   			  ,"id_type_paiement_commande"	//11
	    				   			  ,"date_paiement_commande"	//12
	    				   			  ,"path_file_pdf"			//13
	    				   			  ,"name_file_pdf"			//14
	    				   			  ,"date_generate_pdf"		//15
	    				   			  ,"date_livraison_commande" 	//16
	    				   			  ,"is_valide_commande"		//17
	    				   			  ,"date_maj_stock"	        //18
	    				   			  ,"to_provider"	          //19
	    				   			  ,"frais_port"				//20
	    				   			  ,"id_type_commande"		//21
	    				   			  ,"total_net_commande"		//22
	    				   			  ,"path_signature_commande"   //23
	    				   			  ,"id_state_commande"         //24
	    				   			  ,"remise_commande"           //25
				    			}
			    			, dateFrom ,args.toArray(new String[args.size()]), null, null, "id_type_commande ASC, num_commande ASC");
		    // No rows gives null, not an empty list.
		    if (c.getCount()==0) {
		    	c.close();
		    	return null;
		    }
			listCommandes = new ArrayList();
			c.moveToFirst();
			
			String _str = "1";
			
			// Uses the same mapping as cursorToCommande, one OrderDetails per row, in order-type
			// and then number order.
			do {
		      
				OrderDetails order = new OrderDetails();
				order.setOrderId(c.getInt(0));
				order.setCustomerId(c.getInt(1));
				order.setCode(c.getString(2));
		    	order.setStatus(c.getString(3));
		    	order.setOrderNumber(c.getInt(4));
		    	order.setTotalHt(c.getFloat(5));
		    	order.setTotalTtc(c.getFloat(6));
		    	order.setFooter(c.getString(7));
		    	order.setDateCommande(c.getString(8));
		    	order.setTvaId (c.getInt(9));
		    	order.setTva2Id(c.getInt(10));
				order.setPaymentId(c.getInt(11));
				order.setReference(c.getString(12));
				order.setPathFile(c.getString(13));
				order.setNameFile(c.getString(14));
				order.setDescription(c.getString(15));
				order.setDateLivraison(c.getString(16));
				order.setDelivered((c.getString(17).equals(_str) || c.getString(17).toLowerCase().equals("true") ));  
				order.setDateMajStock(c.getString(18));
				order.setStockUpdated((c.getString(19).equals(_str) || c.getString(19).toLowerCase().equals("true") ));
				order.setShippingFee(c.getFloat(20)); 
				order.setTvaTypeId(c.getInt(21));
				order.setTotalNet(c.getFloat(22));
				order.setNote(c.getString(23));
		    	order.setStateId(c.getInt(24));
		    	order.setDiscount(c.getFloat(25));
		    	
		    	AppUtils.resolveLabels(context, order);
		    	listCommandes.add(order);
				
			} while(c.moveToNext()); 

			c.close();
			return listCommandes;
		}
	    
	    /**
	     * Returns an open cursor of orders joined with their lines, under the same filters as
	     * listCommandesByDate; the caller reads and closes it.
	     */
	    public Cursor queryCommandesWithLines(String dateFrom,String dateTo,int idStateCmd,int idCustomer,int idTypeCmd,int valide) {
			
			ArrayList<String> args = new ArrayList<String>();
			// Arguments are collected before the clause is built. Both steps use the same
			// emptiness tests, so the argument order still matches the placeholders.
			if (!AppUtils.nullToDefault(dateFrom, "").equals(""))
				args.add(String.valueOf(AppUtils.reformatDate(dateFrom,"")));
			if (!AppUtils.nullToDefault(dateTo, "").equals(""))
				args.add(String.valueOf(AppUtils.reformatDate(dateTo,"")));

			// Columns carry the c. prefix here because the joined line table is in the same query.
			if (AppUtils.nullToDefault(dateFrom, "").equals(""))
				dateFrom  = " 1 = 1 ";
			else
				dateFrom  = " 1 = 1  AND substr(c.date_commande,7) || substr(c.date_commande,4,2) || substr(c.date_commande,1,2) >= ? ";
			if (!AppUtils.nullToDefault(dateTo, "").equals(""))
				dateFrom += " AND substr(c.date_commande,7) || substr(c.date_commande,4,2) || substr(c.date_commande,1,2) <= ? ";
			if (idTypeCmd != 0) 
				dateFrom += " AND c.id_type_commande = " + idTypeCmd + " " ;
			if (idStateCmd != 0) 
				dateFrom += " AND c.id_state_commande = " + idStateCmd + " " ;
			if (valide != InvoiceValidity.ALL.getValue())
				dateFrom += " AND c.is_valide_commande = " + (valide == InvoiceValidity.VALIDEE.getValue() ? 1 : 0) + " " ;


			if (idCustomer != 0)
				 
				dateFrom +=  " AND c.id_customer = "  + idCustomer + " ";
			
			// The left outer join yields one row per line, and a single row with null line columns
			// for an order without lines, so order columns repeat across the rows of one order.
			// Lines come in position_ligne_commande order within each order. Columns 26 and 34
			// both return lc.id_produit.
			String mCommand = " SELECT   c.id_commande"	 		    	//0
						      + ",c.id_customer"				    	//1
							  + ",c.code_commande"	 	  		    	//2
							  + ",c.date_create_commande"		    	//3
							  + ",c.num_commande"	 			    	//4
							  + ",c.total_ht_commande"	 		    	//5
							  + ",c.total_ttc_commande"			    	//6
							  + ",c.footer_commande" 			    	//7
							  + ",c.date_commande" 				    	//8
							  + ",c.id_tva_commande"			    	//9
							  + ",c.id_tva2_commande"			    	//10
							  + ",c.id_type_paiement_commande"	    	//11
							  + ",c.date_paiement_commande"		    	//12
							  + ",c.path_file_pdf"				    	//13
							  + ",c.name_file_pdf"				    	//14
							  + ",c.date_generate_pdf"			    	//15
							  + ",c.date_livraison_commande"	    	//16
							  + ",c.is_valide_commande"			    	//17
							  + ",c.date_maj_stock"				    	//18
							  + ",c.to_provider"				    	//19
							  + ",c.frais_port"					    	//20
							  + ",c.id_type_commande"			    	//21
							  + ",c.total_net_commande"			    	//22
							  + ",c.path_signature_commande"	    	//23
							  + ",c.id_state_commande"	    			//24
							  + ",c.remise_commande"                   //25
							  
							  + ",lc.id_produit"					//26	    			
							  + ",lc.ref_ligne_commande"			//27
							  + ",lc.desc_ligne_commande"			//28
							  + ",lc.qt_ligne_commande"				//29
							  + ",lc.pu_ht_ligne_commande"			//30
							  + ",lc.remise_ligne_commande"			//31
							  + ",lc.total_ht_ligne_commande"		//32
							  + ",lc.comment_ligne_commande"		//33
							  + ",lc.id_produit"					//34
							  		  									  
									+ " FROM t_commande c "  
									
										+ " LEFT OUTER JOIN t_ligne_commande lc "
											+ " ON c.id_commande" 
											+ " = lc.id_commande"
										
									+ " WHERE "+dateFrom 
									+ " ORDER BY c.id_type_commande ASC, c.num_commande ASC, lc.position_ligne_commande ASC" ;							

			// Returned unread; the cursor stays open until the caller closes it.
			return db.rawQuery(mCommand, args.toArray(new String[args.size()])); 

		}
	
	
	    /**
	     * Maps each customer id to the sum of total_ht_commande over that customer's dated orders,
	     * optionally only for customers of one type. Returns an empty table, never null, when
	     * nothing matches.
	     */
	    public Hashtable sumHtByCustomer(int idTypeCustomer) {
	    	
		
			String whereFilter = "";
		
			
			// The customer's type is in t_customer, which the inner join brings in.
			if (idTypeCustomer != 0) 	 
				whereFilter+=" AND cus.id_type_customer = " + idTypeCustomer;
			
			Hashtable table = new Hashtable();
			
			
			// Gives one row per customer id; orders whose date_commande is null are left out of
			// the sums.
			String mCommand = " SELECT c.id_customer" 	 		//0
							  +" ,SUM(c.total_ht_commande)" 	//1
								
								+ " FROM t_commande c "  
									+ " INNER JOIN t_customer cus "
										+ " ON cus.id_customer"
										+ " = c.id_customer"
								+ " WHERE c.date_commande IS NOT NULL "
									+ whereFilter
								+ " GROUP BY c.id_customer " ;							
																				
			Cursor cursor = db.rawQuery(mCommand, null);
			// An empty result still returns the new table, so callers can look up keys without a
			// null check.
			if (cursor.getCount()==0) {
				cursor.close();
				return table;
			}
			
			cursor.moveToFirst();
			
			do {
				// Keys are autoboxed Integer ids and values are Float sums, so lookups must use an
				// Integer key.
				table.put(cursor.getInt(0), cursor.getFloat(1));
				
				
			} while(cursor.moveToNext()); 

			cursor.close();
			return table; 
		}
	    
	    /**
	     * Works like sumHtByCustomer but sums total_net_commande. It returns an Integer-to-Float
	     * table that is empty, never null, when nothing matches.
	     */
	    public Hashtable sumNetByCustomer(int idTypeCustomer) {
			
			String whereFilter = "";
		
			
			if (idTypeCustomer != 0) 	 
				whereFilter+=" AND cus.id_type_customer = " + idTypeCustomer;
			
			Hashtable table = new Hashtable();
			
			
			String mCommand = " SELECT c.id_customer" 	 		//0
							  +" ," 	
							  +" SUM(c.total_net_commande)" 	//1

								
								+ " FROM t_commande c "  
									+ " INNER JOIN t_customer cus "
										+ " ON cus.id_customer"
										+ " = c.id_customer"
								+ " WHERE c.date_commande IS NOT NULL "
									+ whereFilter
								+ " GROUP BY c.id_customer " ;							
									
			Cursor cursor = db.rawQuery(mCommand, null);
			if (cursor.getCount()==0) {
				cursor.close();
				return table;
			}
			
			cursor.moveToFirst();
			
			do {
				table.put(cursor.getInt(0), cursor.getFloat(1));
				
				
			} while(cursor.moveToNext()); 

			cursor.close();
			return table; 
		}

	    /**
	     * Counts t_commande rows under the same filters as listCommandesByDate, without loading
	     * them. An empty date leaves that bound open, ids of 0 skip their filter, and valide is
	     * matched against InvoiceValidity.
	     */
	    public int countCommandes(String dateFrom,String dateTo ,int idTypeCmd,int idStateCmd ,int idCustomer, int valide) {
			
			String whereFilter = "";
			ArrayList<String> args = new ArrayList<String>();
			
			// Each ? placeholder and its argument are added together, so the start and end bounds
			// keep their order in args.
			if (!AppUtils.nullToDefault(dateFrom, "").equals("")) {
				whereFilter  = " AND substr(date_commande,7) || substr(date_commande,4,2) || substr(date_commande,1,2) >= ? ";
				args.add(String.valueOf(AppUtils.reformatDate(dateFrom,"")));
			}
			if (!AppUtils.nullToDefault(dateTo, "").equals("")) {
				whereFilter += " AND substr(date_commande,7) || substr(date_commande,4,2) || substr(date_commande,1,2) <= ? ";
				args.add(String.valueOf(AppUtils.reformatDate(dateTo,"")));
			}
			if (idTypeCmd != 0) 
				whereFilter += " AND id_type_commande = " + idTypeCmd + " " ;
			if (idStateCmd != 0) 
				whereFilter += " AND id_state_commande = " + idStateCmd + " " ;
			if (idCustomer != 0)
				whereFilter +=  " AND id_customer = "  + idCustomer + " ";
			// For example, valide set to VALIDEE adds is_valide_commande = 1, ALL adds nothing,
			// and any other value adds is_valide_commande = 0.
			if (valide != InvoiceValidity.ALL.getValue())
				whereFilter += " AND is_valide_commande = " + (valide == InvoiceValidity.VALIDEE.getValue() ? 1 : 0) + " " ;

			
			// A COUNT query returns exactly one row, so the cursor below holds the number in
			// column 0.
			String mCommand = "SELECT COUNT(id_commande) " 
							 + " FROM t_commande"
							 + " WHERE 1 = 1 "
							 + whereFilter
							 + "  " ;
			 
			// Stays 0 if the cursor comes back empty.
			int _count = 0;					

			Cursor c = db.rawQuery(mCommand, args.toArray(new String[args.size()]));			
			if (c != null && c.getCount()>0) {
				c.moveToFirst();
				_count = c.getInt(0);
				
			}
			
			c.close();
			return _count;
		}
	    
	    /**
	     * Only valid orders with a date are included. Rows are grouped by the yyyy part of
	     * date_commande, giving year, total and count per group. A withTax of 0 sums HT totals;
	     * any other value sums net totals. Null totals count as 0. The caller must close the
	     * cursor.
	     */
	    public Cursor queryTotalsByYear(int idCustomer, int idTypeCmd,int idStateCmd,int withTax) {
	    	
			String p_total = "SUM(ifnull(total_ht_commande,0))";  

			if (withTax != 0) {
				p_total = "SUM(ifnull(total_net_commande,0))";  
			}
							
			String whereFilter = "";

			// Each non-zero id adds one AND condition; with all three at 0, every valid dated
			// order is counted in its year.
			if (idCustomer != 0)
				whereFilter = " AND id_customer = " + idCustomer + " " ;

			if (idTypeCmd != 0)
				whereFilter+= " AND id_type_commande = " + idTypeCmd + " " ;
			
			if (idStateCmd != 0)
				whereFilter+= " AND id_state_commande = " + idStateCmd + " " ;
						
			String mC_Commande = "SELECT substr(date_commande,7)"
			+ "," + p_total 
			+ ",COUNT(id_commande)" 
			
			+ " FROM t_commande"
			+ " WHERE is_valide_commande = 1 AND date_commande IS NOT NULL "
			+ whereFilter
			+ " GROUP BY substr(date_commande,7)"			
			+ " "
			;						
										
		Cursor cursor = db.rawQuery(mC_Commande, null);

		// Calling getCount makes the cursor run its query now, so the rows are filled before the
		// cursor is handed to the caller, who must close it.
		cursor.getCount();

		return cursor;
	} 

	/**
	 * Maps each day's date_commande text to its aggregate, with the aggregate read back as a
	 * string. NBR_ENTITE counts orders. Otherwise a withTax of 0 sums HT totals and any other value
	 * sums net totals. Only valid orders are included. Returns an empty table, never null, when
	 * nothing matches.
	 */
	public Hashtable totalsByDate(int statistiqType, String dateFrom, String dateTo, int idcustomer, int idStatusCommande, int idTypeCmd, int withTax) {
   		
		// sqlColumn holds the aggregate expression and lib_cmd the column it applies to.
		String sqlColumn = "";
		String lib_cmd = "" ;
		
		
		String whereFilter = "";
		ArrayList<String> args = new ArrayList<String>();

		if (idcustomer != 0)
			whereFilter = " AND id_customer = " + idcustomer + " " ;
		if (idTypeCmd != 0)
			whereFilter+= " AND id_type_commande = " + idTypeCmd + " " ;
		if (idStatusCommande != 0)
			whereFilter+= " AND id_state_commande = " + idStatusCommande + " " ;
		// Each date bound is added with its argument, keeping the placeholder order. Bounds are
		// compared as yyyyMMdd text built from the stored value, as in countCommandes.
		if (!AppUtils.emptyToDefault(dateFrom, "").equals("")) {
			whereFilter += " AND substr(date_commande,7) || substr(date_commande,4,2) || substr(date_commande,1,2) >= ? ";
			args.add(String.valueOf(AppUtils.reformatDate(dateFrom,"")));
		}
		if (!AppUtils.emptyToDefault(dateTo, "").equals("")) {
			whereFilter += " AND substr(date_commande,7) || substr(date_commande,4,2) || substr(date_commande,1,2) <= ? ";
			args.add(String.valueOf(AppUtils.reformatDate(dateTo,"")));
		}
		
		if (statistiqType == StatType.NBR_ENTITE.getValue() ) {
			lib_cmd = "id_commande";
			sqlColumn = "COUNT(" + lib_cmd + ")"
												;
		} else {
			if (withTax == 0) {
				lib_cmd = "total_ht_commande";
				sqlColumn = "SUM(ifnull(" + lib_cmd + ",0))" ;
			} else {
				lib_cmd = "total_net_commande";
				sqlColumn = "SUM(ifnull(" + lib_cmd + ",0))" ;
			}
		}
		
		// Grouping by the year, month and day parts puts every order of one day in one group. The
		// selected date_commande comes from a row of that group and becomes the map key.
		String mCommand = "SELECT date_commande"
		+ "," + sqlColumn 
	
		+ " FROM t_commande"
		+ " WHERE is_valide_commande = 1 AND date_commande IS NOT NULL "
		+ whereFilter
		+ " GROUP BY substr(date_commande,7)," 
		+ " substr(date_commande,4,2),"
		+ " substr(date_commande,1,2)" 
		
		+ " " ;

		Cursor cursor = db.rawQuery(mCommand, args.toArray(new String[args.size()]));
		// An empty result closes the cursor and returns a fresh empty table.
		if (cursor.getCount()==0) {
			cursor.close();
			return new Hashtable();
		}
		
		Hashtable table = new Hashtable();
		cursor.moveToFirst();
		do {
			// Both key and value are read as strings, so a sum comes back as SQLite's text form of
			// a number and callers must parse it.
			table.put(cursor.getString(0), cursor.getString(1));
			
		} while(cursor.moveToNext()); 

		cursor.close();
		return table;
		
		
   	}
	
	/**
	 * Gives month, total and count for the valid orders of one year. yearFilter is compared with
	 * the yyyy part of date_commande, so it must be four digits. withTax chooses HT (0) or net
	 * totals, as in queryTotalsByYear. The caller must close the cursor.
	 */
	public Cursor queryTotalsByMonth(String yearFilter, int idCustomer, int idTypeCmd,int idStateCmd,int withTax) {

		String p_total = "SUM(ifnull(total_ht_commande,0))";  

		if (withTax != 0) {
			p_total = "SUM(ifnull(total_net_commande,0))";
		}
						
		String whereFilter = "";

		if (idCustomer != 0)
			whereFilter = " AND id_customer = " + idCustomer + " " ;

		if (idTypeCmd != 0)
			whereFilter+= " AND id_type_commande = " + idTypeCmd + " " ;
		
		if (idStateCmd != 0)
			whereFilter+= " AND id_state_commande = " + idStateCmd + " " ;
					
		// The first column is the two-digit month part of the stored text. There is one row per
		// month that has matching orders, and months without any are absent rather than zero.
		String mC_Commande = "SELECT substr(date_commande,4,2)" 
		+ "," + p_total 
		+ ",COUNT(id_commande)" 
		
		+ " FROM t_commande"
		+ " WHERE is_valide_commande = 1 AND date_commande IS NOT NULL"
		+ " AND substr(date_commande,7) = ? "
		+ whereFilter
		+ " GROUP BY substr(date_commande,4,2)"			
		+ " "
		;						
									
	// The year is bound as the only argument; the id filters are written into the SQL text
	// instead.
	Cursor cursor = db.rawQuery(mC_Commande, new String[] { String.valueOf(yearFilter) });

	// As in queryTotalsByYear, getCount runs the query before the cursor is returned.
	cursor.getCount();

	return cursor;
} 
    
    /**
     * Builds a cursor of order types from literal rows, without reading any table. Customers get
     * quote, invoice and customer order, providers get provider order only, and any other
     * typeCostumer value gets all four. Each row has _id, id_type_commande and name_type_commande.
     */
    public Cursor queryTypeCommandes(boolean addAll, String title,int typeCostumer) {
    	
    	// With addAll, a first row with id 0, named by the bound title argument, is joined by
    	// UNION. Every row carries an _id column, which Android's CursorAdapter requires.
    	String _all = addAll ? "select 0 as _id"
    	+ ",0 as id_type_commande" 
    	+ " ,? as name_type_commande UNION " 
    	: "" ;
    	
    	String sql = "";
    	
    	// Labels from string resources are written between single quotes in the SQL text; only the
    	// title is bound as an argument.
    	if( typeCostumer == PartyType.CUSTOMER.getValue())
    		sql = _all+" select " + DocumentType2.QUOTE.getValue() + " as _id"
  		        + "," + DocumentType2.QUOTE.getValue() + " as id_type_commande" 
  		        + " ," + "'" + context.getString(R.string.Devis) + "' as name_type_commande  UNION " 				 			 
  		        
				+ " select " + DocumentType2.INVOICE.getValue() + " as _id"
				+ "," + DocumentType2.INVOICE.getValue() + " as id_type_commande"  
				+ " ," + "'" + context.getString(R.string.Factures) + "' as name_type_commande  UNION" 

				+ " select " + DocumentType2.ORDER_CUSTOMER.getValue() + " as _id"
				+ "," + DocumentType2.ORDER_CUSTOMER.getValue() + " as id_type_commande"  
				+ " ," + "'" + context.getString(R.string.Commandes_clients) 
				+ "' as name_type_commande"  					
				+ " ;" ;
    	else if( typeCostumer == PartyType.PROVIDER.getValue())
    		sql = _all +" select " + DocumentType2.ORDER_PROVIDER.getValue() + " as _id"
   		    	    
				+ "," + DocumentType2.ORDER_PROVIDER.getValue() + " as id_type_commande"  
				+ " ," + "'" + context.getString(R.string.Commandes_fournisseurs) 
				+ "' as name_type_commande"  					
				+ " ; " ;
   	else
   		sql = _all+" select " + DocumentType2.QUOTE.getValue() + " as _id"
		    	+ "," + DocumentType2.QUOTE.getValue() + " as id_type_commande" 
		        + " ," + "'" + context.getString(R.string.Devis) + "' as name_type_commande  UNION " 				 			 
		        
				+ " select " + DocumentType2.INVOICE.getValue() + " as _id"
				+ "," + DocumentType2.INVOICE.getValue() + " as id_type_commande"  
				+ " ," + "'" + context.getString(R.string.Factures) + "' as name_type_commande  UNION " 

				+ " select " + DocumentType2.ORDER_PROVIDER.getValue() + " as _id"
		    	    
				+ "," + DocumentType2.ORDER_PROVIDER.getValue() + " as id_type_commande"  
				+ " ," + "'" + context.getString(R.string.Commandes_fournisseurs) 
				+ "' as name_type_commande  UNION" 

				+ " select " + DocumentType2.ORDER_CUSTOMER.getValue() + " as _id"
				+ "," + DocumentType2.ORDER_CUSTOMER.getValue() + " as id_type_commande"  
				+ " ," + "'" + context.getString(R.string.Commandes_clients) 
				+ "' as name_type_commande"  					
				+ " ;" ;

     // Only the addAll row has a placeholder, so title is bound only then and no arguments are
     // passed otherwise. The caller closes the cursor.
     Cursor cursor = db.rawQuery(sql, addAll ? new String[] { String.valueOf(title) } : null);		
	 
	 return cursor;
	  
  }
    
    /**
     * Builds a cursor of the two statistic kinds, total and count, with columns _id, id and name.
     * With addAll it is preceded by a row with id 0 named by title.
     */
    public Cursor queryStatTypes(boolean addAll, String title) {

		String _all = addAll ? "select 0 as _id"
					+ ",0 as id" 
					+ " ,? as name UNION " 
									: "" ;
		// The ids come from StatType, so an id a caller gets back can be compared with
		// StatType.NBR_ENTITE, as totalsByDate does.
		String sql = _all+" select " + StatType.TOTAL_NET.getValue() + " as _id"
		
		+ "," + StatType.TOTAL_NET.getValue() + " as id" 
		+ " ," + "'" + context.getString(R.string.statistique_total) 
		+ "' as name  UNION" 

		+ " select " + StatType.NBR_ENTITE.getValue() + " as _id"
		+ "," + StatType.NBR_ENTITE.getValue() + " as id" 
		+ " ," + "'" + context.getString(R.string.StatNbr) 
		+ "' as name"  					
		+ " ;" ;

	// title is bound only when addAll put a placeholder into the SQL; the caller closes the
	// cursor.
	Cursor cursor = db.rawQuery(sql, addAll ? new String[] { String.valueOf(title) } : null);		
	 
	 return cursor;
	  
} 
    
    /**
     * Recomputes an order's totals from its lines in t_ligne_commande and stores them on the given
     * object only. Nothing is written to the database here, so updateCommande must follow to
     * persist the totals. With tva false, the tax ids are cleared and TTC equals HT.
     */
    public  void recalculateTotals(OrderDetails commande,boolean tva) {
		
		Float _totalHt = Float.valueOf(0);
		
		// A SUM aggregate returns one row even when the order has no lines.
		Cursor c = db.rawQuery("SELECT SUM(total_ht_ligne_commande) as total_ht "  
				+ " FROM t_ligne_commande" 
				+ " WHERE id_commande = " + commande.getOrderId(), null); 
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			// roundToPrecision is applied to the raw line sum before the discount is taken off.
			_totalHt = AppUtils.roundToPrecision(c.getFloat(0));
			
			// The discount is a percentage of the line total. With lines summing to 200 and a
			// discount of 10, the reduction is 20 and HT becomes 180, and each step is rounded.
			if(commande.getDiscount() != 0 )
				_totalHt = AppUtils.roundToPrecision(_totalHt - AppUtils.roundToPrecision((commande.getDiscount() * _totalHt)/100)) ;
			
			
			commande.setTotalHt(_totalHt);
			
			// resolveLabels runs first, so the order's tax data is filled in before the two tax
			// amounts are computed and added to HT.
			if (tva) {
				
				AppUtils.resolveLabels(context, commande);
				
				_totalHt = _totalHt + commande.computeTax1Amount () + commande.computeTax2Amount ();
			} else {
				// Without tax, both tax ids are reset to 0, so a later save stores the order as
				// untaxed.
				commande.setTvaId(0) ;
				commande.setTva2Id(0) ;
			}
			
			// _totalHt now holds HT plus any tax, so it becomes the TTC total.
			commande.setTotalTtc(_totalHt);
			// Net is TTC plus shipping, added as BigDecimal values built from each float's decimal
			// text so the sum follows the printed digits. For example, 180.1 and 5.2 give 185.3
			// before converting back to float.
			commande.setTotalNet(new BigDecimal(""+commande.getTotalTtc()).add(new BigDecimal(""+commande.getShippingFee())).floatValue());
		}
		
		c.close();
	}
    
    /**
     * Sets the order's number to one more than the highest num_commande in the whole table,
     * whatever the order type or customer. The number is only set on the object, not saved.
     */
    public  void assignNextNumber(OrderDetails commande) {
		
		Cursor c = db.rawQuery("SELECT MAX(num_commande) as max_num "  
				+ " FROM t_commande " 
												+ " ", null); 
		
		// MAX returns one row, so this branch runs whenever the query succeeds.
		if (c.getCount() > 0) {
			c.moveToFirst();
			commande.setOrderNumber(c.getInt(0) + 1);
		}
		
		c.close();
	}
    
    /**
     * Closes the connection and then the helper; the null checks allow close() even when open()
     * was never called.
     */
    public void close() {
    	if(db != null)
    		db.close();
    	if(dbHelper != null)
    		dbHelper.close();
    }
    
    /**
     * Loads one order by id through cursorToCommande, which closes the cursor and returns null
     * when no row has that id.
     */
    public OrderDetails  findById(int id) {
         Cursor c = db.query("t_commande", 
    			new String[] {"id_commande"   			//0
	    					  ,"id_customer" 			//1
   				   			  ,"code_commande"	 	    //2
   				   			  ,"date_create_commande"	//3
   				   			  ,"num_commande"	 		//4
   				   			  ,"total_ht_commande"	 	//5
   				   			  ,"total_ttc_commande"		//6
   				   			  ,"footer_commande" 		//7
   				   			  ,"date_commande" 			//8
   				   			  ,"id_tva_commande"		//9
   				   			  ,"id_tva2_commande"		//10
   				   			  ,"id_type_paiement_commande"	//11
   				   			  ,"date_paiement_commande"	//12
   				   			  ,"path_file_pdf"			//13
   				   			  ,"name_file_pdf"			//14
   				   			  ,"date_generate_pdf"		    //15
   				   			  ,"date_livraison_commande" 	//16
   				   			  ,"is_valide_commande"		//17
   				   			  ,"date_maj_stock"	        //18
   				   			  ,"to_provider"	            //19
   				   			  ,"frais_port"				//20
   				   			  ,"id_type_commande"		//21
   				   			  ,"total_net_commande"		//22
   				   			  ,"path_signature_commande"   //23
   				   			  ,"id_state_commande"          //24
   				   			  ,"remise_commande"          //25
    			}, "id_commande = "+ id,null, null, null,null);
          
            return cursorToCommande(c);
    }
    
    /**
     * Counts the orders of one customer, or of all customers when idCustomer is 0, because a null
     * selection means no WHERE clause.
     */
    public int countByCustomer(int idCustomer){
		String colonne = null;
		 if(idCustomer != 0)
			 colonne = "id_customer = "+ idCustomer +" " ;
		 
          // The two columns are fetched only so the rows can be counted with getCount.
          Cursor c = db.query("t_commande",new String[]{"id_commande", "code_commande"},colonne, null, null, null, null);
          int _count = c.getCount();
          c.close();
          return _count;
    }
    
    /**
     * Returns the highest id_commande, read from the single row of the MAX aggregate.
     */
    public int getMaxId (){
    	 
    	Cursor c = db.rawQuery("select MAX(id_commande) FROM t_commande ;", null);
    	
    	int _nb = 0 ;
    	
    	if (c != null ){
    		c.moveToFirst() ;
    		_nb = c.getInt(0);
    		c.close();
    	}
    	
    	return _nb;
    }
    /**
     * Builds a text summary of row counts for t_commande, t_invoice, t_produit, t_mouvement and
     * t_customer, one label:count line each, in that fixed order. The result is an empty string
     * only if the cursor has no row.
     */
    public String getCountsSummary(){
    	 Cursor c = db.rawQuery("SELECT (SELECT COUNT(id_commande) " 
				 +" FROM t_commande ), " 
				 +" (SELECT COUNT(id_invoice) " 
				 +" FROM t_invoice ), " 
				 +" (SELECT COUNT(id_produit) " 
				 +" FROM t_produit ), " 
				 +" (SELECT COUNT(id_mouvement) " 
				 +" FROM t_mouvement ), " 
				 +" (SELECT COUNT(id_customer) " 
				 +" FROM t_customer ) " 
				 , null); 
    	 
    	 
    	 String _text = "";
    	
    	if( c!= null && c.getCount() > 0) {
    		
    		c.moveToFirst();
    		// The column index picks the label, so the subqueries above must stay in this order.
    		// The first label has no leading newline, giving for example NB_C:3 followed by a
    		// newline and NB_F:0.
    		for (int i = 0; i < c.getColumnCount(); i++)  {
    			int _count = c.getInt(i);
    			
    			if (i == 0)
    				_text +="NB_C:" + _count ; 
    			if (i == 1)
    				_text +="\nNB_F:" + _count ; 
    			if (i == 2)
    				_text +="\nNB_P:" + _count ; 
    			if (i == 3)
    				_text +="\nNB_MV:" + _count ;
    			if (i == 4)
    				_text +="\nNB_CL:" + _count ;  		
    			
    		}
    		
    	}
    	 c.close();
    	return _text ;
    }
    /**
     * Inserts a new row built from the order, stamping date_create_commande with the current time.
     * It returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails. The
     * order's own id is not written.
     */
    public long insertCommande(OrderDetails commande) {    
		long id = 0;
		ContentValues value = new ContentValues();
		value.put("id_customer",commande.getCustomerId());
		value.put("code_commande",commande.getCode());
		value.put("date_create_commande",AppUtils.nowDateTime());
		value.put("num_commande",commande.getOrderNumber());
		value.put("total_ht_commande",commande.getTotalHt());
		value.put("total_ttc_commande",commande.getTotalTtc());
		value.put("id_tva_commande",commande.getTvaId());
		value.put("id_tva2_commande",commande.getTva2Id());
		value.put("id_type_paiement_commande",commande.getPaymentId());
		// Each property goes to the column that cursorToCommande reads it from, for example
		// reference into date_paiement_commande and note into path_signature_commande, so a row
		// read back gives the same values.
		value.put("date_paiement_commande",commande.getReference());
		value.put("footer_commande",commande.getFooter());
		// toString is called on the date, so the order's date must be set before inserting.
		value.put("date_commande",commande.getDateCommande().toString());
		value.put("path_file_pdf",commande.getPathFile());
		value.put("name_file_pdf",commande.getNameFile());
		value.put("date_generate_pdf",commande.getDescription());
		value.put("date_livraison_commande",commande.getDateLivraison());
		// Boolean flags are passed as Boolean values; the readers accept them back as "1" or
		// "true" text.
		value.put("is_valide_commande",commande.isDelivered());
		value.put("date_maj_stock",commande.getDateMajStock());
		value.put("to_provider",commande.isStockUpdated()); 
		value.put("frais_port",commande.getShippingFee());
		value.put("id_type_commande",commande.getTvaTypeId());
		value.put("total_net_commande",commande.getTotalNet());
		value.put("path_signature_commande",commande.getNote());
		value.put("id_state_commande",commande.getStateId());
		value.put("remise_commande", commande.getDiscount());
		id =  db.insert("t_commande", null, value);
		
		return id;
	}

    /**
     * Must be called before any query or write; it sets db to the helper's writable database.
     */
    public void open (){
        db = dbHelper.getWritableDatabase();
    }
    
    /**
     * Deletes every order of a customer one id at a time through deleteCommande, so each order's
     * lines are deleted with it.
     */
    public void deleteByCustomer(int id_customer){
		 
    	String rawQuery = "SELECT c.id_commande"	 			//0
    			  + ",c.id_customer"				//1
    			  + ",c.code_commande"	 	  		//2
    			  				
    				+ " FROM t_commande c"     	
    				+ " WHERE c.id_customer"
    				+ " = " + id_customer + " " ;  				
				
		
    	Cursor c = db.rawQuery(rawQuery, null);

    	// The null and empty checks let a customer with no orders pass without any delete.
    	if (c != null && c.getCount() != 0 ) {
    		
    		c.moveToFirst();
    		
    		do {
				deleteCommande(c.getInt(0));
					
			} while(c.moveToNext()); 
    		
    	}
    	
    	if (c != null)
    		c.close();
	}
    
    /**
     * Deletes the order's lines first and then the order. Returns the number of t_commande rows
     * removed, which is 0 when the id does not exist.
     */
    public int deleteCommande(int id){
    	
		 db.delete("t_ligne_commande","id_commande = "+id,null);
         return db.delete("t_commande","id_commande = "+id,null);
	}
    
    /**
     * Overwrites every mapped column of the row with the given id, using values from the order
     * object. Returns the number of rows changed, which is 0 when no row has that id.
     */
    public int updateCommande(int id, OrderDetails commande){
		
		int i = 0;

		ContentValues value = new ContentValues();

		value.put("id_customer",commande.getCustomerId());
		value.put("code_commande",commande.getCode());
		// date_create_commande is set to the current time on each update as well, so after any
		// save it holds the time of the latest save.
		value.put("date_create_commande",AppUtils.nowDateTime());
		value.put("num_commande",commande.getOrderNumber());
		value.put("total_ht_commande",commande.getTotalHt());
		value.put("total_ttc_commande",commande.getTotalTtc());
		value.put("footer_commande",commande.getFooter()); 
		value.put("date_commande",commande.getDateCommande().toString());
		value.put("id_tva_commande",commande.getTvaId());
		value.put("id_tva2_commande",commande.getTva2Id());
		value.put("id_type_paiement_commande",commande.getPaymentId());
		value.put("date_paiement_commande",commande.getReference());
		value.put("path_file_pdf",commande.getPathFile());
		value.put("name_file_pdf",commande.getNameFile());
		value.put("date_generate_pdf",commande.getDescription());
		value.put("date_livraison_commande",commande.getDateLivraison());
		value.put("is_valide_commande",commande.isDelivered());
		value.put("date_maj_stock",commande.getDateMajStock());
		value.put("to_provider",commande.isStockUpdated()); 
		value.put("frais_port",commande.getShippingFee());
		value.put("id_type_commande",commande.getTvaTypeId());
		value.put("total_net_commande",commande.getTotalNet());
		value.put("path_signature_commande",commande.getNote());
		value.put("id_state_commande",commande.getStateId());
		value.put("remise_commande", commande.getDiscount());
		
		 // The id parameter, not commande.getOrderId(), picks the row to change.
		 i = db.update("t_commande", value, "id_commande = "+id, null);
		
		return i;
	}    
        
}
