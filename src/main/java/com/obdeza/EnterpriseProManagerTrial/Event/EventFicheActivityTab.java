/*
 * Shows one event as two tabs, a detail tab and a report tab, built by StockPagerAdapter from the
 * event id passed in the intent. The options menu depends on the selected tab:
 * EventFicheTabChangeListener invalidates it on every tab change, so delete appears only on the
 * first tab, while quit is always offered. Delete first asks for confirmation, and the "yes"
 * listener reads eventDb and eventId from this activity.
 */
package com.obdeza.EnterpriseProManagerTrial.Event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import app.core.ui.StockPagerAdapter;
import app.database.EventDao;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

/**
 * Cet Activity montre le détail d'un évènement
 *
 */
public class EventFicheActivityTab extends BaseActivity
{

	Context context = this; // Contexte de l'application
	Activity activity = this; // Activité courante
	int eventId = 0; // id de l'évènement
	String srcPage = ""; // Activité appelante
	EventDao eventDb; // Gestionnaire de base de donnée pour la fiche évènement
	TabLayout tabs; // Onglets

	@Override public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_event_fiche_tab);

		// Récupération des paramètres de l'activity précédente
		Bundle b = getIntent().getExtras();
		// Each extra is read in its own try. With no extras, b is null and the exception is
		// swallowed, so eventId stays 0.
		try
		{
			eventId = b.getInt("id_event");
		}
		catch (Exception e)
		{
		}
		try
		{
			srcPage = b.getString("src_page");
		}
		catch (Exception e)
		{
		}

		setTitle(getString(R.string.fiche_event));

		// Génération de la liste des onglets
		StockPagerAdapter adapter = new StockPagerAdapter(context, getSupportFragmentManager(), eventId);
		ViewPager viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);

		// The DAO is only created here. EventFicheDeleteConfirmListener opens it and closes it
		// around the delete.
		eventDb = new EventDao(activity);

		// Donner un nom aux onglets
		tabs = findViewById(R.id.tabs);
		tabs.setupWithViewPager(viewPager);
		tabs.getTabAt(0).setTag("fiche");
		tabs.getTabAt(0).setText(getString(R.string.fiche_event));
		tabs.getTabAt(1).setTag("report");
		tabs.getTabAt(1).setText(getString(R.string.Report));

		// Afficher bouton "<- Back"
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		tabs.addOnTabSelectedListener(new EventFicheTabChangeListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Runs again after each invalidateOptionsMenu call, so the delete item follows the
		// currently selected tab.
		if (tabs.getSelectedTabPosition() == 0)
		{
			menu.add(0, 1, 0, R.string.supprimer)
					.setIcon(R.drawable.menu_supprimer);
		}

		menu.add(0, 9, 0, R.string.quitter).setIcon(R.drawable.menu_quitter);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Boolean result = false;
		switch (item.getItemId())
		{
		// The ids 1 and 9 match the items added in onCreateOptionsMenu. Any other id leaves result
		// false.
		case 1:
			result = true;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
			dialog.setMessage(R.string.confirmDelEvent);
			dialog.setTitle(R.string.confirmer);
			dialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
			dialog.setPositiveButton(getString(R.string.Oui), new EventFicheDeleteConfirmListener(this));
			dialog.setNegativeButton(getString(R.string.Non), new EventFicheCancelListener(this));
			dialog.show();
			break;
		case 9:
			finish();
			result = true;
		}

		return result;
	}

}
