/*
 * Shows one stock movement, loaded by the id_mouvement extra, with only its note editable.
 * onCreate opens the StockMovementDao and leaves it open while the screen is alive; the note
 * update and delete listeners work on that connection and on the loaded mouvement, and onDestroy
 * closes it. When no movement is found, an error dialog is shown and no update listener is
 * attached, so the update button does nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.ProductDao;
import app.database.StockMovementDao;
import app.util.AppUtils;
import app.util.MessageType;
import app.util.MovementType;
import movement.MouvementModel;
import product.Product;

public class MouvementFiche extends BaseActivity {
	
	/**
	 * Set from the launching intent in onCreate; the update and delete listeners use it as the row
	 * key.
	 */
	int movementId;
	/**
	 * Stays null when the lookup finds nothing, which decides whether the form is filled and the
	 * update button wired.
	 */
	MouvementModel mouvement = null;
	/**
	 * Date format code from the FORMAT_DATE setting, passed to formatLabel to render the movement
	 * date.
	 */
	int dateFormat = 0;

    /**
     * Kept as fields so the listener classes in this package can reach the activity and its DAO.
     */
    Activity activity = this;
    StockMovementDao database = new StockMovementDao(this);
    private Context context = this;


	@Override
    public boolean onSupportNavigateUp() {
	    onBackPressed();
	    return true;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	try {

    		setContentView(R.layout.lyt_mouvement_fiche);
    		
    		//Gestion de l'ActionBar en retour avec fleche
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	getSupportActionBar().setDisplayShowHomeEnabled(true);
    		
    		//-- Format date
    		final String formatDate = AppUtils.getSettingValue(context,
                                                        "FORMAT_DATE");
            // 1 is given as the default argument alongside the stored setting.
            dateFormat = AppUtils.parseIntSafe(formatDate, 1);
    		
    		//Recuperation des info du mouvement par son identifiant
    		final Intent intent     = getIntent();
    		final Bundle extras     = intent.getExtras();
    		// If the intent carries no extras, getExtras returns null and this throws; the catch
    		// below then shows the generic error dialog.
    		movementId   = extras.getInt("id_mouvement");
    		
    		//Recherche du mouvement
    		database.open();
    		mouvement = database.findById(movementId);


    		// The product is read only for its name; a missing product leaves the product field
    		// empty rather than failing.
    		ProductDao productDao = new ProductDao(activity);
    		productDao.open();
    		final Product produit = mouvement != null
    				? productDao.getProduit(mouvement.getProduitId()) : null;
    		productDao.close();

    		String title = "";
    		
    		// Only entries and exits get a specific title; any other type keeps the default
    		// activity title.
    		if(mouvement != null && mouvement.getTypeId() == MovementType.ENTREE.getValue()) {
    			title = getString(R.string.fiche_mouvement_entree);
    			setTitle(title);
    		}
    		else
    		if(mouvement != null && mouvement.getTypeId() == MovementType.SORTIE.getValue()) {
    			title = getString(R.string.fiche_mouvement_sortie);
    			setTitle(title);
    		}
    		
    		

    		
    		if(mouvement != null){

                String nameProduit = "";
                if (produit != null)
                    nameProduit = produit.getName();
        		AppUtils.setEditTextValue(R.id.txt_mouvement_fiche_name_produit, activity,
                        nameProduit);
        		AppUtils.setEditTextValue(R.id.txt_mouvement_fiche_date_mouvement, activity,
        			mouvement.formatLabel(dateFormat));
        		// price holds qt_mouvement and quantity holds pu_mouvement (see StockMovementDao).
        		AppUtils.setEditTextValue(R.id.txt_mouvement_fiche_qt, activity,
        			""+mouvement.getPrice());
        		AppUtils.setEditTextValue(R.id.txt_mouvement_fiche_pu, activity,
        			""+mouvement.getQuantity());
        		AppUtils.setEditTextValue(R.id.txt_mouvement_fiche_total_ht, activity,
        			""+mouvement.getTotal());
        		AppUtils.setEditTextValue(R.id.txt_mouvement_fiche_desc, activity,
        			AppUtils.nullToDefault(mouvement.getNote(), ""));

                Button but = findViewById(R.id.btn_mouvement_fiche_maj);
                // Attached only when the movement exists, since the listener writes mouvement back
                // by movementId.
                but.setOnClickListener(new FicheUpdateClickListener(this));

    		}
    		//Alerte: mouvement non trouve
    		else{
    		    // Shown when findById returned null; the form fields stay empty.
    		    AppUtils.showDialog(
                      activity,
                      getString(R.string.Mvt_Non_enregistre),
                      MessageType.ERROR);
    		}
    		
    	} catch (Exception e) {

    		//Traitement de l'exception
    		AppUtils.addLog("MouvementFiche:onCreate:",e);
            AppUtils.showDialog(
            	activity,
            	getString(R.string.erreur_inattendue),
            	MessageType.ERROR);
    	}
    	
    }
    
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;
        
        // Item ids 2 (delete) and 9 (quit) must match the cases in onOptionsItemSelected.
        menuItem = menu.add(0, 2, 0, R.string.supprimer);
        menuItem.setIcon(R.drawable.menu_supprimer);
        
        menuItem = menu.add(0, 9, 0, R.string.quitter);
        menuItem.setIcon(R.drawable.menu_quitter);
        
    return true;
    }
    
    @Override
    public void onDestroy() {
		// Closes the connection opened in onCreate, which stays open while the screen is
		// displayed.
		if(database != null){
			database.close();
		}
	    super.onDestroy();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId())
        {
        
        //Supprimer
        case 2:
        	//Confirmer la suppression du mouvement
        	AlertDialog.Builder builder = new AlertDialog.Builder(
                      activity, 
                      R.style.AlertDialogCustomStyle);
        	
        	// The positive button deletes and finishes; the negative one only dismisses.
        	builder.setMessage(R.string.confirmDelMouvement);
        	builder.setTitle(R.string.confirmer);
        	builder.setIcon(activity.getResources().
                 getDrawable(R.drawable.dialog_interro));
            builder.setPositiveButton(
              getString(R.string.Oui), 
              new ConfirmDeleteClickListener(this));
        	builder.setNegativeButton(
              getString(R.string.Non), 
              new FicheCancelClickListener(this));
        	builder.show();

            return true;
                
        //Quitter
        case 9:
            finish();
            return true;
                
		default:
    		// Unknown ids return false so the item is not reported as handled here.
    		return false;
                 
        }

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

}
