/*
 * Holds one product row as a plain mutable bean with no validation. The product DAO returns it
 * from getProduit, the two sheet fragments and their listeners change chosen fields, and the
 * object goes back to updateProduit with its productId. Fields that are never set keep the Java
 * defaults: 0, 0.0f, false or null.
 */
package product;

public class Product{

	/**
	 * Row key; every updateProduit call in these sheets passes this value to pick the row to
	 * write.
	 */
	private int productId;
	/**
	 * These ids and locationId are compared with, or taken from, spinner selected item ids, which
	 * are the row ids of the category, provider, unit and location cursors.
	 */
	private int categoryId;
	private int providerId;
	private int locationId;
	private String reference;
	private String name;
	/**
	 * Prices and quantities are floats and reach the text fields by string concatenation, so
	 * 12345678.9 is held as 12345679 and shown as 1.2345679E7.
	 */
	private float unitPrice;
	private float purchasePrice;
	private int unitId;
	private float defaultQuantity;
	private float stockQuantity;
	private float minStockQuantity;
	private String description;
	/**
	 * Path produced by FileUtils.getPathFromUri; the product sheet opens it as a File and treats
	 * null as an empty path.
	 */
	private String imagePath;
	private String pdfPath;
	private boolean active;
	private String barcode;


	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}





	public void setPurchasePrice(float purchasePrice) {
		this.purchasePrice = purchasePrice;
	}


	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}






	public void setDefaultQuantity(float defaultQuantity) {
		this.defaultQuantity = defaultQuantity;
	}

	public void setMinStockQuantity(float minStockQuantity) {
		this.minStockQuantity = minStockQuantity;
	}

	public void setStockQuantity(float stockQuantity) {
		this.stockQuantity = stockQuantity;
	}


	public void setReference(String reference) {
		this.reference = reference;
	}



	public void setActive(boolean active) {
		this.active = active;
	}



	public String getBarcode() {return barcode;}

	public String getDescription() {return description;}

	public int getCategoryId() {return categoryId;}

	public int getLocationId() {return locationId;}

	public int getProductId() {return productId;}

	public int getProviderId() {return providerId;}

	public int getUnitId() {return unitId;}

	public String getName() { return name;}

	public String getPdfPath() { return pdfPath;}

	public String getImagePath() { return imagePath;}

	public float getPurchasePrice() {return purchasePrice;}

	public float getUnitPrice() {return unitPrice;}

	public float getDefaultQuantity() {return defaultQuantity;}

	public float getMinStockQuantity() {return minStockQuantity;}

	public float getStockQuantity() {return stockQuantity;}

	public String getReference() {return reference;}

	public boolean isActive() {return active;}


	public void setBarcode(String barcode) {this.barcode = barcode;}

	public void setDescription(String description) {this.description = description;}

	public void setCategoryId(int categoryId) { this.categoryId = categoryId;}

	public void setLocationId(int locationId) {this.locationId = locationId;}

	public void setProductId(int productId) {this.productId = productId;}

	public void setProviderId(int providerId) {this.providerId = providerId;}

	public void setUnitId(int unitId) { this.unitId = unitId;}

	public void setName(String name) {this.name = name;}

	public void setPdfPath(String pdfPath) { this.pdfPath = pdfPath;}
}
