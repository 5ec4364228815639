package com.obdeza.EnterpriseProManagerTrial.Event;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;

/**
 * Gestionnaire de l'évènement : Changement d'onglets.
 */
class EventFicheTabChangeListener implements h_2
{

	final EventFicheActivityTab fiche; // Activité de la fiche évènement (onglets)

	/**
	 * Le constructeur.
	 * @param ficheActivityTab Gestionnaire de l'activité fiche évènement (onglets)
	 */
	EventFicheTabChangeListener(EventFicheActivityTab ficheActivityTab)
	{
		this.fiche = ficheActivityTab;
	}

	/**
	 * Only b reacts; c and a are left empty.
	 */
	@Override
	public void c(l_2 tab)
	{
		// Ne fait rien
	}

	@Override
	public void a(l_2 tab)
	{
		// Ne fait rien
	}

	/**
	 * Rebuilding the menu makes onCreateOptionsMenu recheck the selected tab, which adds or drops
	 * the delete item.
	 */
	@Override
	public void b(l_2 tab)
	{
		// Actualiser l'option du menu selon l'onglet en cours
		fiche.invalidateOptionsMenu();
	}

}
