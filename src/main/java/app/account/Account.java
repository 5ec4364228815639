package app.account;

/**
 * One account of t_account; typeId is a t_library row of type TYPE_ACCOUNT and value its balance.
 */
public class Account {

    private int id;
    private int typeId;
    private String name;
    private float value;
    private String description;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
