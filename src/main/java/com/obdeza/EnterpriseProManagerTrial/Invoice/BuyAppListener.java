package com.obdeza.EnterpriseProManagerTrial.Invoice;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the buy prompt of the quote-to-order conversion, which the trial does not offer:
 * opens the full edition's store page.
 */
class BuyAppListener extends StorePageListener {
    BuyAppListener(InvoiceFicheActivityTab tab) {
        super(tab);
    }
}
