/*
 * Displays and edits one customer or provider. onCreate reads the id, loads the record through
 * CustomerDao, fills the form fields and attaches SaveCustomerListener to the update button. The
 * options menu depends on the loaded record. Its handler either guards deletion behind counts of
 * the party's orders, products and invoices, or opens statistics and lists filtered by this
 * party's id. A failed load leaves customer null, which limits the menu to a single item that
 * closes the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Commande.OrderPartnerListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Produit.ProductListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.database.ProductDao;
import app.customer.Customer;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.MessageType;
import app.util.PartyType;

public class CustomerFiche extends BaseActivity {
	/**
	 * Stays null when the id has no record or onCreate throws. Both the menu and the deletion and
	 * navigation items read it.
	 */
	Customer customer = null;

	Activity activity = this;
	int customerId;
	CustomerDao customerDao = new CustomerDao(this);
	/**
	 * Opened only around the deletion checks in onOptionsItemSelected.
	 */
	CommandeDao orderDao = new CommandeDao(activity);

	@Override
	public boolean onSupportNavigateUp(){
		onBackPressed();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.lyt_customer_fiche);
			// The id arrives as a String extra. A missing or non-numeric value throws, which is
			// caught below, logged and reported as an unexpected error.
			customerId = Integer.parseInt(getIntent().getExtras().getString("id_customer"));

			customerDao.open();
			customer = customerDao.getCustomer(customerId);
			customerDao.close();
			// Only a loaded record whose type equals PartyType.PROVIDER's value gets the provider
			// title. Every other case, including a missing record, gets the customer title.
			setTitle(customer != null && customer.getTypeId() == PartyType.PROVIDER.getValue() ? this.getString(R.string.fiche_fournisseur) : this.getString(R.string.fiche_client));

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			if (customer != null) {
				// Fields are filled only when the record is found, so a missing id leaves the form
				// empty and with no save action.
				AppUtils.setEditTextValue(R.id.txt_ID_customer_fiche, activity, customer.getId() + "");
				AppUtils.setEditTextValue(R.id.txt_name_customer_fiche, activity, customer.getName());
				AppUtils.setEditTextValue(R.id.txt_adresse_customer_fiche, activity, customer.getAddress());
				AppUtils.setEditTextValue(R.id.txt_tel_customer_fiche, activity, customer.getPhone());
				AppUtils.setEditTextValue(R.id.txt_fax_customer_fiche, activity, customer.getFax());
				AppUtils.setEditTextValue(R.id.txt_nsiret_customer_fiche, activity, customer.getReference());
				AppUtils.setEditTextValue(R.id.txt_email_customer_fiche, activity, customer.getEmail());
				AppUtils.setEditTextValue(R.id.txt_web_customer_fiche, activity, customer.getWebsite());
				AppUtils.setEditTextValue(R.id.txt_adresse_livraison_customer, activity, customer.getDeliveryAddress());
				AppUtils.setEditTextValue(R.id.txt_info1_customer_fiche, activity, customer.getInfo1());
				AppUtils.setEditTextValue(R.id.txt_zipCode_customer_fiche, activity, customer.getZipCode());
				AppUtils.setEditTextValue(R.id.txt_city_customer_fiche, activity, customer.getCity());
				AppUtils.setEditTextValue(R.id.txt_country_customer_fiche, activity, customer.getCountry());
				AppUtils.setEditTextValue(R.id.txt_commentaire_customer_fiche, activity, customer.getComment());

				Button btn = findViewById(R.id.btn_maj_customer_fiche);

				btn.setOnClickListener(new SaveCustomerListener(this));
			} else {
				if (customer != null && customer.getTypeId() == PartyType.PROVIDER.getValue())
					AppUtils.showDialog(activity, getString(R.string.Fournisseur_Non_enregistre), MessageType.ERROR);
				else
					AppUtils.showDialog(activity, getString(R.string.Client_Non_enregistre), MessageType.ERROR);
			}
		} catch (Exception e) {
			AppUtils.addLog("CustomerFiche:onCreate:", e);
			AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The full menu appears only for a loaded record whose id differs from
		// AppUtils.initialStatus. Otherwise only item 9 appears, labelled as home, and it also
		// finishes the screen.
		if (customer != null && customer.getId() != AppUtils.initialStatus) {
			menu.add(0, 1, 0, R.string.supprimer).setIcon(R.drawable.menu_supprimer);
			menu.add(0, 2, 0, R.string.statistiques).setIcon(R.drawable.menu_stat);
			// Customers get quotes, invoices and orders; every other type gets orders and
			// products.
			if (customer.getTypeId() == PartyType.CUSTOMER.getValue()){
				menu.add(0, 4, 0, R.string.Devis).setIcon(R.drawable.menu_devis);
				menu.add(0, 3, 0, R.string.Factures).setIcon(R.drawable.menu_facture);
				menu.add(0, 5, 0, R.string.Commandes).setIcon(R.drawable.menu_commande);
			}else {
				menu.add(0, 5, 0, R.string.Commandes).setIcon(R.drawable.menu_commande);
				menu.add(0, 6, 0, R.string.Produits).setIcon(R.drawable.menu_produit);
			}
			menu.add(0, 9, 0, R.string.quitter).setIcon(R.drawable.menu_quitter);
		}else
			menu.add(0, 9, 0, R.string.Accueil).setIcon(R.drawable.menu_home);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent customer_mgr;

		switch (item.getItemId()) {
			case 1:
				// Both DAOs are opened before counting and closed together after the branch. This
				// happens before the user answers any confirmation dialog.
				InvoiceDao invoiceDao = new InvoiceDao(activity);
				orderDao.open();
				invoiceDao.open();

				//Check if has order
				ProductDao productDao = new ProductDao(activity);
				productDao.open();
				// For example, a provider with no orders but 3 products counted here is refused
				// with the provider message, and the invoice check is never reached.
				int countProductProviders = productDao.countProductsByProvider(customerId);
				productDao.close();

				int countOrders = orderDao.countByCustomer(customerId);
				if (countOrders > 0 || countProductProviders > 0) {
					AppUtils.showDialog(activity,(customer.getTypeId() == PartyType.PROVIDER.getValue()?getString(R.string.testCommandeDelProvider):getString(R.string.testCommandeDelCustomer)) + "", MessageType.ERROR);
				} else {
					//Check if has invoice
					int countInvoice = invoiceDao.countByCustomer(customerId);
					if (countInvoice > 0) {
						AppUtils.showDialog(activity,getString(R.string.testInvoiceDelCustomer) + "", MessageType.ERROR);
					} else {
						// Only a party with no orders, no products and no invoices reaches
						// confirmation. Oui goes to DeleteCustomerListener and Non goes to
						// NoOpFicheDialogListener.
						AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
						b.setMessage(customer.getTypeId() == PartyType.PROVIDER.getValue() ? R.string.confirmDelProvider : R.string.confirmDelCustomer);
						b.setTitle(R.string.confirmer);
						b.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
						b.setPositiveButton(getString(R.string.Oui), new DeleteCustomerListener(this));
						b.setNegativeButton(getString(R.string.Non), new NoOpFicheDialogListener(this));
						b.show();
					}
				}
				orderDao.close();
				invoiceDao.close();
				return true;
			case 2:
				customer_mgr = new Intent(activity,StatisticActivityTab.class);
				customer_mgr.putExtra("id_customer", customerId);
				customer_mgr.putExtra("id_type_customer", customer.getTypeId());
				startActivity(customer_mgr);
				return true;
			case 3:
				customer_mgr = new Intent(activity, InvoiceListActivityTab.class);
				customer_mgr.putExtra("id_customer", customerId);
				// Items 3 and 4 open the same list screen, told apart only by idTypeInvoice being
				// INVOICE or QUOTE.
				customer_mgr.putExtra("idTypeInvoice", DocumentType2.INVOICE.getValue());
				startActivity(customer_mgr);
				return true;
			case 4:
				customer_mgr = new Intent(activity, InvoiceListActivityTab.class);
				customer_mgr.putExtra("id_customer", customerId);
				customer_mgr.putExtra("idTypeInvoice", DocumentType2.QUOTE.getValue());
				startActivity(customer_mgr);
				return true;
			case 5:
				// The id is passed on as an int, which OrderPartnerListActivityTab reads with
				// getInt. The party type goes with it and chooses that screen's title.
				customer_mgr = new Intent(activity, OrderPartnerListActivityTab.class);
				customer_mgr.putExtra("id_customer", customerId);
				customer_mgr.putExtra("id_type_customer", customer.getTypeId());
				startActivity(customer_mgr);
				return true;
			case 6:
				customer_mgr = new Intent(activity, ProductListActivityTab.class);
				customer_mgr.putExtra("id_customer", customerId);
				startActivity(customer_mgr);
				return true;
			case 9:
				finish();
				return true;
			default:
				return false;
		}
	}
}
