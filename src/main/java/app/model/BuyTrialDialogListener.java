/*
 * Shows a purchase prompt when the order sheet's stock-update button is clicked. It builds an
 * alert dialog from the owning fragment's context and strings. The buy button goes to BuyListener,
 * and the cancel button goes to CancelDialogListener.
 */
package app.model;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class BuyTrialDialogListener implements View.OnClickListener {

  final OrderFicheFragment fragment;

  BuyTrialDialogListener(OrderFicheFragment orderfichecmdfragment) {
    fragment = orderfichecmdfragment;
  }

  @Override
  public void onClick(View view) {
    // fragment.context is only set in onCreateView, and this listener is attached there too, so it
    // is available by the time of a click.
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context, R.style.AlertDialogCustomStyle);
    builder.setTitle(fragment.getString(R.string.information));
    builder.setIcon(fragment.getResources().getDrawable(R.drawable.dialog_trial));
    builder.setMessage(fragment.getString(R.string.Message_acheter_app));
    builder.setPositiveButton(fragment.getString(R.string.Acheter), new BuyListener(this));
    builder.setNegativeButton(fragment.getString(R.string.Cancel), new CancelDialogListener(this));
    builder.show();
  }
}
