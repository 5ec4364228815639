package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the order line limit prompt of the validate-and-add button: opens the full edition's
 * store page. The line is not saved.
 */
class ButtonListener extends StorePageListener {
    ButtonListener(ValidateAddClickListener validateAddListener) {
        super(validateAddListener.screen);
    }
}
