package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the lines-per-document trial-limit prompt of the save-and-add button: opens the full
 * edition's store page.
 */
class ButtonClickListener extends StorePageListener {
    ButtonClickListener(SaveAndNewClickListener owner) {
        super(owner.activity);
    }
}
