package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the trial-limit dialog of "validate and new": opens the full edition's store page.
 */
class BuyDialogListener extends StorePageListener {
    BuyDialogListener(SaveMovementAndReopenListener listener) {
        super(listener.form);
    }
}
