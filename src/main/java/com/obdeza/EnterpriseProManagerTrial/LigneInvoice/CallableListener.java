package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the lines-per-document trial-limit prompt of the save button: opens the full
 * edition's store page.
 */
class CallableListener extends StorePageListener {
    CallableListener(SaveLineClickListener owner) {
        super(owner.activity);
    }
}
