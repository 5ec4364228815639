package com.obdeza.EnterpriseProManagerTrial.Produit;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the buy prompts of the product list (import, provider order) and of the product
 * limit in ProduitNew: opens the full edition's store page.
 */
class BuyAppListener extends StorePageListener {
    BuyAppListener(ProductListActivityTab tab) {
        super(tab);
    }

    BuyAppListener(SaveProductListener saveListener) {
        super(saveListener.activity);
    }
}
