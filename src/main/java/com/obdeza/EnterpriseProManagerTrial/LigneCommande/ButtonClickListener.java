package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the order line limit prompt of the validate button: opens the full edition's store
 * page. The line is not saved.
 */
class ButtonClickListener extends StorePageListener {
    ButtonClickListener(ValidateClickListener validateListener) {
        super(validateListener.screen);
    }
}
