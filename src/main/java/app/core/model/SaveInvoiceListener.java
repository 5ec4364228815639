/*
 * Runs when the fiche's save button is clicked. It checks that the required tax and a valid
 * invoice date are present, shows an error dialog and stops on the first failure, and otherwise
 * copies the form into the fiche's invoice, recomputes the totals, updates the record and closes
 * the activity.
 */
package app.core.model;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class SaveInvoiceListener implements View.OnClickListener {

    final InvoiceFicheFragment invoiceFicheFragment;

    SaveInvoiceListener(InvoiceFicheFragment invoiceFicheFragment) {
        this.invoiceFicheFragment = invoiceFicheFragment;
    }

    @Override
    public void onClick(View view) {
        // a tax must be chosen only when the invoice is taxable
        if (((int) invoiceFicheFragment.tvaSpinner.getSelectedItemId()==0) && invoiceFicheFragment.taxable) {
            AppUtils.showDialog(invoiceFicheFragment.activity, invoiceFicheFragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        } else if (AppUtils.getButtonTextFromView(R.id.btn_invoice_fiche_date_invoice, invoiceFicheFragment.view, true,invoiceFicheFragment.dateFormat).equals("")) {
            AppUtils.showDialog(invoiceFicheFragment.activity, invoiceFicheFragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        } else if (!AppUtils.isValidDate(AppUtils.getButtonTextFromView(R.id.btn_invoice_fiche_date_invoice, invoiceFicheFragment.view, true,invoiceFicheFragment.dateFormat))) {
            AppUtils.showDialog(invoiceFicheFragment.activity, invoiceFicheFragment.getString(R.string.date_invalide), MessageType.ERROR);
        } else {
            // The invoice object changes only after every check has passed, so a rejected save
            // leaves it untouched.
            invoiceFicheFragment.invoice.setCode(AppUtils.getEditTextValueFromView(R.id.txt_invoice_fiche_code, invoiceFicheFragment.view));
            invoiceFicheFragment.invoice.setInvoiceDate(AppUtils.getButtonTextFromView(R.id.btn_invoice_fiche_date_invoice, invoiceFicheFragment.view, true,invoiceFicheFragment.dateFormat));
            invoiceFicheFragment.invoice.setPaymentDate(AppUtils.getButtonTextFromView(R.id.btn_invoice_fiche_date_paiement, invoiceFicheFragment.view, true,invoiceFicheFragment.dateFormat));
            invoiceFicheFragment.invoice.setFooter(AppUtils.getEditTextValueFromView(R.id.txt_invoice_fiche_footer, invoiceFicheFragment.view));
            // A number that cannot be parsed is saved as 0; the discount below falls back to 0 the
            // same way.
            invoiceFicheFragment.invoice.setNumInvoice(AppUtils.parseIntSafe(AppUtils.getEditTextValueFromView(R.id.txt_invoice_fiche_num_invoice, invoiceFicheFragment.view),0));
            invoiceFicheFragment.invoice.setTvaId((int) invoiceFicheFragment.tvaSpinner.getSelectedItemId());
            invoiceFicheFragment.invoice.setTva2Id((int) invoiceFicheFragment.tva2Spinner.getSelectedItemId());
            invoiceFicheFragment.invoice.setDiscount(AppUtils.parseRoundedFloat(AppUtils.getEditTextValueFromView(R.id.txt_invoice_fiche_remise, invoiceFicheFragment.view),0));
            invoiceFicheFragment.invoice.setPaymentId((int) invoiceFicheFragment.paymentSpinner.getSelectedItemId());
            invoiceFicheFragment.invoice.setCustomerId((int) invoiceFicheFragment.customerSpinner.getSelectedItemId());
            invoiceFicheFragment.invoice.setChecked(invoiceFicheFragment.paidCheckBox.isChecked());
            invoiceFicheFragment.invoice.setStateId((int) invoiceFicheFragment.stateSpinner.getSelectedItemId());
            // Totals are computed only after every field has been copied in, with the fiche's
            // taxable flag, and before the update that stores them.
            invoiceFicheFragment.invoiceDb.computeTotals(invoiceFicheFragment.invoice,invoiceFicheFragment.taxable);
            invoiceFicheFragment.invoiceDb.update(invoiceFicheFragment.invoiceId, invoiceFicheFragment.invoice);
            invoiceFicheFragment.activity.finish();
        }
    }
}
