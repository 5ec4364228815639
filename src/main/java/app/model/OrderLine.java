/*
 * Holds one order line and derives its total. total is a stored field, not computed on read:
 * recompute overwrites it from unitPrice, quantity and discountPercent, so after any of those
 * three changes the caller must call recompute, or set total itself, for the total to match. The
 * setters never trigger a recompute.
 */
package app.model;

import app.util.AppUtils;

/**
 * One line of an order (t_ligne_commande).
 */
public class OrderLine {

    private int id;
    private int orderId;
    private String reference;
    private String description;
    private float unitPrice;
    private float quantity;
    private float total;
    private int productId;
    private String dateStockUpdated;
    private float discountPercent;
    private int position;
    private String comment;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public float getUnitPrice() { return unitPrice; }
    public void setUnitPrice(float unitPrice) { this.unitPrice = unitPrice; }
    public float getQuantity() { return quantity; }
    public void setQuantity(float quantity) { this.quantity = quantity; }
    public float getTotal() { return total; }
    public void setTotal(float total) { this.total = total; }
    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public String getDateStockUpdated() { return dateStockUpdated; }
    public void setDateStockUpdated(String dateStockUpdated) { this.dateStockUpdated = dateStockUpdated; }
    public float getDiscountPercent() { return discountPercent; }
    public void setDiscountPercent(float discountPercent) { this.discountPercent = discountPercent; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }

    /**
     * Starts again from unitPrice * quantity, then takes the discount percentage off, as an
     * invoice line does: price 10, quantity 3 and 10% give 27.
     */
    public void recompute() {
        // Starting again from the gross amount means a second call to recompute gives the same
        // total instead of taking the discount off twice.
        total = unitPrice * quantity;
        // Only the discount amount goes through AppUtils.roundToPrecision; the gross product is
        // left as float multiplication gives it, and it is not rounded here.
        total = total - AppUtils.roundToPrecision((total * discountPercent) / 100.0f);
    }
}
