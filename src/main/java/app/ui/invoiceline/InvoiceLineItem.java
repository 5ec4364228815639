/*
 * Holds one invoice line and derives its amount from unit price, quantity and discount percent.
 * Amounts pass through AppUtils.roundToPrecision both when stored and when read.
 */
package app.ui.invoiceline;

import app.util.AppUtils;

public class InvoiceLineItem {
    private int id;
    private int sortOrder;
    private int unitsPerPack;
    private int invoiceId;
    private float amount;
    private float discountPercent;
    private float unitPrice;
    private float quantity;
    private String description;
    private String reference;
    private String comment;

    /**
     * The discount is taken from the gross amount stored in the first step, so the order of the
     * two calls matters. Example: unit price 10 and quantity 3 store 30; a 10 percent discount
     * gives 3, so 27 is stored.
     */
    public void recompute() {
        setAmount(getUnitPrice() * getQuantity());
        setAmount(getAmount() - getDiscountAmount());
    }

    public String getComment() {
        // Goes through AppUtils.nullToDefault with an empty default.
        return AppUtils.nullToDefault(comment, "");
    }

    public String getDescription() {
        return description;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public int getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getUnitsPerPack() {
        return unitsPerPack;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getReference() {
        return reference;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public float getAmount() {
        return AppUtils.roundToPrecision(amount);
    }

    /**
     * Uses the amount currently stored, so the result depends on whether recompute has already
     * replaced the gross amount with the discounted one.
     */
    public float getDiscountAmount() {
        return AppUtils.roundToPrecision((getAmount() * getDiscountPercent()) / 100.0f);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUnitsPerPack(int unitsPerPack) {
        this.unitsPerPack = unitsPerPack;
    }

    public void setUnitPrice(float unitHTPrice) {
        this.unitPrice = unitHTPrice;
        String message = "puHtLigneInvoice:" + unitHTPrice + " pu_ht_ligne_invoice:" + this.unitPrice;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setAmount(float amount) {
        this.amount = AppUtils.roundToPrecision(amount);
    }

}
