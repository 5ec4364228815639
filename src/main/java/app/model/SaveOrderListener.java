/*
 * Saves the order sheet when its update button is clicked. It first checks that a customer is
 * chosen and, while taxable, a first tax too. It then copies every form value into the fragment's
 * current order, lets the repository recalculate the totals, writes the row and finishes the
 * activity.
 */
package app.model;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class SaveOrderListener implements View.OnClickListener {

  final OrderFicheFragment fragment;

  SaveOrderListener(OrderFicheFragment orderfichecmdfragment) {
    fragment = orderfichecmdfragment;
  }
  @Override
  public void onClick(View view) {
    // getSelectedItemId returns the row _id, or Long.MIN_VALUE when nothing is selected, and
    // Long.MIN_VALUE cast to int is 0, so an empty spinner counts as no choice. Example:
    // taxable=false with tax id 0 passes; taxable=true with tax id 0 fails.
    if ((int) fragment.customerSpinner.getSelectedItemId() != 0
          && ((int) fragment.tvaSpinner.getSelectedItemId() != 0 && fragment.taxable || !fragment.taxable))
    {
      fragment.order.setCode(AppUtils.getEditTextValueFromView(R.id.txt_commande_fiche_code,
          fragment.rootView));
      // The date is read back from the button text, using the same dateFormat used to display it.
      fragment.order.setDateCommande(AppUtils.getButtonTextFromView(R.id.btn_commande_fiche_date_commande,
          fragment.rootView, true, fragment.dateFormat));
      fragment.order.setFooter(AppUtils.getEditTextValueFromView(R.id.txt_commande_fiche_footer,
          fragment.rootView));
      // A number that does not parse is stored as 0.
      fragment.order.setOrderNumber(AppUtils.parseIntSafe(AppUtils.getEditTextValueFromView(R.id.txt_commande_fiche_num_commande,
          fragment.rootView), 0));
      fragment.order.setTvaId((int) fragment.tvaSpinner.getSelectedItemId());
      // The second tax is saved even when it is 0, since only the first tax is validated.
      fragment.order.setTva2Id((int) fragment.tva2Spinner.getSelectedItemId());
      fragment.order.setPaymentId((int) fragment.paymentSpinner.getSelectedItemId());
      fragment.order.setCustomerId((int) fragment.customerSpinner.getSelectedItemId());
      fragment.order.setDateLivraison(AppUtils.getButtonTextFromView(R.id.btn_commande_fiche_date_livraison,
          fragment.rootView, true, fragment.dateFormat));
      // Shipping fee and discount fall back to 0 when the text does not parse, and are rounded
      // while parsing.
      fragment.order.setShippingFee(AppUtils.parseRoundedFloat(AppUtils.getEditTextValueFromView(R.id.txt_commande_fiche_frais_port,
          fragment.rootView), 0));
      fragment.order.setDelivered(fragment.deliveredCheckBox.isChecked());
      fragment.order.setStateId((int) fragment.stateSpinner.getSelectedItemId());
      fragment.order.setDiscount(AppUtils.parseRoundedFloat(AppUtils.getEditTextValueFromView(R.id.txt_commande_fiche_remise,
          fragment.rootView), 0));
      // Must run before updateCommande so that the stored totals reflect the new discount,
      // shipping fee and taxes; it receives taxable so that tax handling follows the IS_TAXABLE
      // setting.
      fragment.orderRepository.recalculateTotals(fragment.order, fragment.taxable);
      fragment.orderRepository.updateCommande(fragment.orderId, fragment.order);
      // Closes the hosting activity right after the write, so the form is not redrawn with the
      // recalculated totals.
      fragment.activity.finish();
    } else
    {
      // Nothing is written, and the activity stays open for correction.
      AppUtils.showDialog(fragment.activity,fragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
    }
  }
}
