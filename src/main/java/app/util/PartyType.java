package app.util;

/**
 * Customer or provider, stored in t_customer.id_type_customer. 0 means both.
 */
public enum PartyType {
    CUSTOMER(1), PROVIDER(2);

    private final int value;

    PartyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
