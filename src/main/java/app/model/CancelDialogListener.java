/*
 * Negative-button handler for the trial purchase dialog. Its onClick is empty, so pressing cancel
 * only lets the dialog close as an alert dialog button normally does.
 */
package app.model;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

  final BuyTrialDialogListener buyDialogListener;

  CancelDialogListener(BuyTrialDialogListener buytrialdialoglistener) {
    buyDialogListener = buytrialdialoglistener;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i) {
  }
}
