package com.obdeza.EnterpriseProManagerTrial.Commande;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the order limit prompt: opens the full edition's store page. No order is saved.
 */
class PurchaseDialogListener extends StorePageListener {
    PurchaseDialogListener(SaveOrderClickListener parentListener) {
        super(parentListener.commandeNew);
    }
}
