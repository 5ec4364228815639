/*
 * Click handler that opens a styled information dialog offering to buy the full application from
 * the movement form. It takes the strings, the icon and the host activity from the MouvementNew it
 * holds. The Buy and Cancel buttons go to BuyAppPositiveListener and PurchaseCancelListener, and
 * each is given this listener.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class BuyAppClickListener implements View.OnClickListener {
    final MouvementNew form;

    BuyAppClickListener(MouvementNew form) {
        this.form = form;
    }

    /*
     * When the user want to buy licence , a dialog will be shown to the user
     */
    @Override
    public void onClick(View v) {
        // The builder uses form.activity as its context, so the dialog belongs to the movement
        // screen's window.
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(form.activity, R.style.AlertDialogCustomStyle);
        alt_bld.setTitle(form.getString(R.string.information));
        alt_bld.setIcon(form.getResources().getDrawable(R.drawable.dialog_trial));
        alt_bld.setMessage(form.getString(R.string.Message_acheter_app));
        alt_bld.setPositiveButton(form.getString(R.string.Acheter), new BuyAppPositiveListener(this));
        alt_bld.setNegativeButton(form.getString(R.string.Cancel), new PurchaseCancelListener(this));
        alt_bld.show();
    }
}
