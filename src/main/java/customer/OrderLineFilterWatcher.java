/*
 * Keeps the order-line list in step with its filter field. After each edit it opens the line DAO,
 * re-reads the lines of the fragment's order that match the filter, closes the DAO, then gives the
 * new list to the fragment's adapter and redraws. The two other callbacks do nothing.
 */
package customer;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

/**
 * Reloads the order's lines from the database after every edit of the filter field.
 */
class OrderLineFilterWatcher implements TextWatcher {

    final CustomerCategoryFragment fragment;

    OrderLineFilterWatcher(CustomerCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.lineDb.open();
        // The filter is read again from the fragment's root view by its id, not taken from the
        // Editable passed in. The result is also stored in fragment.lines, so the fragment and the
        // adapter hold the same list.
        fragment.lines = fragment.lineDb.listByOrder(fragment.orderId, AppUtils.getEditTextValueFromView(R.id.txt_ligne_commande_list_filtre_name, fragment.rootView));
        fragment.lineDb.close();
        fragment.adapter.setListData(fragment.lines);
        fragment.adapter.notifyDataSetChanged();
    }
}
