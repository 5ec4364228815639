package app.util;

/**
 * File format of an export, stored in t_export.id_type_export.
 */
public enum ExportFormat {
    CSV(1), EXCEL(2), PDF(3), DB(4);

    private final int value;

    ExportFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
