package com.obdeza.EnterpriseProManagerTrial;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the buy prompt of a locked home feature: opens the full edition's store page.
 */
class MainMenuBuyListener extends StorePageListener {
    MainMenuBuyListener(MainButtonClickListener buttonListener) {
        super(buttonListener.main);
    }
}
