package app.model;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on the stock update prompt of an order: opens the full edition's store page. The stock is
 * not changed.
 */
class BuyListener extends StorePageListener {
  BuyListener(BuyTrialDialogListener buyTrialDialogListener) {
    super(buyTrialDialogListener.fragment.context);
  }
}
