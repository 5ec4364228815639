package com.obdeza.EnterpriseProManagerTrial.Invoice;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the trial-limit prompt of InvoiceNew: opens the full edition's store page.
 */
class BuyDialogListener extends StorePageListener {
    BuyDialogListener(SubmitInvoiceListener owner) {
        super(owner.invoice.activity);
    }
}
