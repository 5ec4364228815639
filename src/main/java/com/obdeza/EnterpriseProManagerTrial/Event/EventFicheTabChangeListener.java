package com.obdeza.EnterpriseProManagerTrial.Event;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Gestionnaire de l'évènement : Changement d'onglets.
 */
class EventFicheTabChangeListener implements TabLayout.OnTabSelectedListener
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
	public void onTabUnselected(TabLayout.Tab tab)
	{
		// Ne fait rien
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab)
	{
		// Ne fait rien
	}

	/**
	 * Rebuilding the menu makes onCreateOptionsMenu recheck the selected tab, which adds or drops
	 * the delete item.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab)
	{
		// Actualiser l'option du menu selon l'onglet en cours
		fiche.invalidateOptionsMenu();
	}

}
