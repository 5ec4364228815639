package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;

/**
 * Gestionnaire de l'évènement : click sur 'non' lors de l'export de la liste des clients/fournisseurs au format excel
 * 
 */
class CustomerListCancelListener implements DialogInterface.OnClickListener
{

	final CustomerList customerList; // Objet Activité liste des
										// clients/fournisseurs

	/**
	 * Le constructeur.
	 * 
	 * @param customerList
	 *            Activité de liste des clients/fournisseurs
	 */
	CustomerListCancelListener(CustomerList customerList)
	{
		this.customerList = customerList;
	}

	/**
	 * Nothing to do: a dialog button dismisses the dialog itself, and no export has started at
	 * this point.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Ne fait rien
	}

}
