package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the line stock update prompt: opens the full edition's store page. No stock changes.
 */
class PurchaseConfirmListener extends StorePageListener {
    PurchaseConfirmListener(TrialPurchaseClickListener purchaseListener) {
        super(purchaseListener.screen.activity);
    }
}
