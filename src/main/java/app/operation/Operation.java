/*
 * Holds one account operation as plain fields. date keeps the stored string; formatDate passes it,
 * with a date format number, to AppUtils.formatDateForLocale and returns a display copy without
 * changing the field.
 */
package app.operation;

import app.util.AppUtils;

/**
 * One operation of t_operation on an account; date is dd/MM/yyyy.
 */
public class Operation {

    private int id;
    private int typeId;
    /**
     * Id of the Account this operation belongs to.
     */
    private int accountId;
    private String name;
    private String date;
    private float value;
    private String description;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public int getAccountId() { return accountId; }
    public void setAccountId(int accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String formatDate(int dateFormat) { return AppUtils.formatDateForLocale(date, dateFormat); }
}
