package app.util;

/**
 * What an export holds, stored in t_export.id_type_entity_export. The four documents share their DocumentType2 numbers.
 */
public enum DocumentType {
    ALL(0), QUOTE(1), INVOICE(2), ORDER_PROVIDER(3), ORDER_CUSTOMER(4), PRODUIT(5), CLIENT(6), FOURNISSEUR(7), MOUVEMENT(8), CATALOGUE_PRODUIT(9), INVENTAIRE_PRODUIT(10), TRANSACTION(11);

    private final int value;

    DocumentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
