package app.util;

/**
 * Type of a t_library row (id_type_library). 0 means all types.
 */
public enum LibraryType {
    METHODE_PAYMENT(1), STATE_INVOICE_ORDER(2), LOCATION_PRODUCT(3), UNIT_PRODUCT(4), TAX(5), TYPE_ACCOUNT(6), FORMAT_DATE(7), PAYMENT_TERMS(8);

    private final int value;

    LibraryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
