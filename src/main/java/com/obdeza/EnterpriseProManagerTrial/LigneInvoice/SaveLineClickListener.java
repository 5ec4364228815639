/*
 * Saves the line being edited into its invoice and closes the form. onClick checks the required
 * fields and stops at five stored lines with a purchase dialog. Otherwise it fills the activity's
 * ligne from the text fields, recomputes it, inserts it and updates the invoice totals before
 * finishing. The steps match SaveAndNewClickListener, except that no new form is opened.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class SaveLineClickListener implements View.OnClickListener {

    final LigneInvoiceNew activity;
    SaveLineClickListener(LigneInvoiceNew parent){
        this.activity = parent;
    }
    @Override
    public void onClick(View v) {
        // The product cursor must be non-empty, the selected product row id must not be 0, and
        // description, unit price and quantity must be non-empty. If any check fails, the
        // mandatory-fields error dialog is shown instead.
        if(activity.productCursor.getCount() > 0 && (int)(activity.productSpinner.getSelectedItemId()) != 0 &&
                !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_desc,activity.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_pu,activity.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_qt,activity.activity).equals("")){

            // Trial version: at most 5 lines per invoice
            if(activity.ligneRepository.listByInvoice(activity.invoiceId,"") !=null && activity.ligneRepository.listByInvoice(activity.invoiceId,"").size() >= 5){
                // Reached when listByInvoice already returns 5 or more lines. The method returns
                // right after showing the dialog, so nothing is written. The list is fetched
                // twice, once for the null check and once for the size.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.activity,R.style.AlertDialogCustomStyle);
                alertDialogBuilder.setTitle(activity.getString(R.string.information));
                alertDialogBuilder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_trial));
                alertDialogBuilder.setMessage(activity.getString(R.string.Limit_add_entity));
                // The buy button gets CallableListener, and the cancel button gets a listener with
                // an empty handler.
                alertDialogBuilder.setPositiveButton(activity.getString(R.string.Acheter),new CallableListener(this));

                alertDialogBuilder.setNegativeButton(activity.getString(R.string.Cancel), new SaveLimitCancelListener(this));
                alertDialogBuilder.show();
                return;
            }

            // Each setter reads straight from the form. Fields that validation does not cover may
            // be empty and pass through the parse helpers with 0 as second argument.
            activity.ligne.setSortOrder((int)(activity.productSpinner.getSelectedItemId()));
            activity.ligne.setReference(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_ref,activity.activity));
            activity.ligne.setDescription(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_desc,activity.activity));
            activity.ligne.setUnitPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_pu,activity.activity), 0));
            activity.ligne.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_qt,activity.activity), 0));
            activity.ligne.setDiscountPercent(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_remise,activity.activity), 0));
            activity.ligne.setUnitsPerPack(AppUtils.parseIntSafe(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_position,activity.activity), 0));
            activity.ligne.setComment(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_comment, activity.activity));
            activity.ligne.setInvoiceId(activity.invoiceId);
            activity.ligne.recompute();

            activity.ligneRepository.insert(activity.ligne);
            activity.invoiceRepository.computeTotals(activity.invoice,activity.isTaxable);
            activity.invoiceRepository.update(activity.invoiceId,activity.invoice);


            // finish comes only after the line insert and the invoice update, so the screen closes
            // once both writes have been issued.
            activity.activity.finish();
        }else{
            AppUtils.showDialog(activity.activity, activity.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
