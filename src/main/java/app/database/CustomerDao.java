/*
 * Stores and queries customer rows in t_customer, mapping the fifteen columns to Customer objects,
 * lists, an id-to-name map, or a Cursor plus a lookup of a row's position in it. open() assigns
 * the db handle and must precede any other call; close() releases the handle and the helper. Every
 * list, search, map and cursor query keeps only rows with id_customer above 1, while getCustomer
 * reads any id. Optional filters by customer type, where 0 means no filter, and by text on name or
 * city are spliced into the WHERE clause as SQL text.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;

import app.customer.Customer;

public class CustomerDao 
{

	private SQLiteDatabase db;
	private DatabaseHelper helper;

	public CustomerDao(Context context) 
	{
		helper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
	}
	/**
	 * Fills a Customer from the first row by positions 0 to 14, matching the projection in
	 * getCustomer, and closes the cursor; returns null when no row matched.
	 */
	private Customer readCustomer(Cursor cursor)
	{
		if(cursor.getCount() == 0) { cursor.close(); return null; }
		cursor.moveToFirst();

		Customer customer = new Customer();
		customer.setId(cursor.getInt(0));

		customer.setName(cursor.getString(1));

		customer.setAddress(cursor.getString(2));
		customer.setPhone(cursor.getString(3));
		customer.setFax(cursor.getString(4));
		customer.setReference(cursor.getString(5));
		customer.setEmail(cursor.getString(6));
		customer.setWebsite(cursor.getString(7));
		customer.setTypeId(cursor.getInt(8));
		customer.setDeliveryAddress(cursor.getString(9));
		customer.setInfo1(cursor.getString(10));
		customer.setZipCode(cursor.getString(11));
		customer.setCity(cursor.getString(12));
		customer.setCountry(cursor.getString(13));
		customer.setComment(cursor.getString(14));

		cursor.close();
		return customer;
	}

	/**
	 * A nonzero filterId_type_customer adds a type condition after the base clause, whose trailing
	 * space keeps the two parts apart: for type 3 the WHERE becomes id_customer > 1 AND
	 * id_type_customer = 3. Unlike the account list, an empty result returns an empty list, not
	 * null.
	 */
	public ArrayList getCustomers(int filterId_type_customer) 
	{
		String mquery="";
		if(filterId_type_customer!=0)
			mquery="AND id_type_customer = "+filterId_type_customer;
		Cursor cur= db.query("t_customer", new String[] 
				{	"id_customer",
				"name_customer",
				"adresse_customer", 
				"tel_customer", 
				"fax_customer", 	
				"ref_customer", 
				"email_customer", 
				"web_customer",
				"id_type_customer",
				"adresse_livraison", 
				"info1_customer", 
				"zipcode_customer",
				"city_customer",
				"country_customer",
				"comment_customer" 
				}, "id_customer > 1 "
				+mquery,  null, null, null, "name_customer ASC");

		ArrayList elements = new ArrayList();

		if(cur.getCount()==0){ cur.close(); return elements ;}

		cur.moveToFirst();
		do 
		{
			Customer element = new Customer();
			element.setId(cur.getInt(0));
			element.setName(cur.getString(1));
			element.setAddress(cur.getString(2));
			element.setPhone(cur.getString(3));
			element.setFax(cur.getString(4));	
			element.setReference(cur.getString(5));
			element.setEmail(cur.getString(6));
			element.setWebsite(cur.getString(7));	
			element.setTypeId(cur.getInt(8));
			element.setDeliveryAddress(cur.getString(9));
			element.setInfo1(cur.getString(10));
			element.setZipCode(cur.getString(11));
			element.setCity(cur.getString(12));
			element.setCountry(cur.getString(13));
			element.setComment(cur.getString(14));

			elements.add(element);
		}
		while (cur.moveToNext());
		cur.close();
		return elements;
	}
	/**
	 * Matches search as a substring of name or city with LIKE '%…%', with quotes doubled. SQLite's
	 * LIKE ignores ASCII case, and an empty search matches every row whose name or city is not
	 * null. The row mapping repeats the one in getCustomers and must stay in step with the
	 * projection.
	 */
	public ArrayList searchCustomers(String search, int filterId_type_customer) 
	{
		String mquery="";
		if(filterId_type_customer!=0)
			mquery=" AND id_type_customer = "+filterId_type_customer;
		Cursor cur= db.query("t_customer", new String[] 
				{	"id_customer",
				"name_customer",
				"adresse_customer", 
				"tel_customer", 
				"fax_customer", 	
				"ref_customer", 
				"email_customer", 
				"web_customer",
				"id_type_customer",
				"adresse_livraison", 
				"info1_customer", 
				"zipcode_customer",
				"city_customer",
				"country_customer",
				"comment_customer" 
				}, "id_customer > 1 "
				+"AND ( name_customer LIKE '%"+search.replace("'", "''")+"%' OR city_customer LIKE '%"+search.replace("'", "''")+"%' ) "
						+mquery,  null, null, null, "name_customer ASC");

		ArrayList elements = new ArrayList();

		if(cur.getCount()==0){ cur.close(); return elements ;}

		cur.moveToFirst();
		do 
		{
			Customer element = new Customer();
			element.setId(cur.getInt(0));
			element.setName(cur.getString(1));
			element.setAddress(cur.getString(2));
			element.setPhone(cur.getString(3));
			element.setFax(cur.getString(4));	
			element.setReference(cur.getString(5));
			element.setEmail(cur.getString(6));
			element.setWebsite(cur.getString(7));	
			element.setTypeId(cur.getInt(8));
			element.setDeliveryAddress(cur.getString(9));
			element.setInfo1(cur.getString(10));
			element.setZipCode(cur.getString(11));
			element.setCity(cur.getString(12));
			element.setCountry(cur.getString(13));
			element.setComment(cur.getString(14));

			elements.add(element);
		}
		while (cur.moveToNext());
		cur.close();
		return elements;
	}
	/**
	 * Applies the same filter as getCustomers but keeps only id and name. Although the query is
	 * ordered by name, a Hashtable keeps no order, so callers get the entries unordered; an empty
	 * result gives an empty map.
	 */
	public Hashtable getCustomerNameMap(int filterId_type_customer) 
	{
		String mwhere="id_customer > 1 ";
		if(filterId_type_customer!=0)
			mwhere=mwhere+" AND id_type_customer = "+filterId_type_customer;
		Cursor cursor = db.query("t_customer",new String[] 
		    		  				{ "id_customer", 
		    		  				"name_customer",
		    		  				"adresse_customer", 
		    		  				"tel_customer", 
		    		  				"fax_customer", 	
		    		  				"ref_customer", 
		    		  				"email_customer", 
		    		  				"web_customer",
		    		  				"id_type_customer",
		    		  				"adresse_livraison", 
		    		  				"info1_customer", 
		    		  				"zipcode_customer",
		    		  				"city_customer",
		    		  				"country_customer",
		    		  				"comment_customer" 
		    		  }, mwhere, null, null, null, "name_customer ASC");

		int count = cursor.getCount();
		if(count==0) { cursor.close(); return new Hashtable(); }

		Hashtable customerHash = new  Hashtable();

		cursor.moveToFirst();
		do
		{
			customerHash.put(cursor.getInt(0) //id
					,cursor.getString(1) //name
					);
		}
		while (cursor.moveToNext());
		cursor.close();
		return customerHash;
	}

	/**
	 * Builds a four-column cursor (_id, id_customer, name_customer, adresse_customer) for list
	 * widgets; the caller must close it. With with0, a row with id 0 and allCaption as its name is
	 * joined by UNION and is not subject to the id_customer > 1 rule. The trailing ORDER BY sorts
	 * that row by name among the customers, and both halves must keep the same four columns in the
	 * same order.
	 */
	public Cursor getCustomerCursor(boolean with0, String allCaption, int filterId_type_customer, String filterStr) 
	{
		String mwhere="";
		if(filterId_type_customer!=0)
			mwhere=" AND id_type_customer = "+filterId_type_customer+" ";
		// a text filter replaces the type filter
		if(filterStr!=null && !filterStr.equals(""))
			mwhere=" AND (name_customer LIKE '%"+filterStr.replace("'", "''")+"%'  OR city_customer LIKE '%"+filterStr.replace("'", "''")+"%' ) ";
		String mquery="";
		if(with0)
		{

			mquery
			="select 0 as _id,0 as id_customer"
			+" ,'"+String.valueOf(allCaption).replace("'", "''")+"' as name_customer"
			+" , '' as adresse_customer"
			+" UNION "
			+" select id_customer as _id,"+
					"id_customer ,"+
					"name_customer , "+
					"adresse_customer "+

					"from t_customer " +
					"WHERE id_customer > 1 "+mwhere
					+" ORDER BY name_customer ASC;";
		}
		else
			mquery="select id_customer as _id,"+
			"id_customer ,"+
			"name_customer , "+
			"adresse_customer "+

			"from t_customer " +
			"WHERE id_customer > 1 "+mwhere
			+" ORDER BY name_customer ASC;";
		return db.rawQuery(mquery, null);
	}	

	/**
	 * Close the DB
	 */
	public void close() 
	{
		if (db != null) db.close();
		if (helper != null) helper.close();
	}
	/**
	 * Get an Customer according to the primary key.
	 * 
	 * @param pKey
	 * @return Customer
	 */
	public Customer getCustomer(int pKey) 
	{
		Cursor cursor = db.query("t_customer", 
				new String[] { 	"id_customer", 
				"name_customer", 
				"adresse_customer", 
				"tel_customer", 
				"fax_customer", 	
				"ref_customer", 
				"email_customer", 
				"web_customer",
				"id_type_customer",
				"adresse_livraison", 
				"info1_customer", 
				"zipcode_customer",
				"city_customer",
				"country_customer",
				"comment_customer" 

				}, "id_customer"
				+ " = " + pKey,null, null, null, null);

		return readCustomer(cursor);
	}

	/**
	 * Find the position in the cursor of the customer with the given id.
	 * @param pKey
	 * @param cursor
	 * @return the position, or -1 if not found
	 */
	public int indexOfCustomer(int pKey, Cursor cursor) 
	{

		int index=0;
		boolean found=false;
		if(!cursor.moveToFirst()) return -1;
		do
		{
			if(pKey==cursor.getInt(0))
			{
				found=true;
				break;
			}
			index++;
		}
		while (cursor.moveToNext());

		if(found==false) index=-1;

		return index;

	}

	/**
	 * Insert the customer into the database table.
	 * 
	 * @return primary KEY of the inserted Customer
	 */
	public long insertCustomer(Customer customer) 
	{

		// The id column is not written, so its value comes from the table; returns the new row id,
		// or -1 if the insert fails.
		ContentValues values = new ContentValues();
		values.put("name_customer", customer.getName());
		values.put("adresse_customer", customer.getAddress());
		values.put("tel_customer", customer.getPhone());
		values.put("fax_customer", customer.getFax());
		values.put("ref_customer", customer.getReference());
		values.put("email_customer", customer.getEmail());
		values.put("web_customer", customer.getWebsite());
		values.put("id_type_customer", customer.getTypeId());
		values.put("adresse_livraison", customer.getDeliveryAddress());
		values.put("info1_customer", customer.getInfo1());
		values.put("zipcode_customer", customer.getZipCode());
		values.put("city_customer", customer.getCity());
		values.put("country_customer", customer.getCountry());
		values.put("comment_customer", customer.getComment());
		return db.insert("t_customer", null, values);
	}

	public void open() 
	{
		db = helper.getWritableDatabase();
	}


	public int deleteCustomer(int pKey)
	{
		// Returns the number of rows removed, which is 0 when no row had that id.
		return db.delete("t_customer", "id_customer"
				+ " = " + pKey, null);
	}

	public int updateCustomer(int pKey, Customer customer) 
	{

		// Rewrites all fourteen non-key columns from the Customer, so any field left null in the
		// object is stored as NULL; returns the number of rows changed.
		ContentValues values = new ContentValues();

		values.put("name_customer", customer.getName());
		values.put("adresse_customer", customer.getAddress());	
		values.put("tel_customer", customer.getPhone());
		values.put("fax_customer", customer.getFax());
		values.put("ref_customer", customer.getReference());
		values.put("email_customer", customer.getEmail());
		values.put("web_customer", customer.getWebsite());
		values.put("id_type_customer", customer.getTypeId());
		values.put("adresse_livraison", customer.getDeliveryAddress());
		values.put("info1_customer", customer.getInfo1());
		values.put("zipcode_customer", customer.getZipCode());
		values.put("city_customer", customer.getCity());
		values.put("country_customer", customer.getCountry());
		values.put("comment_customer", customer.getComment());

		return db.update("t_customer", values, "id_customer"+ " = "
				+ pKey, null);

	}

}
