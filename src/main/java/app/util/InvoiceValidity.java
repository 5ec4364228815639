package app.util;

/**
 * Validation filter of the exports, stored in t_export.id_type_etat.
 */
public enum InvoiceValidity {
    ALL(0), VALIDEE(1), NON_VALIDEE(2);

    private final int value;

    InvoiceValidity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
