/*
 * Holds one customer record as plain fields, each with a getter and setter that store and return
 * the value unchanged. Nothing is checked or defaulted here: a String field never set stays null
 * and an int stays 0, so code that prints or compares these fields must handle null itself.
 */
package app.customer;

/**
 * One row of t_customer: a customer, a provider, or (row 1) the user's own company.
 */
public class Customer {

    private int id;
    private String name;
    private String address;
    private String phone;
    private String fax;
    private String reference;
    private String email;
    private String website;
    /**
     * Party type of the row by the numbers of PartyType (1 customer, 2 provider); the setter takes
     * any int, so other values are not rejected here.
     */
    private int typeId;
    /**
     * Kept apart from address; no getter falls back to the other when this one is null.
     */
    private String deliveryAddress;
    private String info1;
    /**
     * zipCode, city and country are separate from address and are never joined into it by this
     * class.
     */
    private String zipCode;
    private String city;
    private String country;
    private String comment;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getWebsite() { return website; }
    public void setWebsite(String website) { this.website = website; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getDeliveryAddress() { return deliveryAddress; }
    public void setDeliveryAddress(String deliveryAddress) { this.deliveryAddress = deliveryAddress; }
    public String getInfo1() { return info1; }
    public void setInfo1(String info1) { this.info1 = info1; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
}
