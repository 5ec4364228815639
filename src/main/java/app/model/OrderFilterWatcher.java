package app.model;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

/**
 * Reruns the order search on every edit of the filter, keeping the list's type, customer and
 * validity filters.
 */
class OrderFilterWatcher implements TextWatcher {

  final OrderListFragment fragment;

  OrderFilterWatcher(OrderListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    fragment.orderDb.open();
    fragment.orders = fragment.orderDb.listCommandes(fragment.customerId, fragment.customerTypeId, fragment.validFilter,
        AppUtils.getEditTextValueFromView(R.id.txt_commande_list_filtre_name, fragment.view));
    fragment.orderDb.close();
    // The fragment's list and the adapter get the same result, so a clicked position matches the
    // row shown.
    fragment.adapter.setItems(fragment.orders);
    fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
