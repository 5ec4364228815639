package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;

/**
 * Gestionnaire de l'évènement : click sur 'non' lors de la saisie d'un nouveau client le nombre
 * maximal est atteint en mode d'essai
 *
 */
class CustomerNewLimitCancelListener implements DialogInterface.OnClickListener
{

	final CustomerNewSaveListener
			customerNewListener; // Objet gestionnaire de l'enregistrement nouveau client

	/**
	 * Le constructeur.
	 *
	 * @param customerNewListener Gestionnaire de l'enregistrement nouveau client
	 */
	CustomerNewLimitCancelListener(CustomerNewSaveListener customerNewListener)
	{
		this.customerNewListener = customerNewListener;
	}

	/**
	 * Left empty because the dialog dismisses itself, and the form keeps its input since the
	 * activity only finishes after a save.
	 */
	@Override public void onClick(DialogInterface dialog, int which)
	{
	}

}
