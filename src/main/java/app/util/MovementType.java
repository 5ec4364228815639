package app.util;

/**
 * Direction of a stock movement, stored in t_mouvement.id_type_mouvement.
 */
public enum MovementType {
    ENTREE(1), SORTIE(2);

    private final int value;

    MovementType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
