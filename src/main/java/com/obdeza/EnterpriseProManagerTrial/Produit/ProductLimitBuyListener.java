package com.obdeza.EnterpriseProManagerTrial.Produit;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the product limit dialog of "validate and add another": opens the full edition's
 * store page.
 */
class ProductLimitBuyListener extends StorePageListener {
    ProductLimitBuyListener(ProductSaveListener saveListener) {
        super(saveListener.activity);
    }
}
