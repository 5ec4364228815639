package com.obdeza.EnterpriseProManagerTrial.Administration;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the signature screen's buy prompt (saving a signature is not in the trial): opens the
 * full edition's store page.
 */
class AdminSignature extends StorePageListener {
    AdminSignature(Signature signature) {
        super(signature);
    }
}
