package com.obdeza.EnterpriseProManagerTrial.Administration;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the purchase prompt of the database menu items: opens the full edition's store page.
 */
class BuyListener extends StorePageListener {
    BuyListener(AdministrationActivityTab tab) {
        super(tab);
    }
}
