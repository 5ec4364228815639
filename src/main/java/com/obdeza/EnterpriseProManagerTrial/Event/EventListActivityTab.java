package com.obdeza.EnterpriseProManagerTrial.Event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.core.ui.ProductPagerAdapter;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

/**
 * Cet Activity montre la liste des évènements dans deux onglets : évènements et évènements à venir
 * 
 */
public class EventListActivityTab extends BaseActivity
{
	Context context = this; // Correspond au contexte de l'application
	Activity activity = this; // Gestionnaire de l'activité
	String srcPage = "EventListActivityTab"; // Activité appelant cette
												// activité
	int typeCustomerId = 0; // Connaitre le type de client : C
												// ou F
	int customerId = 0; // Id du client dont on montre sa liste
											// des évènements
	int filterTypeDefault = 0; // Filtre appliqué
	int filterType = 0; // Id du filtre demandé
	TabLayout tabs; // Onglets

	/**
	 * The back arrow behaves like the system Back key; returning true marks the action as handled.
	 */
	@Override public boolean onSupportNavigateUp()
	{
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyt_event_list_tab);

		// Récupération des paramètres de l'activity précédente
		Bundle b = getIntent().getExtras();
		// With no extras, as after deleting an event, b is null. Each catch then keeps its field's
		// default: srcPage stays "EventListActivityTab" and the ints stay 0.
		try
		{
			// A bundle without "src_page" sets srcPage to null.
			srcPage = b.getString("src_page");
		}
		catch (Exception e)
		{
		}
		try
		{
			// Only filterType 1 copies AppUtils.defaultLength; any other value leaves
			// filterTypeDefault at 0.
			filterType = b.getInt("id_type_filtre");
			// Appliquer le filtre par défaut dès le commencement
			if (filterType == 1)
				filterTypeDefault = AppUtils.defaultLength;
		}
		catch (Exception e)
		{
		}

		try
		{
			typeCustomerId = b.getInt("id_type_customer");
		}
		catch (Exception e)
		{
		}

		try
		{
			customerId = b.getInt("id_customer");
		}
		catch (Exception e)
		{
		}

		setTitle(getString(R.string.list_events));

		// Afficher bouton "<- Back"
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Génération de la liste des onglets
		ProductPagerAdapter adapter = new ProductPagerAdapter(context, getSupportFragmentManager(), typeCustomerId, customerId,
				filterType);
		ViewPager viewPager = findViewById(R.id.view_pager);
		// The adapter receives the values read above, with 0 for any missing extra.
		viewPager.setAdapter(adapter);

		// Donner un nom aux onglets
		tabs = findViewById(R.id.tabs);
		// The tabs exist only after this call, so the tab changes below must follow it.
		tabs.setupWithViewPager(viewPager);
		tabs.getTabAt(0).setTag("Events");
		tabs.getTabAt(0).setText(getString(R.string.Events));
		tabs.getTabAt(1).setTag("events_filtred");
		tabs.getTabAt(1).setText(getString(R.string.Next_event));
	}
}
