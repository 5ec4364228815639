package app.util;

/**
 * Type of an event, stored in t_event.id_type_event.
 */
public enum EventType {
    VISITE(1);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
