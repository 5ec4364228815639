/*
 * Saves the line being edited and reopens an empty line form for the same invoice. onClick first
 * validates the form and enforces a limit of five lines per invoice through a purchase dialog. It
 * then copies the fields into the activity's ligne object, recomputes it and inserts it. Finally
 * it refreshes the invoice totals and restarts this screen.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class SaveAndNewClickListener implements View.OnClickListener {

    final LigneInvoiceNew activity;
    SaveAndNewClickListener(LigneInvoiceNew parent){
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        // A line is accepted only if the product cursor has rows, the selected spinner row id is
        // non-zero, and description, unit price and quantity are non-empty. Reference, discount,
        // position and comment may be blank.
        if(activity.productCursor.getCount() > 0 && (int) (activity.productSpinner.getSelectedItemId()) != 0 &&
                !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_desc,activity.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_pu,activity.activity).equals("") &&
                !AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_qt,activity.activity).equals("")){


            // Trial version: at most 5 lines per invoice
            if(activity.ligneRepository.listByInvoice(activity.invoiceId,"") !=null && activity.ligneRepository.listByInvoice(activity.invoiceId,"").size() >= 5){
                // With 5 lines already stored, size 5 >= 5 shows this dialog and returns, so a
                // sixth line is never inserted. With 4 lines the save goes on and adds the fifth.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.activity,R.style.AlertDialogCustomStyle);
                alertDialogBuilder.setTitle(activity.getString(R.string.information));
                alertDialogBuilder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_trial));
                alertDialogBuilder.setMessage(activity.getString(R.string.Limit_add_entity));
                alertDialogBuilder.setPositiveButton(activity.getString(R.string.Acheter),new ButtonClickListener(this));

                // The cancel button's listener has an empty handler, so the dialog just closes and
                // the form keeps its values.
                alertDialogBuilder.setNegativeButton(activity.getString(R.string.Cancel), new SaveAndOpenLimitCancelListener(this));
                alertDialogBuilder.show();
                return;
            }

            // The sort order receives the selected product spinner row id.
            activity.ligne.setSortOrder((int)(activity.productSpinner.getSelectedItemId()));
            activity.ligne.setReference(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_ref,activity.activity));
            activity.ligne.setDescription(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_desc,activity.activity));
            activity.ligne.setUnitPrice(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_pu,activity.activity), 0));
            activity.ligne.setQuantity(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_qt,activity.activity), 0));
            // Discount and position are not validated, so blank input here is left to the AppUtils
            // parse helpers, which are called with 0 as second argument.
            activity.ligne.setDiscountPercent(AppUtils.parseRoundedFloat(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_remise,activity.activity), 0));
            activity.ligne.setUnitsPerPack(AppUtils.parseIntSafe(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_position,activity.activity),0));
            activity.ligne.setComment(AppUtils.getEditTextValue(R.id.txt_ligne_invoice_new_comment,activity.activity));
            activity.ligne.setInvoiceId(activity.invoiceId);
            // recompute runs after every field is set, so anything it derives reflects the values
            // just copied in.
            activity.ligne.recompute();

            activity.ligneRepository.insert(activity.ligne);
            // The invoice totals are recomputed with isTaxable and stored under invoiceId, only
            // after the line has been inserted.
            activity.invoiceRepository.computeTotals(activity.invoice,activity.isTaxable);
            activity.invoiceRepository.update(activity.invoiceId,activity.invoice);

            // A new instance of this screen is started with the same "id_invoice" extra before
            // this one finishes. This gives a blank form for the next line of the same invoice.
            Intent i = new Intent(activity.context,LigneInvoiceNew.class);
            i.putExtra("id_invoice", activity.invoiceId);
            activity.startActivity(i);

            activity.activity.finish();

        }else{
            AppUtils.showDialog(activity.activity, activity.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
