package app.util;

/**
 * Tab positions of the product list screen.
 */
public enum ProductListTab {
    ProductList(0), CategorieList(1), AlertProductList(2);

    private final int value;

    ProductListTab(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
