/*
 * Starts the CommandeNew activity from the order list. It passes the list fragment's
 * customerTypeId as the "id_type_customer" extra, so the new order starts with that customer type.
 */
package app.model;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Commande.CommandeNew;

class NewOrderListener implements View.OnClickListener {

  final OrderListFragment fragment;

  NewOrderListener(OrderListFragment orderlistfragment) {
    fragment = orderlistfragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.context, CommandeNew.class);

    intent.putExtra("id_type_customer", fragment.customerTypeId);
    fragment.startActivity(intent);
  }
}
