package com.obdeza.EnterpriseProManagerTrial.Invoice;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the trial-limit prompt of the quote-to-invoice conversion: opens the full edition's
 * store page.
 */
class BuyLimitListener extends StorePageListener {
    BuyLimitListener(InvoiceFicheActivityTab tab) {
        super(tab);
    }
}
