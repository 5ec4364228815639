/*
 * Saves a new supplier or customer from the CustomerNew form. The name, address and phone fields
 * must be non-empty, or only an error dialog is shown. While fewer than ten entities of the
 * current type exist, a Customer is filled from every form field, inserted, and the activity is
 * finished. At ten or more, nothing is inserted; a dialog instead offers a purchase button handled
 * by ButtonListener and a cancel button. The DAO is opened and closed inside the same click.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.app.AlertDialog;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.customer.Customer;
import app.database.CustomerDao;
import app.util.AppUtils;
import app.util.MessageType;

/**
 * Gestionnaire de l'évènement : click sur le bouton d'enregistrement d'une nouvelle entité
 * (fournisseur ou client)
 *
 */
class CustomerNewSaveListener implements View.OnClickListener
{

	final CustomerNew customerNew; // Gestionnaire de l'activité de création d'un nouvel
									// fournisseur/client

	/**
	 * Le constructeur.
	 *
	 * @param customerNew Gestionnaire de l'activité de création d'un nouvel fournisseur/client
	 */
	CustomerNewSaveListener(CustomerNew customerNew)
	{
		this.customerNew = customerNew;
	}

	@Override public void onClick(View v)
	{
		// Vérification des champs obligatoires
		if (!AppUtils.getEditTextValue(R.id.txt_name_customer_new, customerNew.activity).equals("")
				&& !AppUtils.getEditTextValue(R.id.txt_adresse_customer_new, customerNew.activity)
						.equals("")
				&& !AppUtils.getEditTextValue(R.id.txt_tel_customer_new, customerNew.activity)
						.equals(""))
		{
			CustomerDao customerDb = new CustomerDao(customerNew.activity);
			customerDb.open();
			// The whole list of the form's type is loaded just to count it, and suppliers and
			// customers are counted separately. With 9 existing, the new one becomes the 10th and
			// is saved; with 10, the limit dialog is shown instead.
			if (customerDb.getCustomers(customerNew.customerType).size() < 10)
			{
				// Création d'un nouveau fournisseur/client
				Customer customer = new Customer();
				customer.setName(
						AppUtils.getEditTextValue(R.id.txt_name_customer_new, customerNew.activity));
				customer.setAddress(
						AppUtils.getEditTextValue(R.id.txt_adresse_customer_new, customerNew.activity));
				customer.setPhone(
						AppUtils.getEditTextValue(R.id.txt_tel_customer_new, customerNew.activity));
				customer.setFax(
						AppUtils.getEditTextValue(R.id.txt_fax_customer_new, customerNew.activity));
				customer.setReference(
						AppUtils.getEditTextValue(R.id.txt_nsiret_customer_new, customerNew.activity));
				customer.setEmail(
						AppUtils.getEditTextValue(R.id.txt_email_customer_new, customerNew.activity));
				customer.setWebsite(
						AppUtils.getEditTextValue(R.id.txt_web_customer_new, customerNew.activity));
				customer.setDeliveryAddress(AppUtils
						.getEditTextValue(R.id.txt_adresse_livraison_customer_new, customerNew.activity));
				// The type comes from the activity, not from a form field, so the new entity joins
				// the same list it was counted against.
				customer.setTypeId(customerNew.customerType);
				customer.setInfo1(
						AppUtils.getEditTextValue(R.id.txt_info1_customer_new, customerNew.activity));
				customer.setZipCode(
						AppUtils.getEditTextValue(R.id.txt_zipCode_customer_new, customerNew.activity));
				customer.setCity(
						AppUtils.getEditTextValue(R.id.txt_city_customer_new, customerNew.activity));
				customer.setCountry(
						AppUtils.getEditTextValue(R.id.txt_country_customer_new, customerNew.activity));
				customer.setComment(
						AppUtils.getEditTextValue(R.id.txt_commentaire_customer_new, customerNew.activity));
				customerDb.insertCustomer(customer);
				// finish() does not return from this method, so the close below still runs after
				// the insert.
				customerNew.activity.finish();
			}
			else
			{
				// Limite d'ajout de fournisseurs/clients atteinte
				AlertDialog.Builder dialog = new AlertDialog.Builder(customerNew.activity,
						R.style.AlertDialogCustomStyle);
				dialog.setTitle(customerNew.getString(R.string.information));
				dialog.setIcon(customerNew.getResources().getDrawable(R.drawable.dialog_trial));
				dialog.setMessage(customerNew.getString(R.string.Limit_add_entity));
				dialog.setPositiveButton(customerNew.getString(R.string.Acheter),
						new ButtonListener(this));
				dialog.setNegativeButton(customerNew.getString(R.string.Cancel),
						new CustomerNewLimitCancelListener(this));
				dialog.show();
			}
			// Reached from both the insert branch and the limit branch, so the DAO opened above is
			// always closed.
			customerDb.close();
		}
		else
		{
			AppUtils.showDialog(customerNew.activity, customerNew.getString(R.string.Champs_obligatoires),
					MessageType.ERROR);
		}
	}

}
