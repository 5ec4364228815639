package com.obdeza.EnterpriseProManagerTrial.Commande;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the "convert to invoice" prompt of an order: opens the full edition's store page.
 */
class BuyClickListener extends StorePageListener {
    BuyClickListener(OrderFicheActivityTab owner) {
        super(owner);
    }
}
