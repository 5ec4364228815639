/*
 * Hosts the movement list as three tabs (all, entries, exits) over a ViewPager filled by
 * ShipmentPagerAdapter, optionally limited to one product given by the id_produit extra. A
 * StockMovementDao is opened in onCreate and closed in onDestroy, and the export listener uses
 * both this connection and the selected tab's fragment. The options menu depends on the selected
 * tab, so TabSelectionListener invalidates it on each tab selection. Results returned to the
 * activity, such as scanner results, are forwarded to the fragment of the shown tab.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.ui.ShipmentPagerAdapter;
import app.database.StockMovementDao;
import app.util.MovementType;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import java.util.List;

import movement.MouvementListFragment;

public class MouvementListActivityTab extends BaseActivity {

	/**
	 * Opened in onCreate and closed in onDestroy; ExportConfirmClickListener opens it and closes
	 * it again around each export.
	 */
	StockMovementDao database;
	Context context = this;
    Activity activity = this;
	/**
	 * 0 means no product filter; the value goes to the pager adapter and to new movements created
	 * from the menu.
	 */
	int idProduit = 0;
	/**
	 * Taken from "id_type_mouvement". The export takes its type from the shown tab, not from this.
	 */
	int idTypeMouvement = 0;
    /**
     * Read by the menu code, the result forwarding and the export listener to know which tab is
     * shown.
     */
    TabLayout tabLayout;


	@Override
    public boolean onSupportNavigateUp() {
	    onBackPressed();
	    return true;
	}

    @Override
    protected void onDestroy() {
        if (database != null)
            database.close();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);

        // Only the fragment matching the selected tab gets the result: position 1 pairs with the
        // entry type, 2 with the exit type and 0 with type 0. E.g. with the exits tab shown, the
        // result goes only to the fragment whose typeMouvementId is SORTIE.
        List<Fragment> allFrag = getSupportFragmentManager().getFragments();
        for (Fragment frag : allFrag) {
            MouvementListFragment listFrag = (MouvementListFragment) frag;

            // Transmettre le resultat au fragment de l'onglet affiche
            if ((listFrag.typeMouvementId == MovementType.ENTREE.getValue() && tabLayout.getSelectedTabPosition() == 1) ||
                (listFrag.typeMouvementId == MovementType.SORTIE.getValue() && tabLayout.getSelectedTabPosition() == 2) ||
                (listFrag.typeMouvementId == 0 && tabLayout.getSelectedTabPosition() == 0)) {
                frag.onActivityResult(requestCode, resultCode, intent);
                // Stops at the first match so the result is delivered once.
                break;
            }
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.lyt_mouvement_list_tab);
        setTitle(R.string.liste_mouvement);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    	//Recuperer l'argument de l'intent
        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();


        //Tester la recuperation de l'id produit
        try{
          // getExtras returns null when the intent has no extras, and the catch turns that into 0,
          // the no-product value; a missing key also yields 0 from getInt.
          idProduit = extras.getInt("id_produit");
        }
        catch (Exception e){
          idProduit = 0;
        }
        // A product-specific title replaces the generic list title when a product id is given.
        if (idProduit != 0)
            setTitle(getString(R.string.fiche_produit_mouvement));
        
        
        
        try{
          idTypeMouvement = extras.getInt("id_type_mouvement");
        }

        catch (Exception e){
          idTypeMouvement  = 0;
        }

        database = new StockMovementDao(context);
        database.open();

        ShipmentPagerAdapter adapter =
              new ShipmentPagerAdapter(context, getSupportFragmentManager(), idProduit);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);
        // The getTabAt(0..2) calls below expect the pager to supply at least three pages, in the
        // order all, entries, exits, matching the position mapping in onActivityResult.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setTag("All");
        tabLayout.getTabAt(0).setText(getString(R.string.Tous));
        tabLayout.getTabAt(1).setTag("Inputs");
        tabLayout.getTabAt(1).setText(getString(R.string.Entrees));
        tabLayout.getTabAt(2).setTag("Outputs");
        tabLayout.getTabAt(2).setText(getString(R.string.Sorties));

        // Rebuilds the options menu on tab changes, since onCreateOptionsMenu depends on the
        // selected tab.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

    	MenuItem menuItem;
        // Tab 1 offers only adding an entry, tab 2 only adding an exit, and the all tab offers
        // both; scan, export and home are always added.
        if (tabLayout.getSelectedTabPosition() == 1){
            // Menu ajouter une entrée
            menuItem = menu.add(0, 1, 0, R.string.ajouter_entree);
            menuItem.setIcon(R.drawable.menu_entree);
        }else if (tabLayout.getSelectedTabPosition() == 2){
            // Menu ajouter une sortie
            menuItem = menu.add(0, 2, 0, R.string.ajouter_sortie);
            menuItem.setIcon(R.drawable.menu_sortie);
        }else {
            // Menu ajouter une entrée
            menu.add(0, 1, 0, R.string.ajouter_entree)
                    .setIcon(R.drawable.menu_entree);
            // Menu ajouter une sortie
            menuItem = menu.add(0, 2, 0, R.string.ajouter_sortie);
            menuItem.setIcon(R.drawable.menu_sortie);
        }

    	//Menu code barre
        menuItem = menu.add(0, 4, 0, R.string.Scanner);
        menuItem.setIcon(R.drawable.menu_code_barre);
        
        //Menu Export
        menuItem = menu.add(0, 3, 0, R.string.Exporter);
        menuItem.setIcon(R.drawable.menu_exporter);
        
		//Accueil
        menu.add(0, 9, 0, R.string.Accueil)
                .setIcon(R.drawable.menu_home);
     
        return true;

    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	
        switch (item.getItemId())
        {
        //Ajouter une entree   
        case 1:
        	//Creer une nouvelle entree
        	 Intent intent = new Intent(context, MouvementNew.class);
        	 intent.putExtra("id_produit", idProduit);
        	 intent.putExtra("id_type_mouvement", MovementType.ENTREE.getValue());
        	 startActivity(intent);
        	 return true;
        
        //Ajouter une sortie   
        case 2:
        	//Creer une nouvelle sortie
        	 Intent exitIntent = new Intent(context, MouvementNew.class);
        	 exitIntent.putExtra("id_produit", idProduit);
        	 exitIntent.putExtra("id_type_mouvement", MovementType.SORTIE.getValue());
        	 startActivity(exitIntent);
        	 return true;
        	
       //Exporter
        case 3:
        	// The export runs only after confirmation; both listeners get this activity to reach
        	// its database, tab layout and product id.
        	AlertDialog.Builder exportDialog = new AlertDialog.Builder(
              this, 
              R.style.AlertDialogCustomStyle);
        	
        	exportDialog.setMessage(R.string.confirmExportMouvement);
        	exportDialog.setTitle(R.string.confirmer);
        	exportDialog.setIcon(context.getResources().
                   getDrawable(R.drawable.dialog_interro));
        	
            exportDialog.setPositiveButton(
              getString(R.string.Oui), 
              new ExportConfirmClickListener(this));
        	exportDialog.setNegativeButton(
              getString(R.string.Non), 
              new ExportCancelClickListener(this));
        	exportDialog.show();
        	return true;
        
        //Code a barre
        case 4:
            try {

                // Starts the external barcode scanner by its intent action with request code 0;
                // the result comes back through onActivityResult. If no app handles the action,
                // startActivityForResult throws ActivityNotFoundException, caught below to offer
                // installing one.
                Intent intt = new Intent("com.google.zxing.client.android.SCAN");
                startActivityForResult(intt, 0);

            } catch (Exception e) {

            	//Alerte application non installee
            	AlertDialog.Builder builder = new AlertDialog.Builder(
                  activity, 
                  R.style.AlertDialogCustomStyle);
            	builder.setMessage(R.string.App_Zxing_no_installed);
            	builder.setTitle(R.string.Barcode_Scanner);
            	builder.setIcon(activity.getResources().
                     getDrawable(R.drawable.dialog_erreur));
                builder.setPositiveButton(
                  getString(R.string.Installer), 
                  new CallableListener(this));
            	builder.setNegativeButton(
                  getString(R.string.Cancel), 
                  new ScannerInstallCancelListener(this));
            	builder.show();
            }
        	return true;
                
        //Quitter
        case 9:
            // Item 9 is labelled as home but finishes this activity.
            activity.finish();
            return true;
                
        default:
   	 		return false;
                
        }

    }

}
