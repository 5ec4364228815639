/*
 * Shows one stored order line for editing, loaded by the "id_ligne_commande" extra together with
 * its order. The package-private fields are the state shared with the listeners. The update button
 * saves through FicheUpdateClickListener, the stock button opens TrialPurchaseClickListener's
 * dialog, and the delete menu item confirms before DeleteConfirmListener acts. Both DAOs are
 * opened in onCreate and stay open for those listeners until onDestroy.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.obdeza.EnterpriseProManagerTrial.Commande.OrderFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.CommandeDao;
import app.database.OrderLineDao;
import app.model.OrderDetails;
import app.model.OrderLine;
import app.util.AppUtils;
import app.util.MessageType;

public class LigneCommandeFiche extends BaseActivity {

	/**
	 * Row id of the line, read from the intent; the update and delete listeners write to that row.
	 */
	int ligneCommandeId;

	OrderDetails commande = null;
	OrderLine ligne = null;
	int position = 0;
	/**
	 * Defaults to true. Only an "IS_TAXABLE" setting of exactly "0" clears it, so a missing
	 * setting, turned into "", keeps lines taxable. It is passed to every order total
	 * recalculation.
	 */
	boolean taxable = true;
	/**
	 * Field initializers run in textual order, so this must stay declared before commandeService,
	 * which receives it.
	 */
	Activity activity = this; 
	OrderLineDao ligneCommandeService = new OrderLineDao(this);
	CommandeDao commandeService = new CommandeDao(activity);

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.lyt_ligne_commande_fiche);

			// A missing extras bundle throws here and lands in the catch below, which logs the
			// error and shows the generic error dialog.
			ligneCommandeId = getIntent().getExtras().getInt("id_ligne_commande");

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			
			String isTaxable = AppUtils.nullToDefault(AppUtils.getSettingValue(activity, "IS_TAXABLE"), "");
			
			if (isTaxable.equals("0"))
				taxable = false;

			ligneCommandeService.open();
			commandeService.open();

			// If no line is found, commande stays null. The error dialog is shown, neither button
			// gets a listener, and the order and delete menu items return early.
			ligne = ligneCommandeService.findById(ligneCommandeId);
			if (ligne != null)
				commande = commandeService.findById(ligne.getOrderId());

			setTitle(getString(R.string.fiche_detail_commande));

			if (ligne != null) {

				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_ref, activity, ligne.getReference());
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_desc, activity, ligne.getDescription());
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_pu, activity, ligne.getUnitPrice() + "");
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_qt, activity, ligne.getQuantity()+ "");
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_remise, activity, ligne.getDiscountPercent()+ "");
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_total_ht, activity, ligne.getTotal()+ "");
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_date_maj_stock, activity, AppUtils.emptyToDefault(ligne.getDateStockUpdated(),""));
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_position, activity, ligne.getPosition()+ "");
				AppUtils.setEditTextValue(R.id.txt_ligne_commande_fiche_comment, activity, ligne.getComment() + "");

				final Button btn_maj = (Button) findViewById(R.id.btn_ligne_commande_fiche_maj);
				final Button btn_maj_stock = (Button) findViewById(R.id.btn_ligne_commande_fiche_maj_stock);

				btn_maj.setOnClickListener(new FicheUpdateClickListener(this));

				btn_maj_stock.setOnClickListener(new TrialPurchaseClickListener(this));

			} else {

				AppUtils.showDialog(activity, getString(R.string.Detail_Non_enregistre), MessageType.ERROR);
			} 
		} catch (Exception e) {

			AppUtils.addLog("LigneCommandeFiche:onCreate:",e);
			AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// FIRST, FIRST + 1 and FIRST + 8 are the ids onOptionsItemSelected switches on, so change
		// them together.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.Commande)
				.setIcon(R.drawable.menu_commande);

		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, R.string.supprimer)
		.setIcon(R.drawable.menu_supprimer);

		menu.add(Menu.NONE, Menu.FIRST + 8, Menu.NONE, R.string.quitter)
		.setIcon(R.drawable.menu_quitter);

		return true;

	}

	@Override
	public void onDestroy() {
		// Releases the DAOs opened in onCreate, which stay open until now because the update and
		// delete listeners write through them.
		ligneCommandeService.close();
		commandeService.close();
		super.onDestroy();
	}

	// Reaction to the menu selection
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case Menu.FIRST:
			if (this.commande == null)
				return true;
			// Opens the order's tab screen for the same order and finishes this screen, so back
			// does not return to the line.
			Intent intent = new Intent(activity, OrderFicheActivityTab.class);
			intent.putExtra("id_commande",this.commande.getOrderId());
			startActivity(intent);
			activity.finish();
			return true;
		case Menu.FIRST + 1:

			if (this.commande == null)
				return true;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomStyle);
			builder.setMessage(R.string.confirmDelLigneCommande)
			.setTitle(R.string.confirmer)
			.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro))
			.setPositiveButton(getString(R.string.Oui), new DeleteConfirmListener(this))
			.setNegativeButton(getString(R.string.Non), new DeleteCancelListener(this));		

			builder.show();	
			return true;

		case Menu.FIRST + 8:
			finish();
			return true;

		}
		// Any other item is reported as unhandled; the up arrow is served by onSupportNavigateUp.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {	
		super.onResume();

	}

	@Override
	public boolean onSupportNavigateUp() {
		// The up arrow acts like the back key.
		onBackPressed();
		return true;
	}

}
