/*
 * Dialog button handler that does nothing when clicked; the dialog's own button handling is the
 * only effect.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

class NewCategoryCancelListener implements DialogInterface.OnClickListener {
    final ProductListActivityTab tab;

    NewCategoryCancelListener(ProductListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
