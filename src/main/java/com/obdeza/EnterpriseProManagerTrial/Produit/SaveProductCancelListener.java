/*
 * Dialog button handler for the product-limit dialog's Cancel button. Its click runs no code, so
 * pressing it only lets the dialog handle the click.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

class SaveProductCancelListener implements DialogInterface.OnClickListener {
    final SaveProductListener saveListener;

    SaveProductCancelListener(SaveProductListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
