package app.util;

/**
 * Kind of message AppUtils.showDialog shows: it picks the dialog's title and icon.
 */
public enum MessageType {
    INFO(1), WARNING(2), INTERROGATION(3), ERROR(4);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
