package app.util;

/**
 * What a statistic measures: amounts, or the number of documents.
 */
public enum StatType {
    TOTAL_NET(1), NBR_ENTITE(2);

    private final int value;

    StatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
