/*
 * Holds one setting as a name with a string value, stored and returned unchanged; nothing is
 * parsed here, so callers compare or convert the text themselves.
 */
package app.model;

/**
 * One named setting of t_parametrage.
 */
public class Setting {

    private int id;
    private String name;
    private String value;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
