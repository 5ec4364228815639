/*
 * Reads and writes rows of the t_account table and turns them into Account objects, lists, an
 * id-to-name map or a raw Cursor for list widgets. Each instance owns one DatabaseHelper. open()
 * assigns the db handle, so it must run before any query or write; calling one earlier fails with
 * a NullPointerException. close() releases both the handle and the helper. Every cursor is read by
 * column position in projection order, so the projection lists and the index numbers must change
 * together.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;

import app.account.Account;

public class AccountDao 
{

	private SQLiteDatabase db;
	private DatabaseHelper helper;

	/**
	 * Uses the same file name and version as the other DAOs, so they all work on one database
	 * file; no connection is made until open().
	 */
	public AccountDao(Context context) 
	{
		helper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
	}
	/**
	 * Builds an Account from the first row only and closes the cursor on both paths, so callers
	 * must not reuse it; an empty result gives null.
	 */
	private Account readAccount(Cursor cursor)
	{
		if(cursor.getCount() == 0) { cursor.close(); return null; }
		cursor.moveToFirst();

		Account account = new Account();
		account.setId(cursor.getInt(0));
		account.setTypeId(cursor.getInt(1));

		account.setName(cursor.getString(2));
		account.setValue(cursor.getFloat(3));
		account.setDescription(cursor.getString(4));

		cursor.close();
		return account;
	}
	/**
	 * Returns null, not an empty list, when the table has no rows, so callers must check for null;
	 * rows come in descending id order.
	 */
	public ArrayList getAccounts() 
	{

		Cursor cursor = db.query("t_account",new String[] 
					{ "id_account",
					"id_type_account",
					"name_account",

					"value_account",
					"desc_account"
					}, null, null, null, null, "id_account DESC");

		int count = cursor.getCount(); if(count==0) { cursor.close(); return null; }

		ArrayList elements = new ArrayList();

		cursor.moveToFirst();
		do
		{
			Account element = new Account();
			element.setId(cursor.getInt(0));
			element.setTypeId(cursor.getInt(1));

			element.setName(cursor.getString(2));
			element.setValue(cursor.getFloat(3));
			element.setDescription(cursor.getString(4));

			elements.add(element);
		}
		while (cursor.moveToNext());
		cursor.close();
		return elements;
	}

	/**
	 * Maps each account id, boxed to Integer, to its name. With with0, a synthetic row with id 0
	 * carries allCaption, with its quotes doubled so the text stays one SQL literal (it's becomes
	 * it''s); a null caption turns into the text "null" through String.valueOf. An empty result
	 * yields an empty map rather than null.
	 */
	public Hashtable getAccountNameMap(boolean with0, String allCaption) 
	{
		String mquery="";
		if(with0)
		{
			mquery="select 0 as id_account"
					+" ,0 as id_type_account"
					+" ,'"+String.valueOf(allCaption).replace("'", "''")+"' as name_account"
					+" ,'' as value_account"
					+" ,'' as desc_account"
					+" UNION " +
					" select id_account as id_account"+
					" ,id_type_account as id_type_account"+
					" ,name_account as name_account"+
					" ,value_account as value_account"+
					" ,desc_account as desc_account"+
					" FROM t_account ;";
		}
		else
			mquery="select id_account as id_account"+
					" ,id_type_account as id_type_account"+
					" ,name_account as name_account"+
					" ,value_account as value_account"+
					" ,desc_account as desc_account"+
					" FROM t_account ;";

		Cursor cursor = db.rawQuery(mquery, null);
		int count = cursor.getCount();
		if(count==0) { cursor.close(); return new Hashtable(); }

		Hashtable accountHash = new  Hashtable();

		cursor.moveToFirst();
		do
		{
			accountHash.put(cursor.getInt(0) //id
					,cursor.getString(2) //name
					);
		}
		while (cursor.moveToNext());
		cursor.close();
		return accountHash;

	}


	/**
	 * Returns an open cursor that the caller must close. The _id alias is the column name
	 * Android's CursorAdapter needs. The final ORDER BY applies to the whole UNION, so the id-0
	 * caption row is sorted by name among the accounts rather than placed first, and UNION drops
	 * exact duplicate rows.
	 */
	public Cursor getAccountCursor(boolean with0, String allCaption) 
	{
		String mquery="";
		if(with0)
		{
			mquery
			="select 0 as _id,0 as id"
			+" ,0 as id_type_account"
			+" ,'"+String.valueOf(allCaption).replace("'", "''")+"' as name_account"
			+", '' as value_account"
			+" , '' as desc_account"

			+"  UNION ";

		}
		mquery+="select id_account as _id,"+
		"id_account as id ,"+
		"id_type_account , "+
		"name_account , "+
		"value_account , "+
		"desc_account "+

		"from t_account " +
		"ORDER BY name_account ASC;";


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
	 * Get an Account according to the primary key.
	 * 
	 * @param pKey
	 * @return Account
	 */
	public Account getAccount(int pKey) 
	{
		Cursor cursor = db.query("t_account",new String[] 
					{ "id_account",
					"id_type_account",
					"name_account",

					"value_account",
					"desc_account"
					}, "id_account"
						+ " = " + pKey,null, null, null, null);

		return readAccount(cursor);
	}




	/**
	 * Insert the account into the database table.
	 * 
	 * @return primary KEY of the inserted Account
	 */
	public long insertAccount(Account account) 
	{
		ContentValues values = new ContentValues();
		values.put("id_type_account", account.getTypeId());	
		values.put("name_account", account.getName());
		values.put("value_account", account.getValue());
		values.put("desc_account", account.getDescription());

		// The id column is not written, so its value comes from the table; insert returns the new
		// row id, or -1 if the insert fails.
		return db.insert("t_account", null, values);
	}

	public void open() 
	{
		db = helper.getWritableDatabase();
	}


	public int deleteAccount(int pKey)
	{
		return db.delete("t_account", "id_account"
				+ " = " + pKey, null);
	}

	public int updateAccount(int pKey, Account account) 
	{

		ContentValues values = new ContentValues();

		values.put("id_type_account", account.getTypeId());
		values.put("name_account", account.getName());	
		values.put("value_account", account.getValue());
		values.put("desc_account", account.getDescription());

		return db.update("t_account", values, "id_account"+ " = "
				+ pKey, null);
	}

}
