package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the trial-limit dialog of the movement save: opens the full edition's store page.
 */
class BuyDialogPositiveListener extends StorePageListener {
    BuyDialogPositiveListener(SaveMovementClickListener listener) {
        super(listener.form);
    }
}
