package com.obdeza.EnterpriseProManagerTrial.Event;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Gestionnaire de l'évènement : Action sur le bouton "Oui".
 */
class EventFicheDeleteConfirmListener implements DialogInterface.OnClickListener
{

	final EventFicheActivityTab fiche; // Activité fiche évènement (onglets)

	/**
	 * Le constructeur.
	 * @param ficheActivityTab Gestionnaire de l'activité fiche évènement (onglets)
	 */
	EventFicheDeleteConfirmListener(EventFicheActivityTab ficheActivityTab)
	{
		this.fiche = ficheActivityTab;
	}

	/**
	 * Deletes the current event, then opens the event list without extras, so that list starts
	 * with its defaults. CLEAR_TOP replaces the list this fiche was opened from instead of
	 * stacking a second one on it.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// Suppression évènement
		fiche.eventDb.open();
		fiche.eventDb.deleteEvent(fiche.eventId);
		Intent i = new Intent(fiche.activity, EventListActivityTab.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		fiche.eventDb.close();
		fiche.startActivity(i);
		// Finishing keeps Back from returning to the deleted event's fiche.
		fiche.activity.finish();
	}

}
