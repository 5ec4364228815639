package com.obdeza.EnterpriseProManagerTrial;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the trial notice: opens the full edition's store page.
 */
class MainTrialBuyListener extends StorePageListener {
    MainTrialBuyListener(Main main) {
        super(main);
    }
}
