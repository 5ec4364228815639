package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

/**
 * Acheter on the lines-per-document trial-limit prompt of the save-and-add button: opens the full
 * edition's store page.
 */
class ButtonClickListener extends listener.ButtonClickListener {
    ButtonClickListener(SaveAndNewClickListener owner) {
        super(owner.activity);
    }
}
