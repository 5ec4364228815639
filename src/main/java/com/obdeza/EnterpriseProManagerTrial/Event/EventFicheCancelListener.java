package com.obdeza.EnterpriseProManagerTrial.Event;

import android.content.DialogInterface;

/**
 * Gestionnaire de l'évènement : Action sur le bouton "Non".
 */
class EventFicheCancelListener implements DialogInterface.OnClickListener
{
	/*Ne fait Rien*/

	final EventFicheActivityTab fiche; // Activité fiche évènement (onglets)

	/**
	 * Le constructeur.
	 * @param ficheActivityTab Gestionnaire de l'activité fiche évènement (onglets)
	 */
	EventFicheCancelListener(EventFicheActivityTab ficheActivityTab)
	{
		this.fiche = ficheActivityTab;
	}

	/**
	 * Empty because the dialog dismisses itself and the event stays untouched.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		// Ne fait rien
	}
}
