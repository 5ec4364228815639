/*
 * Holds one stock movement as plain mutable fields, with one helper that derives the total from
 * quantity and price and one that formats the label as a locale date.
 */
package movement;

import app.util.AppUtils;

public class MouvementModel {
    private int mouvementId;
    private int produitId;
    private int typeId;
    private String label;
    private String note;
    private float quantity;
    private float price;
    /**
     * Stored on its own; setting quantity or price leaves it stale until updateTotal runs.
     */
    private float total;

    /**
     * Updates the total cost of the movement based on the quantity and price.
     */
    public void updateTotal(){
        // Example: quantity 2.5 and price 4 give a total of 10; the product is computed in float,
        // so large or fractional values can round.
        setTotal(this.getQuantity() * this.getPrice());
    }

    /**
     * Shortcut that formats the label of the movement with the given style.
     */
    public String formatLabel(int dateStyle) {
        // The label is passed unchanged as the date argument of the locale formatter, together
        // with the given style.
        return AppUtils.formatDateForLocale(this.getLabel(), dateStyle);
    }

    /**
     * Getters
     */
    public String getLabel() {
        return label;
    }
    public String getNote() {
        return note;
    }
    public int getMouvementId() {
        return mouvementId;
    }
    public int getProduitId() {
        return produitId;
    }
    public int getTypeId() {
        return typeId;
    }
    public float getQuantity() {
        return quantity;
    }
    public float getPrice() {
        return price;
    }
    public float getTotal() {
        return total;
    }

    /**
     * Setters
     */
    public void setLabel(String label) {
        this.label = label;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setMouvementId(int mouvementId) {
        this.mouvementId = mouvementId;
    }
    public void setProduitId(int produitId) {
        this.produitId = produitId;
    }
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
    public void setPrice(float price) {
        this.price = price;
    }
    public void setTotal(float total) {
        this.total = total;
    }
}
