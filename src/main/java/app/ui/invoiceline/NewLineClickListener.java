/*
 * Click handler that starts LigneInvoiceNew with the fragment's invoice id in the "id_invoice"
 * extra. It reads the context and the id from the fragment when the click happens.
 */
package app.ui.invoiceline;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.LigneInvoice.LigneInvoiceNew;

// opens the screen for adding a line to the invoice
class NewLineClickListener implements View.OnClickListener {

    final InvoiceLineListFragment fragment;

    NewLineClickListener(InvoiceLineListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, LigneInvoiceNew.class);
        intent.putExtra("id_invoice", fragment.invoiceId);
        fragment.startActivity(intent);
    }
}
