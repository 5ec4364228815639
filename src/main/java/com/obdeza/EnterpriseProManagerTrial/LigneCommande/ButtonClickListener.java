package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

/**
 * Acheter on the order line limit prompt of the validate button: opens the full edition's store
 * page. The line is not saved.
 */
class ButtonClickListener extends listener.ButtonClickListener {
    ButtonClickListener(ValidateClickListener validateListener) {
        super(validateListener.screen);
    }
}
