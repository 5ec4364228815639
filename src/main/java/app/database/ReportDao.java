/*
 * Reads and writes rows of t_report through a DatabaseHelper bound to one database file name and
 * schema version 9. The constructor only builds the helper and reads the FORMAT_DATE setting.
 * open() must run before getMaxId, getReport, insertReport or updateReport, because they use db
 * and only open() assigns it. close() releases both the database and the helper, and
 * cursorToReport turns a query row into a ReportData.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.report.ReportData;
import app.util.AppUtils;

public class ReportDao {

    private SQLiteDatabase db;
    private DatabaseHelper helper;
    int dateFormat;

    public ReportDao(Context context) {
        // Because the helper is given version 9, the first open() makes SQLiteOpenHelper run
        // onCreate for a new file, or onUpgrade for a file stored at a lower version.
        this.helper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);
    }

    public void close() {
        if (this.db != null)
            this.db.close();
        if (this.helper != null)
            this.helper.close();

    }

    /**
     * Returns the highest id, not a row count: with ids 1, 2 and 5 it returns 5.
     */
    public int getMaxId() {
        String MY_QUERY = "select MAX(id_report) FROM t_report ;";
        Cursor cursor = db.rawQuery(MY_QUERY, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int maxId = cursor.getInt(0);
            cursor.close();
            return maxId;
        }
        return 0;
    }

    public ReportData getReport(int id) {
        return this.cursorToReport(this.db.query("t_report", new String[]{"id_report", "date_create_report", "title_report", "description_report", "date_export_report"}, "id_report = " + id, (String[]) null, (String) null, (String) null, (String) null));
    }

    public long insertReport(ReportData event) {
        ContentValues cv = new ContentValues();
        cv.put("date_create_report", event.getName());
        cv.put("title_report", event.getTitle());
        cv.put("description_report", event.getDescription());
        cv.put("date_export_report", event.getDate());
        // id_report is not set, so AUTOINCREMENT assigns it. The returned value is the new row id,
        // or -1 if the insert fails.
        return this.db.insert("t_report", null, cv);
    }

    public void open() {
        this.db = this.helper.getWritableDatabase();
    }

    /**
     * Also writes event.getEventId() into id_report, so the matched row takes that id. Returns the
     * number of rows changed, which is 0 when no row has this id.
     */
    public int updateReport(int id, ReportData event) {
        ContentValues cv = new ContentValues();
        cv.put("id_report", event.getEventId());
        cv.put("date_create_report", event.getName());
        cv.put("title_report", event.getTitle());
        cv.put("description_report", event.getDescription());
        cv.put("date_export_report", event.getDate());
        return this.db.update("t_report", cv, "id_report = " + id, (String[]) null);
    }
    /**
     * Closes the cursor on both paths and returns null when the query found no row. Column indexes
     * 0 to 4 follow the projection order given in getReport.
     */
    private ReportData cursorToReport(Cursor cursor) {
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            ReportData event = new ReportData();
            event.setEventId(cursor.getInt(0));
            event.setName(cursor.getString(1));
            event.setTitle(cursor.getString(2));
            event.setDescription(cursor.getString(3));
            event.setDate(cursor.getString(4));
            cursor.close();
            return event;
        }
    }
}
