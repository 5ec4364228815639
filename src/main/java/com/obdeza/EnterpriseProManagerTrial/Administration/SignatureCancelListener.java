/*
 * Negative button of the signature screen's purchase prompt; it does nothing, so the dialog closes
 * and the drawing stays.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.DialogInterface;

class SignatureCancelListener implements DialogInterface.OnClickListener {

    final Signature signature;

    SignatureCancelListener(Signature signature) {
        this.signature = signature;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
