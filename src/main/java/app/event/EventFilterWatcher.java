/*
 * Re-runs the event search on every edit of the list's name filter. It opens the fragment's DAO,
 * searches with the fragment's customer id, customer type, default filter and the current filter
 * text, replaces the adapter items, refreshes the list, and closes the DAO again.
 */
package app.event;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class EventFilterWatcher implements TextWatcher {
    final EventListFragment fragment;

    EventFilterWatcher(EventListFragment md) { fragment = md; }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.eventDb.open();
        // The filter text is read from the fragment's root view rather than from the Editable
        // argument.
        fragment.events = fragment.eventDb.searchEvents(fragment.customerId, fragment.customerType, fragment.defaultFilter,AppUtils.getEditTextValueFromView(R.id.txt_event_list_filtre_name,fragment.rootView));
        fragment.eventAdapter.setItems(fragment.events);
        fragment.eventAdapter.notifyDataSetChanged();
        fragment.eventDb.close();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int startPosition, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int startPosition, int disPlayCount, int after) {
    }
}
