/*
 * Click handler for the administration icon on InvoiceNew. It starts AdministrationActivityTab
 * with the extra AdminTabSelected set to 4. InvoiceNew finishes itself in onStop, so this also
 * ends the form.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;

class OpenAdministrationListener implements View.OnClickListener {
    final InvoiceNew invoice;

    OpenAdministrationListener(InvoiceNew invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View view) {
            Intent intent = new Intent (invoice.activity, AdministrationActivityTab.class);
        intent.putExtra("AdminTabSelected", 4);
            invoice.startActivity(intent);
    }
}
