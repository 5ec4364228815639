package com.obdeza.EnterpriseProManagerTrial.Customer;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the import buy prompt of the customer list: opens the full edition's store page.
 */
class CallableListener extends StorePageListener {
    CallableListener(CustomerList list) {
        super(list);
    }
}
