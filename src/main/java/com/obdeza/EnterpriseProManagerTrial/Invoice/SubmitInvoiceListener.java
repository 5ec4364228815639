/*
 * Handles the OK button of InvoiceNew. It checks the required fields, then enforces a cap of 10
 * documents of the current type, showing a buy-or-cancel dialog once the cap is reached. Otherwise
 * it builds an Invoice from the spinners and fields, assigns its next number, inserts it, and
 * opens the new record in InvoiceFicheActivityTab. It relies on invoiceRepository already being
 * open from InvoiceNew.onCreate.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.core.model.Invoice;
import app.util.AppUtils;
import app.util.MessageType;

class SubmitInvoiceListener implements View.OnClickListener {
    final InvoiceNew invoice;

    SubmitInvoiceListener(InvoiceNew invoice) {
        this.invoice = invoice;
    }

    @Override
    public void onClick(View view) {
        // An error is shown when the customer list is empty, when the form is taxable and the tax
        // spinner's id is 0, or when the invoice date is empty. With taxable false, the tax part
        // always passes; with taxable true and tax id 0, the error shows.
        if (!(invoice.customerCursor.getCount() > 0) || !(((int) invoice.taxSpinner.getSelectedItemId() != 0) && invoice.taxable || !invoice.taxable) || AppUtils.getButtonText(R.id.btn_invoice_fiche_new_date_invoice, invoice.activity, true, invoice.dateFormat).equals("")) {
            AppUtils.showDialog(invoice.activity, invoice.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        } else {
            // db limit entity Insertion
            if (invoice.invoiceRepository.searchInvoices(0, invoice.invoiceType, 2, "") != null) {
                // The count applies only to the current invoiceType. A null result skips the cap
                // entirely, and 10 or more returned entries stop creation here.
                if (invoice.invoiceRepository.searchInvoices(0, invoice.invoiceType, 2, "").size() >= 10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(invoice.activity,
                            R.style.AlertDialogCustomStyle);
                    builder.setTitle(invoice.getString(R.string.information));
                    builder.setIcon(invoice.getResources().getDrawable(R.drawable.dialog_trial));
                    builder.setMessage(invoice.getString(R.string.Limit_add_entity));
                    builder.setPositiveButton(invoice.getString(R.string.Acheter),
                            new BuyDialogListener(this));
                    builder.setNegativeButton(invoice.getString(R.string.Cancel),
                            new LimitCancelListener(this));

                    builder.show();

                    invoice.customerDao.close();
                    return;
                }
            }
            // Create the invoice
            Invoice preInvoice = new Invoice();
            // A cursor adapter reports the row's _id as the item id, so the spinner selections map
            // directly to stored ids.
            preInvoice.setCustomerId((int) invoice.customerSpinner.getSelectedItemId());
            preInvoice.setCode(AppUtils.getEditTextValue(R.id.txt_invoice_fiche_new_code, invoice.activity));
            preInvoice.setInvoiceDate(AppUtils.getButtonText(R.id.btn_invoice_fiche_new_date_invoice, invoice.activity, true, invoice.dateFormat));
            preInvoice.setPaymentDate(AppUtils.getButtonText(R.id.btn_invoice_fiche_new_date_paiement, invoice.activity, true, invoice.dateFormat));
            preInvoice.setTvaId((int) invoice.taxSpinner.getSelectedItemId());
            preInvoice.setTva2Id((int) invoice.tax2Spinner.getSelectedItemId());
            // A discount that does not parse falls back to 0.0.
            preInvoice.setDiscount(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_invoice_fiche_new_remise, invoice.activity), 0.0F));
            preInvoice.setPaymentId((int) invoice.paymentSpinner.getSelectedItemId());
            preInvoice.setFooter(AppUtils.getEditTextValue(R.id.txt_invoice_fiche_new_footer, invoice.activity));
            preInvoice.setType(invoice.invoiceType);
            preInvoice.setChecked(false);
            preInvoice.setTotalHt(0.0F);
            preInvoice.setTotalTtc(0.0F);

            // Assign the number
            invoice.invoiceRepository.assignNextNumber(preInvoice);

            // Insert the invoice
            invoice.invoiceRepository.insert(preInvoice);

            // Ouverture de la facture
            invoice.activity.finish();
            // finish only marks the form to close, so the rest of this method still runs and the
            // new screen is launched.
            Intent intent = new Intent(invoice.activity, InvoiceFicheActivityTab.class);
            // The new record's id is read back after the insert, which is why the insert has to
            // come before this lookup.
            intent.putExtra("id_invoice", invoice.invoiceRepository.lastInvoiceId());
            invoice.startActivity(intent);
        }
    }
}
