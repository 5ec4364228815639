package com.obdeza.EnterpriseProManagerTrial.Customer;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the trial-limit dialog of a new customer or provider: opens the full edition's store
 * page.
 */
class ButtonListener extends StorePageListener {
    ButtonListener(CustomerNewSaveListener listener) {
        super(listener.customerNew);
    }
}
