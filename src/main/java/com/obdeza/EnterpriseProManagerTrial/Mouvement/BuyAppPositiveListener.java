package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the buy dialog of the new-movement scan button: opens the full edition's store page.
 */
class BuyAppPositiveListener extends StorePageListener {
    BuyAppPositiveListener(BuyAppClickListener listener) {
        super(listener.form);
    }
}
