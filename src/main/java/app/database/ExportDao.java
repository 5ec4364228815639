/*
 * Keeps a log of exports in t_export. Each row records the date range, entity and state types,
 * file name and path, export type and entity count, plus the time it was saved. open() must be
 * called before getExports, insertExport or deleteExport, and close() releases the handle and the
 * helper.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.export.ExportParams;
import app.util.AppUtils;

public class ExportDao 
{

	private SQLiteDatabase db;
	private DatabaseHelper helper;

	public ExportDao(Context context) 
	{
		helper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
	}

	/**
	 * Returns rows in descending id order, or null rather than an empty list when the log is
	 * empty; values are read by positions 0 to 9 in projection order.
	 */
	public ArrayList getExports() 
	{
		Cursor cursor = db.query("t_export",
				new String[] { 
				"id_export"
				,"date_debut"
				,"date_fin"
				,"id_type_entity_export"
				,"id_type_etat"
				,"date_export"
				,"name_file_export"

				,"path_file_export"
				,"id_type_export"
				,"nbr_entity_export"
				},
				null, 
				null, 
				null, 
				null, 
				"id_export DESC");

		int count = cursor.getCount();
		if (count == 0) {
			cursor.close();
			return null;
		}

		ArrayList elements = new ArrayList();

		cursor.moveToFirst();
		do {
			ExportParams element = new ExportParams();

			element.setId(cursor.getInt(0));
			element.setDateBegin(cursor.getString(1));
			element.setDateEnd(cursor.getString(2));
			element.setEntityTypeId(cursor.getInt(3));
			element.setStateTypeId(cursor.getInt(4));
			element.setExportDate(cursor.getString(5));
			element.setFileName(cursor.getString(6));
			element.setFilePath(cursor.getString(7));
			element.setExportTypeId(cursor.getInt(8));
			element.setEntityCount(cursor.getInt(9));

			elements.add(element);
		} while (cursor.moveToNext());
		cursor.close();
		return elements;
	}


	/**
	 * Close the DB
	 */
	public void close() {
		if (db != null) {
			db.close();
		}
		if (helper != null) {
			helper.close();
		}
	}


	/**
	 * Insert the export into the database table.
	 * 
	 * @return primary KEY of the inserted ExportParams
	 */
	public long insertExport(ExportParams element) {
		ContentValues values = new ContentValues();

		values.put("date_debut", element.getDateBegin());
		values.put("date_fin", element.getDateEnd());
		values.put("id_type_entity_export", element.getEntityTypeId());
		values.put("id_type_etat", element.getStateTypeId());
		// The export time is always the current moment at insert, whatever the ExportParams holds.
		values.put("date_export", AppUtils.nowDateTime());
		values.put("name_file_export", element.getFileName());

		values.put("path_file_export", element.getFilePath());
		values.put("id_type_export", element.getExportTypeId());
		values.put("nbr_entity_export", element.getEntityCount());

		// Returns the new row id, or -1 if the insert fails.
		return db.insert("t_export", null, values);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}


	public int deleteExport(int pKey)
	{
		// Returns the number of rows removed, which is 0 if no row had that id.
		return db.delete("t_export", "id_export"
				+ " = " + pKey, null);
	}
}
