/*
 * Holds one report's event id, name, title, date and description as plain fields with getters and
 * setters. The date is kept as a raw string and only turned into display text when requested, so
 * setDate stores whatever string it is given.
 */
package app.report;

import app.util.AppUtils;

public class ReportData {

    /**
     * Stays 0 until setEventId is called.
     */
    private int eventId;        //Id de l'événement lié au rapport
    private String name;        //Nom du rapport
    private String title;       //Titre du rapport
    private String date;        //Date du rapport
    private String description; //Description du rapport

    //Getter
    public String           getName() {return name;}
    public String           getDate() {return date;}

    /**
     * Does not change the stored date; the format code is passed with it to
     * AppUtils.formatDateForLocale, and a new display string is returned on each call.
     */
    public String           getFormattedDate(int dateFormat)
    {
        return AppUtils.formatDateForLocale(date, dateFormat);
    }

    public String           getDescription() {return description;}
    public int              getEventId() {return eventId;}
    public String           getTitle() {return title;}

    //Setter
    public void             setName(String name) {this.name = name;}
    public void             setDate(String date) {this.date = date;}
    public void             setDescription(String inDescription) {this.description = inDescription;}
    public void             setEventId(int eventId) {this.eventId = eventId;}
    public void             setTitle(String inTitle) {this.title = inTitle;}

}
