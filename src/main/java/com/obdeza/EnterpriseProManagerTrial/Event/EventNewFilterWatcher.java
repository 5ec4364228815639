package com.obdeza.EnterpriseProManagerTrial.Event;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

/**
 * Gestionnaire de l'évènement : définir un filtre dans lors de la creation d'un event
 */
class EventNewFilterWatcher implements TextWatcher
{
	final EventNew eventNew; // Gestionnaire de l'activité de nouvel évènement

	EventNewFilterWatcher(EventNew eventNew)
	{
		this.eventNew = eventNew;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * Runs after every edit of the filter field and rebuilds the spinner from a fresh query.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		// customerCursor must be replaced, not only the adapter, because EventNewSaveListener
		// checks its count before saving.
		eventNew.customerDb.open();
		Cursor oldCursor = eventNew.customerCursor;
		// Filtrer les fournisseurs ou clients selon provider
		eventNew.customerCursor = eventNew.customerDb.getCustomerCursor(true, " ",
				eventNew.typeCustomerId, AppUtils.getEditTextValue(R.id.txt_event_new_filtre_name,
						eventNew.activity));
		/* On utilise l'Adaptateur qu'on personnalise et client à sa valeur l'id correspondant à sa
		 * position dans la base de données */
		eventNew.customerAdapter = new SimpleCursorAdapter(eventNew.activity,
				R.layout.lyt_customer_item_spn, eventNew.customerCursor, new String[] {
				"name_customer", "adresse_customer"}, new int[] {R.id.TV_Nom, R.id.TV_Adresse});

		eventNew.customerAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);
		// Setting a new adapter resets the spinner, so a choice made before typing is not kept.
		eventNew.customerSpinner.setAdapter(eventNew.customerAdapter);
		if (oldCursor != null && oldCursor != eventNew.customerCursor)
		{
			oldCursor.close();
		}
		eventNew.customerDb.close();
	}

}
