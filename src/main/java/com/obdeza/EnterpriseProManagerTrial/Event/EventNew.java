package com.obdeza.EnterpriseProManagerTrial.Event;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import app.database.CustomerDao;
import app.database.EventDao;
import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

/**
 * Cet Activity permet d'ajouter un évènement
 *
 */
public class EventNew extends BaseActivity
{

	Context context = this; // Contexte de l'application
	Activity activity = this; // Activité courante
	EventDao eventDb; // Gestionnaire de base de données pour l'activité d'ajout
						// d'évènement
	EditText filterName = null; // Filtre : nom du client associé à l'évènement à insérer
	int typeCustomerId = 0; // Type de client en cours (client ou fournisseur)
	int customerId = 0; // Id du client associer au nouvel évènement
	Cursor customerCursor = null; // Curseur sur les fournisseurs/clients
	Spinner customerSpinner = null; // Liste de choix des fournisseurs/clients
	SimpleCursorAdapter customerAdapter = null; // Adaptateur de la liste des fournisseurs/clients
	CustomerDao customerDb; // Gestionnaire de base de données

	/**
	 * The back arrow behaves like the system Back key; returning true marks the action as handled.
	 */
	@Override public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Any exception during setup is logged and shown as an error dialog, leaving the screen
		// partly built.
		try
		{
			setContentView(R.layout.lyt_event_new);

			eventDb = new EventDao(context); // Base de données Event
			customerDb = new CustomerDao(context); // Base de données fournisseur/client

			// Déterminer le format de la date
			int formatDate = AppUtils.parseIntSafe(AppUtils.getSettingValue(context,
					"FORMAT_DATE"), 1);

			// Définir le titre de l'activité
			setTitle(getString(R.string.new_event));

			// Afficher bouton "<- Back"
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			filterName = findViewById(R.id.txt_event_new_filtre_name);

			// Récupération des paramètres de l'activity précédente
			Bundle b = getIntent().getExtras();
			// b is null without extras; the catches then leave typeCustomerId and customerId at 0.
			try
			{
				typeCustomerId = b.getInt("id_type_customer"); // Pour connaitre le type de client : C ou F
			}
			catch (Exception e)
			{
			}
			try
			{
				customerId = b.getInt("id_customer"); // Pour connaitre l'id du client
			}
			catch (Exception e)
			{
			}

			// Pour ouvrir la base de données des évènements
			eventDb.open();

			// Mettre les dates à aujourd'hui
			AppUtils.setButtonText(R.id.btn_event_fiche_new_date_begin_event, activity, AppUtils
					.todayDate(true, formatDate));
			AppUtils.setButtonText(R.id.btn_event_fiche_new_date_end_event, activity, AppUtils
					.todayDate(true, formatDate));
			AppUtils.setButtonText(R.id.btn_event_fiche_new_time_begin_event, activity,
					AppUtils.nowTime());
			AppUtils.setButtonText(R.id.btn_event_fiche_new_time_end_event, activity, AppUtils
					.nowTime());

			customerSpinner = findViewById(R.id.ddl_event_fiche_new_id_customer);

			// Récupération des fournisseurs ou clients selon provider
			customerDb.open();
			// Selects customers of the type received. The last argument is the name filter, which
			// EventNewFilterWatcher replaces with the typed text.
			customerCursor = customerDb.getCustomerCursor(true, " ", typeCustomerId, "");

			/* On utilise l'Adaptateur qu'on personnalise et client à sa valeur l'id correspondant à sa position dans la base de données */
			customerAdapter = new SimpleCursorAdapter(this, R.layout.lyt_customer_item_spn,
					customerCursor, new String[] {"name_customer", "adresse_customer"}, new int[] {
					R.id.TV_Nom, R.id.TV_Adresse});

			// SimpleCursorAdapter needs an "_id" column in the cursor. The spinner's item ids are
			// those ids, and the save listener stores them as the customer id.
			customerAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);
			customerSpinner.setAdapter(customerAdapter);

			// Si un client est passé en paramètre, on le sélectionne par défaut
			if (customerId != 0)
			{
				// Récupérer la position de l'id du fournisseur dans la liste pour le sélectionner
				int position = customerDb.indexOfCustomer(customerId, customerCursor);
				// indexOfCustomer turns the customer id into a cursor position, because
				// setSelection takes positions, not ids.
				customerSpinner.setSelection(position);
			}

			// The cursor stays open after the database closes; it is closed in onDestroy.
			customerDb.close();

			// Executer l'action du filtre
			filterName.addTextChangedListener(new EventNewFilterWatcher(this));

			// Générer les boutons permettant de renseigner les dates de l'évènement (début et fin)
			Button buttonBeginDate = findViewById(R.id.btn_event_fiche_new_date_begin_event);
			Button buttonBeginTime = findViewById(R.id.btn_event_fiche_new_time_begin_event);
			Button buttonEndDate = findViewById(R.id.btn_event_fiche_new_date_end_event);
			Button buttonEndTime = findViewById(R.id.btn_event_fiche_new_time_end_event);
			// Le gestionnaire de l'évènement : click sur le bouton 'Ok'
			Button buttonOk = findViewById(R.id.btn_event_fiche_new_ok);
			buttonOk.setOnClickListener(new EventNewSaveListener(this));
			// L'état des différents éléments de la liste dépend de l'état des autres éléments
			buttonBeginDate.setOnClickListener(AppUtils.createDateButtonListener(activity, context,
					buttonEndDate, formatDate));
			buttonEndDate.setOnClickListener(AppUtils.createDateButtonListener(activity, context,
					null, formatDate));
			buttonBeginTime.setOnClickListener(AppUtils.createTimeButtonListener(activity, context,
					buttonEndTime));
			buttonEndTime.setOnClickListener(AppUtils.createTimeButtonListener(activity, context, null));

		}
		catch (Exception e)
		{
			AppUtils.addLog("EventNew:onCreate:", e);
			AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 9, 0, R.string.quitter).setIcon(R.drawable.menu_quitter);

		return true;
	}

	@Override
	public void onDestroy()
	{
		// Closes the last cursor assigned, which may be the one set by the filter watcher.
		if (customerCursor != null)
			customerCursor.close();
		customerDb.close();
		eventDb.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Id 9 matches the quit item added in onCreateOptionsMenu.
		case 9:
			finish();
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onStop()
	{
		// Any onStop ends this activity, including the one caused by opening the new event fiche,
		// so coming back does not show this form again.
		super.onStop();
		activity.finish();
	}
}
