package app.util;

/**
 * Type of a sales document, stored in t_invoice.id_type_invoice and t_commande.id_type_commande. 0 stays free: it means all types.
 */
public enum DocumentType2 {
    QUOTE(1), INVOICE(2), ORDER_PROVIDER(3), ORDER_CUSTOMER(4);

    private final int value;

    DocumentType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
