/*
 * Saves a new event from the EventNew form. A customer must be selected, and the begin date-time
 * must not be later than the end. An empty report is inserted first, and its id is stored in the
 * event's type field. Then the form finishes and the detail activity opens on the newest event id.
 */
package com.obdeza.EnterpriseProManagerTrial.Event;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.ReportDao;
import app.event.Event;
import app.report.ReportData;
import app.util.AppUtils;
import app.util.EventType;
import app.util.MessageType;

/**
 * Gestionnaire de l'évènement : click sur le bouton d'enregistrement d'un évènement
 */
class EventNewSaveListener implements View.OnClickListener
{
	final EventNew eventNew; // Gestionnaire de l'activité d'ajout d'un nouvel évènement

	EventNewSaveListener(EventNew eventNew)
	{
		this.eventNew = eventNew;
	}

	/**
	 * When nothing is selected, getSelectedItemId returns Long.MIN_VALUE, and casting it to int
	 * gives 0, so the check below also rejects an empty selection.
	 */
	@Override
	public void onClick(View v)
	{

		// Vérification des données saisies dans le formulaire
		if (eventNew.customerCursor.getCount() > 0
				&& (int) eventNew.customerSpinner.getSelectedItemId() != 0)
		{
			int formatDate = AppUtils.parseIntSafe(AppUtils.getSettingValue(eventNew.context,
					"FORMAT_DATE"), 1);

			// Les dates de début et fin de l'évènement
			String dateBegin = AppUtils.getButtonText(R.id.btn_event_fiche_new_date_begin_event,
					eventNew.activity, true, formatDate)
					+ " "
					+ AppUtils.getButtonText(R.id.btn_event_fiche_new_time_begin_event,
							eventNew.activity, false, formatDate);
			// Both strings are built the same way: date text, a space, then time text. A
			// comparison result of 0 (equal begin and end) is accepted.
			String dateEnd = AppUtils.getButtonText(R.id.btn_event_fiche_new_date_end_event,
					eventNew.activity, true, formatDate)
					+ " "
					+ AppUtils.getButtonText(R.id.btn_event_fiche_new_time_end_event,
							eventNew.activity, false, formatDate);

			// Vérification date début saisie avant date de fin
			if (AppUtils.compareDateTimes(dateBegin, dateEnd) <= 0)
			{
				// Enregistrement du nouvel évènement
				ReportData reportData = new ReportData();
				reportData.setTitle("");
				reportData.setDescription("");
				ReportDao reportDb = new ReportDao(eventNew.activity);
				reportDb.open();
				reportDb.insertReport(reportData);
				// The new report's id is taken as the table's largest id, read right after the
				// insert.
				int typeId = reportDb.getMaxId();
				reportDb.close();

				Event event = new Event();
				event.setTitle(AppUtils.getEditTextValue(R.id.txt_event_fiche_new_title,
						eventNew.activity));
				event.setDescription(AppUtils.getEditTextValue(R.id.txt_event_fiche_new_desc_event,
						eventNew.activity));
				event.setDateBegin(AppUtils.getButtonText(R.id.btn_event_fiche_new_date_begin_event,
						eventNew.activity, true, formatDate));
				event.setTimeBegin(AppUtils.getButtonText(R.id.btn_event_fiche_new_time_begin_event,
						eventNew.activity, false, formatDate));
				event.setDateEnd(AppUtils.getButtonText(R.id.btn_event_fiche_new_date_end_event,
						eventNew.activity, true, formatDate));
				event.setTimeEnd(AppUtils.getButtonText(R.id.btn_event_fiche_new_time_end_event,
						eventNew.activity, false, formatDate));
				event.setCustomerId((int) eventNew.customerSpinner.getSelectedItemId());
				event.setDirty(false);
				// typeId holds the report id from above, which links the event to its empty
				// report.
				event.setTypeId(typeId);
				event.setPriority(EventType.VISITE.getValue());
				eventNew.eventDb.insertEvent(event);
				eventNew.activity.finish();
				Intent i = new Intent(eventNew.activity, EventFicheActivityTab.class);
				// The largest event id, read after the insert, is passed under the key "id_event"
				// that EventFicheActivityTab reads.
				i.putExtra("id_event", eventNew.eventDb.getMaxEventId());
				eventNew.startActivity(i);
			}
			else
			{
				AppUtils.showDialog(eventNew.activity,
						eventNew.getString(R.string.date_debut_sup_date_fin), MessageType.ERROR);
			}
		}
		else
			AppUtils.showDialog(eventNew.activity, eventNew.getString(R.string.Champs_obligatoires),
					MessageType.ERROR);
	}
}
