/*
 * Opens the EventNew screen for the list's customer, passing the fragment's customerId and
 * customerType as the "id_customer" and "id_type_customer" extras.
 */
package app.event;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Event.EventNew;

class EventNewClickListener implements View.OnClickListener {
    final EventListFragment fragment;

    EventNewClickListener(EventListFragment ef) { fragment = ef; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, EventNew.class);
        intent.putExtra("id_customer", fragment.customerId);
        intent.putExtra("id_type_customer", fragment.customerType);
        fragment.startActivity(intent);
    }
}
