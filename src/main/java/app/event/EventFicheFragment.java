/*
 * Shows an editable detail form for one stored event. newInstance puts the event id into the
 * arguments, onCreate reads it back, and onCreateView loads the event and its customer, fills a
 * customer spinner, title, description and date/time buttons, and attaches the picker and save
 * listeners. The fields are package-visible because EventFicheSaveListener reads the spinner,
 * event, DAO, id and date format straight from this fragment. The event DAO and the customer
 * cursor stay open while the view exists, and onDestroyView closes them.
 */
package app.event;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.EventDao;
import app.util.AppUtils;
import app.util.MessageType;

public class EventFicheFragment extends Fragment {
    Activity activity = null;
    Context context = null;
    /**
     * Left open after onCreateView because the save listener calls updateEvent on it;
     * onDestroyView closes it.
     */
    EventDao eventDb;
    CustomerDao customerDb;
    /**
     * Backs the spinner adapter, so it must stay open until the view is destroyed.
     */
    Cursor customerCursor = null;
    Event event = null;
    Spinner customerSpinner = null;
    String srcPage = "";
    int eventId;
    Customer customer = null;
    /**
     * Set in onCreateView and shared with the save listener so that dates are shown and parsed
     * with the same format code.
     */
    int dateFormat = 0;

    public EventFicheFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Récup parameters
        Bundle args = getArguments();
        // When the fragment is built without arguments, eventId stays 0 and the lookup below uses
        // 0.
        if (args != null) {
            try {
                // newInstance does not put "src_page", so Bundle.getString returns null here and
                // srcPage becomes null rather than "".
                srcPage = args.getString("src_page");
            } catch (Exception e) {
            }
            eventId = args.getInt("id_event");
        }
    }

    public static EventFicheFragment newInstance(int id_event) {
        EventFicheFragment fragment = new EventFicheFragment();
        Bundle args = new Bundle();
        args.putInt("id_event", id_event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event_fiche, container, false);
        activity = getActivity();
        context = getContext();

        eventDb = new EventDao(activity);
        customerDb = new CustomerDao(activity);

        try {
            eventDb.open();
            customerDb.open();

            // Loads the customer only when the event exists; the customer's type then decides
            // which customers the spinner offers.
            event = eventDb.getEvent(eventId);
            if (event != null) {
                customer = customerDb.getCustomer(event.getCustomerId());
            }
            // Closed after the single lookup and reopened below before the cursor query.
            customerDb.close();

            dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);

            if (event != null) {

                customerSpinner = view.findViewById(R.id.ddl_event_fiche_id_customer);
                customerDb.open();
                // The cursor lists customers that share the event customer's type, so the spinner
                // offers only customers of that type.
                customerCursor = customerDb.getCustomerCursor(true, " ", customer.getTypeId(), "");
                // Maps the name_customer and adresse_customer columns to the two text views; the
                // same row layout is used for the dropdown.
                SimpleCursorAdapter CustomerAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_customer_item_spn,
                        customerCursor,
                        new String[]{"name_customer", "adresse_customer"},
                        new int[]{R.id.TV_Nom, R.id.TV_Adresse});
                CustomerAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);
                customerSpinner.setAdapter(CustomerAdapter);
                // Converts the stored customer id into its row position in this cursor, so the
                // spinner opens on the event's current customer.
                int ddlCustomerSelectPos = customerDb.indexOfCustomer(event.getCustomerId(), customerCursor);
                customerSpinner.setSelection(ddlCustomerSelectPos);

                AppUtils.setEditTextValueFromView(R.id.txt_event_fiche_title,view, event.getTitle());
                AppUtils.setEditTextValueFromView(R.id.txt_event_fiche_desc_event,view,event.getDescription());

                // Dates are shown formatted with dateFormat. Times are shown as stored, and the
                // save listener reads them back without date parsing.
                AppUtils.setButtonTextFromView(R.id.btn_event_fiche_date_begin_event, view, event.formatDateBegin(dateFormat));
                AppUtils.setButtonTextFromView(R.id.btn_event_fiche_time_begin_event, view, event.getTimeBegin());
                AppUtils.setButtonTextFromView(R.id.btn_event_fiche_date_end_event, view, event.formatDateEnd(dateFormat));
                AppUtils.setButtonTextFromView(R.id.btn_event_fiche_time_end_event, view, event.getTimeEnd());

                // bouton modifier
                Button btn_date_debut = view.findViewById(R.id.btn_event_fiche_date_begin_event);
                Button btn_heure_debut = view.findViewById(R.id.btn_event_fiche_time_begin_event);
                Button btn_date_fin = view.findViewById(R.id.btn_event_fiche_date_end_event);
                Button btn_heure_fin = view.findViewById(R.id.btn_event_fiche_time_end_event);

                Button bUpdate = view.findViewById(R.id.btn_event_fiche_maj);
                bUpdate.setOnClickListener(new EventFicheSaveListener(this, view));

                // Each begin picker receives the matching end button, while each end picker
                // receives null.
                btn_date_debut.setOnClickListener(AppUtils.createDateButtonListener(activity,context,btn_date_fin,dateFormat));
                btn_date_fin.setOnClickListener(AppUtils.createDateButtonListener(activity,context,null,dateFormat));

                btn_heure_debut.setOnClickListener(AppUtils.createTimeButtonListener(activity,context,btn_heure_fin));
                btn_heure_fin.setOnClickListener(AppUtils.createTimeButtonListener(activity,context,null));
            } else {
                // If no event is found for eventId, the form is left unfilled with no listeners
                // and an error dialog is shown.
                AppUtils.showDialog(activity, getString(R.string.Event_non_enregistre), MessageType.ERROR);
            }
        } catch (Exception e) {
            // Any failure while loading is logged and shown as a generic error, and the partly
            // filled view is still returned.
            AppUtils.addLog("EventFicheFragment:onCreate:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The cursor is closed before the DAOs and set to null, so a second call skips it.
        if (customerCursor != null) {
            customerCursor.close();
            customerCursor = null;
        }
        if (customerDb != null) {
            customerDb.close();
        }
        if (eventDb != null) {
            eventDb.close();
        }
        super.onDestroyView();
    }



}
