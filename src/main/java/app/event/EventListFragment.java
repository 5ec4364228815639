/*
 * Lists the events of one customer and narrows them by a name filter as the user types.
 * newInstance stores the customer type, customer id and filter type; onCreate turns them into
 * fields, and onCreateView runs the first search, installs an EventListAdapter and attaches
 * EventFilterWatcher and EventNewClickListener. Both helper classes read this fragment's
 * package-visible fields directly. onResume repeats the search so that changes made in the detail
 * or new-event screens appear on return. The DAO is opened only around each search and closed
 * right after it.
 */
package app.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.Event.EventFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.EventListAdapter;
import app.database.EventDao;
import app.util.AppUtils;

public class EventListFragment extends ListFragment {
    Activity activity = null;
    Context context = null;
    EventDao eventDb = null;
    /**
     * A raw List; onResume casts it to ArrayList, so the search result must be an ArrayList.
     */
    List events = null;
    int customerType = 0;
    int filterType = 0;
    int customerId = 0;
    /**
     * Remains 0 unless filter type 1 was passed, in which case it holds AppUtils.defaultLength.
     */
    int defaultFilter = 0;
    String srcPage = "";
    EventListAdapter eventAdapter = null;
    /**
     * Kept so that the filter watcher and onResume can read the filter text.
     */
    View rootView = null;

    public EventListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null if onCreateView failed before creating it, and then nothing is
        // reloaded.
        if (eventAdapter == null) {
            return;
        }
        eventDb.open();
        // Repeats the same search as the filter watcher, using the filter text still shown, so
        // that events edited or added elsewhere appear.
        events = eventDb.searchEvents(customerId, customerType, defaultFilter,AppUtils.getEditTextValueFromView(R.id.txt_event_list_filtre_name, rootView));
        eventAdapter.setItems((ArrayList) events);
        eventAdapter.notifyDataSetChanged();
        eventDb.close();
    }

    public static EventListFragment newInstance(int id_type_user, int id_user, int id_type_filtre) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putInt("id_type_customer", id_type_user);
        args.putInt("id_customer", id_user);
        args.putInt("id_type_filtre", id_type_filtre);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // The adapter's items are Event objects, and each row click opens that event's detail
            // screen.
            Event event = (Event) getListAdapter().getItem(position);

            if (event.getEventId() + "" != "") {
                Intent intent = new Intent(activity, EventFicheActivityTab.class);

                //Parameters
                intent.putExtra("src_page", srcPage);
                // The detail screen receives this id and srcPage as "id_event" and "src_page"
                // extras.
                intent.putExtra("id_event", event.getEventId());

                //Launch
                startActivity(intent);
            }
        } catch (Exception e) {
            // Failures, for example a failed cast, are only logged, and the click does nothing.
            AppUtils.addLog("EventListFragmentList:onListItemClick().setOnItemClickListener:", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Récup parameters
        Bundle args = getArguments();
        if (args != null) {
            try {
                customerType = args.getInt("id_type_customer");
            } catch (Exception e) {
            }

            try {
                filterType = args.getInt("id_type_filtre");
                // Only filter type 1 changes the search; any other value keeps defaultFilter at 0.
                if (filterType == 1) {
                    defaultFilter = AppUtils.defaultLength;
                }
            } catch (Exception e) {
            }

            try {
                customerId = args.getInt("id_customer");
            } catch (Exception e) {
            }

            try {
                // newInstance never sets "src_page", so srcPage is null unless another caller adds
                // it to the arguments.
                srcPage = args.getString("src_page");
            } catch (Exception e) {
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_event_list, container, false);
        activity = getActivity();
        context = getContext();
        eventDb = new EventDao(context);


        EditText editTxtFilter = rootView.findViewById(R.id.txt_event_list_filtre_name);
        FloatingActionButton cmdAction = rootView.findViewById(R.id.btn_new);

        try {
            eventDb.open();
            // The filter box has just been inflated, so the first search uses the text the layout
            // supplies.
            events = eventDb.searchEvents(customerId, customerType, defaultFilter,AppUtils.getEditTextValueFromView(R.id.txt_event_list_filtre_name, rootView));
            eventDb.close();

                eventAdapter = new EventListAdapter(context, events);
                setListAdapter(eventAdapter);

                // The watcher is attached only if the first load and adapter setup succeed.
                editTxtFilter.addTextChangedListener(new EventFilterWatcher(this));

        } catch (Exception e) {
            AppUtils.addLog("EventListFragmentList:onCreate", e);
            String msgLog = "ERREUR: " + e.getMessage();
        }

        // Set outside the try block, so the add button works even when loading fails.
        cmdAction.setOnClickListener(new EventNewClickListener(this));

        return rootView;
    }

}
