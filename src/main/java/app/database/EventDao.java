/*
 * Stores and searches events in t_event, each linked to a customer and, through id_report, to a
 * row of t_report that deletion removes with it. The constructor reads the FORMAT_DATE setting
 * once, defaulting to 1, and searchEvents uses it to build today's date for its date window. As in
 * the other DAOs, open() must run before any query and close() releases the handle and the helper.
 * Rows are read back by column position, so the projection lists in getEvent and searchEvents must
 * stay aligned with the indices in readEvent and in the search loop.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.event.Event;
import app.util.AppUtils;

public class EventDao {

    private SQLiteDatabase db;
    private DatabaseHelper helper;
    private Context context;
    /**
     * Date format code passed to AppUtils.todayDate; it is read once, so a later settings change
     * is seen only by a new instance.
     */
    int dateFormat;
    public EventDao(Context context) {
        helper = new DatabaseHelper(context, "db_enterprise_pro_manager_trial.db", null, 9);
        this.context = context;
        dateFormat =
                AppUtils.parseIntSafe(AppUtils.getSettingValue(context,"FORMAT_DATE"), 1);
    }

    private Event readEvent(Cursor cursor) {
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        cursor.moveToFirst();

        Event event = new Event();

        event.setEventId(cursor.getInt(0));
        event.setCustomerId(cursor.getInt(1));
        event.setTitle(cursor.getString(2));
        event.setDescription(cursor.getString(3));
        event.setComment(cursor.getString(4));
        event.setDateBegin(cursor.getString(5));
        event.setTimeBegin(cursor.getString(6));
        event.setDateEnd(cursor.getString(7));
        event.setTimeEnd(cursor.getString(8));
        // with_alert is written from a Boolean, which Android stores as 1 or 0, so the string is
        // checked for "1" and, ignoring case, for "true".
        event.setDirty(cursor.getString(9).equals("1") || cursor.getString(9).toLowerCase().equals("true"));
        event.setTypeId(cursor.getInt(10));
        event.setPriority(cursor.getInt(11));
        event.setLocation(cursor.getString(12));
        event.setContact(cursor.getString(13));
        event.setSummary(cursor.getString(14));

        cursor.close();

        return event;
    }

    /**
     * Finds events whose title or description contains searchStr, joined to their customer so that
     * the customer type can filter them; passing 0 for customerTypeId, customerId or days turns
     * that filter off. Results come with the latest begin date first, and the method returns null
     * when nothing matches.
     */
    public ArrayList searchEvents(int customerId, int customerTypeId, int days, String searchStr) {
        Cursor cursor;
        String filter="";
        if(customerTypeId!=0)
            filter=" AND cus.id_type_customer = "+customerTypeId+" ";

        if(customerId!=0)
            filter+=" AND e.id_customer = "+customerId+" ";

        // dates are stored as dd/MM/yyyy, compared as yyyyMMdd
        if(days!=0){
            // Keeps events that begin from today through the given number of days ahead, both ends
            // inclusive. For a stored dd/MM/yyyy value, substr from 7 gives yyyy, from 4 for 2
            // characters gives MM and from 1 for 2 gives dd. Digit strings of equal width compare
            // in date order as text.
            filter+=" " +
                    "AND substr(e.date_begin_event,7) || substr(e.date_begin_event,4,2) || substr(e.date_begin_event,1,2) " +
                    ">= '"+AppUtils.reformatDate(AppUtils.todayDate(false, dateFormat), "")+"' ";
            filter+=" AND substr(e.date_begin_event,7) || substr(e.date_begin_event,4,2) || substr(e.date_begin_event,1,2) " +
                    "<= '"+AppUtils.reformatDate(AppUtils.dateAfterDays(days), "")+"' ";
        }

        String mquery="SELECT e.id_event,e.id_customer,e.title_event,e.description_event"+
                ",e.date_create_event,"+
                "e.date_begin_event,e.time_begin_event,"+
                "e.date_end_event,e.time_end_event,"+
                "e.with_alert,"+
                "e.id_report,e.id_type_event,"+
                "e.path_photo1,e.path_photo2,e.path_photo3";

        // The INNER JOIN drops events whose customer row does not exist. The ORDER BY uses the
        // same yyyyMMdd rebuild, so sorting follows the calendar rather than the dd/MM text.
        mquery+=" FROM t_event e "+
                " INNER JOIN t_customer cus"+
                " ON cus.id_customer = e.id_customer "+
                " WHERE e.id_event IS NOT NULL "+filter+
                "  AND ( e.title_event LIKE '%"+searchStr.replace("'", "''")+"%' " +
                " OR e.description_event LIKE '%"+searchStr.replace("'", "''")+"%' " +
                " ) " +
                "ORDER BY substr(e.date_begin_event,7) || substr(e.date_begin_event,4,2) || substr(e.date_begin_event,1,2) DESC ";


        cursor=db.rawQuery(mquery, null);
        if(cursor.getCount() == 0) { cursor.close(); return null; }

        ArrayList events = new ArrayList();

        cursor.moveToFirst();
        do {
            Event event = new Event();

            event.setEventId(cursor.getInt(0));
            event.setCustomerId(cursor.getInt(1));
            event.setTitle(cursor.getString(2));
            event.setDescription(cursor.getString(3));
            event.setComment(cursor.getString(4));
            event.setDateBegin(cursor.getString(5));
            event.setTimeBegin(cursor.getString(6));
            event.setDateEnd(cursor.getString(7));
            event.setTimeEnd(cursor.getString(8));
            event.setDirty(cursor.getString(9).equals("1") || cursor.getString(9).toLowerCase().equals("true"));
            event.setTypeId(cursor.getInt(10));
            event.setPriority(cursor.getInt(11));
            event.setLocation(cursor.getString(12));
            event.setContact(cursor.getString(13));
            event.setSummary(cursor.getString(14));

            events.add(event);
        } while (cursor.moveToNext());
        cursor.close();

        return events;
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
     * Get an Event according to the primary key.
     *
     * @param pKey
     * @return Event
     */
    public Event getEvent(int pKey) {
        Cursor cursor = db.query("t_event", new String[] { "id_event",
                "id_customer", "title_event", "description_event", "date_create_event",
                "date_begin_event", "time_begin_event", "date_end_event", "time_end_event",
                "with_alert", "id_report", "id_type_event",
                "path_photo1", "path_photo2", "path_photo3"}, "id_event" + " = " + pKey,
                null, null, null, null);

        return readEvent(cursor);
    }

    public int getMaxEventId(){
        // Returns the highest id_event currently stored.
        String mquery="select MAX(id_event) FROM t_event ;";
        Cursor cursor = db.rawQuery(mquery, null);
        int id=0;
        if(cursor != null ){
            cursor.moveToFirst();
            id=cursor.getInt(0);
            cursor.close();
        }
        return id;
    }

    /**
     * Insert the event into the database table.
     *
     * @return primary KEY of the inserted Event
     */
    public long insertEvent(Event event) {
        ContentValues values = new ContentValues();

        values.put("id_customer", event.getCustomerId());
        values.put("title_event", event.getTitle());
        values.put("description_event", event.getDescription());
        values.put("date_create_event",
                AppUtils.nowDateTime());
        values.put("date_begin_event", event.getDateBegin());
        values.put("time_begin_event", event.getTimeBegin());
        values.put("date_end_event", event.getDateEnd());
        values.put("time_end_event", event.getTimeEnd());
        values.put("with_alert", event.isDirty());
        values.put("id_report", event.getTypeId());
        values.put("id_type_event", event.getPriority());
        values.put("path_photo1", event.getLocation());
        values.put("path_photo2", event.getContact());
        values.put("path_photo3", event.getSummary());

        // Returns the new row id, or -1 if the insert fails.
        return db.insert("t_event", null, values);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }


    /**
     * Deletes the event and its report.
     */
    public int deleteEvent(int pKey) {
        // The report is deleted first because its id is looked up through the event row; deleting
        // the event first would leave the subquery with nothing to find. Only the count of deleted
        // events is returned.
        db.delete("t_report", "id_report"
                + " IN (SELECT id_report FROM t_event WHERE "
                + "id_event = " + pKey + " )",
                null);
        return db.delete("t_event", "id_event"
                + " = " + pKey, null);
    }

    public int updateEvent(int pKey, Event event) {
        ContentValues values = new ContentValues();

        values.put("id_customer", event.getCustomerId());
        values.put("title_event", event.getTitle());
        values.put("description_event", event.getDescription());
        // date_create_event is set to the current time on insert and again on every update, so it
        // holds the last save time, not the first.
        values.put("date_create_event",
                AppUtils.nowDateTime());
        values.put("date_begin_event", event.getDateBegin());
        values.put("time_begin_event", event.getTimeBegin());
        values.put("date_end_event", event.getDateEnd());
        values.put("time_end_event", event.getTimeEnd());
        values.put("with_alert", event.isDirty());
        values.put("id_report", event.getTypeId());
        values.put("id_type_event", event.getPriority());
        values.put("path_photo1", event.getLocation());
        values.put("path_photo2", event.getContact());
        values.put("path_photo3", event.getSummary());

        return db.update("t_event", values, "id_event" + " = "
                + pKey, null);
    }
}
