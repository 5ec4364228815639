/*
 * Plain data holder for one calendar event, filled from the database layer and edited by the event
 * detail screen. Dates and times are kept as strings; the two format methods pass the stored date
 * and a numeric format code to AppUtils to produce display text. The dirty flag is set only
 * through setDirty, and EventFicheSaveListener sets it to false before it writes the event back.
 */
package app.event;

import app.util.AppUtils;

public class Event {

    private int eventId;
    private int customerId;
    private String title;
    private String description;
    /**
     * Write-only in this class: there is a setter but no getter, so nothing here reads the comment
     * back.
     */
    private String comment;
    /**
     * Stored as the raw date string. formatDateBegin converts it for display, and the save
     * listener stores the parsed button text back here.
     */
    private String dateBegin;
    private String timeBegin;
    private String dateEnd;
    private String timeEnd;
    /**
     * EventFicheSaveListener sets this to false just before calling updateEvent.
     */
    private boolean isDirty;
    private int typeId;
    private int priority;
    private String location;
    private String contact;
    private String summary;

    public String getDateBegin() {
        return dateBegin;
    }
    /**
     * formatDate is the code that EventFicheFragment reads from the FORMAT_DATE setting, with 1 as
     * the fallback; the same code must be used when the button text is parsed back on save.
     */
    public String formatDateBegin(int formatDate) {
        return AppUtils.formatDateForLocale(this.dateBegin, formatDate);
    }

    public String getDateEnd() {
        return dateEnd;
    }
    public String formatDateEnd(int formatDate) { return AppUtils.formatDateForLocale(this.dateEnd, formatDate); }

    public String getDescription() {
        return description;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getTypeId() {return typeId;}

    public int getPriority() {return priority;}

    public String getLocation() {return location;}

    public String getContact() {return contact;}

    public String getSummary() {return summary;}

    public String getTimeBegin() {
        return timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDirty(){return isDirty; }

    public void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setTypeId(int i) {this.typeId = i;}

    public void setPriority(int i) {this.priority = i;}

    public void setLocation(String s) {this.location = s;}

    public void setContact(String s) {this.contact = s;}

    public void setSummary(String s) {this.summary = s;}

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
