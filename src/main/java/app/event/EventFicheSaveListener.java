/*
 * Validates and saves the event detail form when the update button is pressed. It first rejects a
 * customer id of 0, then rejects a begin date-time later than the end. Otherwise it copies every
 * form field into the fragment's event, clears its dirty flag, writes it through the fragment's
 * open EventDao and finishes the host activity.
 */
package app.event;

import android.app.Activity;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class EventFicheSaveListener implements View.OnClickListener {
    final EventFicheFragment fragment;
    final View view;

    EventFicheSaveListener(EventFicheFragment f, View v) {
        fragment = f;
        view = v;
    }

    @Override
    public void onClick(View v) {
        // A selected id of 0 blocks the save. AdapterView.INVALID_ROW_ID (Long.MIN_VALUE) also
        // becomes 0 after the int cast, because its low 32 bits are zero, so having no selection
        // is caught here as well.
        if ((int)fragment.customerSpinner.getSelectedItemId() == 0)
        {
            AppUtils.showDialog(fragment.activity, fragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
        else if (AppUtils.compareDateTimes(AppUtils.getButtonTextFromView(R.id.btn_event_fiche_date_begin_event,view,true,fragment.dateFormat) + " " + AppUtils.getButtonTextFromView(R.id.btn_event_fiche_time_begin_event,view,false,fragment.dateFormat),
                AppUtils.getButtonTextFromView(R.id.btn_event_fiche_date_end_event,view,true,fragment.dateFormat) + " " + AppUtils.getButtonTextFromView(R.id.btn_event_fiche_time_end_event,view,false,fragment.dateFormat)
        ) <= 0) {

            fragment.event.setTitle(AppUtils.getEditTextValueFromView(R.id.txt_event_fiche_title, view));
            fragment.event.setDescription(AppUtils.getEditTextValueFromView(R.id.txt_event_fiche_desc_event, view));
            fragment.event.setDateBegin(AppUtils.getButtonTextFromView(R.id.btn_event_fiche_date_begin_event,view,true,fragment.dateFormat));
            fragment.event.setTimeBegin(AppUtils.getButtonTextFromView(R.id.btn_event_fiche_time_begin_event,view,false,fragment.dateFormat));
            fragment.event.setDateEnd(AppUtils.getButtonTextFromView(R.id.btn_event_fiche_date_end_event,view,true,fragment.dateFormat));
            fragment.event.setTimeEnd(AppUtils.getButtonTextFromView(R.id.btn_event_fiche_time_end_event,view,false,fragment.dateFormat));
            // The spinner row id comes from the customer cursor and is stored as the event's
            // customer id.
            fragment.event.setCustomerId((int)fragment.customerSpinner.getSelectedItemId());

            fragment.event.setDirty(false);
            String s = "time:" + fragment.event.getTimeBegin() + " " + fragment.event.getTimeEnd();
            // The update is keyed by the fragment's eventId from its arguments, not by
            // event.getEventId().
            fragment.eventDb.updateEvent(fragment.eventId, fragment.event);
            // Finishing the activity returns to the list, which reloads in onResume.
            fragment.activity.finish();
        }
        else {
            AppUtils.showDialog(fragment.activity, fragment.getString(R.string.date_debut_sup_date_fin), MessageType.ERROR);
        }
    }
}
