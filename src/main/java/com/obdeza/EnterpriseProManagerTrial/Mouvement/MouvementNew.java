/*
 * Form for recording a new stock movement of the type given by the id_type_mouvement extra, with
 * category and product spinners backed by ProductDao cursors. onCreate builds both adapters, then
 * attaches listeners: CategorySelectedListener replaces produitCursor and produitAdapter on a
 * category change, ProductSelectedListener fills the stock and price fields for the chosen
 * product, and a text watcher is registered on the name filter. The StockMovementDao is opened in
 * onCreate and closed in onDestroy. The ProductDao is closed at the end of onCreate, and the two
 * selection listeners reopen it around their own queries.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.ProductDao;
import app.database.StockMovementDao;
import app.util.AppUtils;
import app.util.MessageType;
import app.util.MovementType;
import movement.MouvementModel;

public class MouvementNew extends BaseActivity {
	
	/**
	 * Date format code from the FORMAT_DATE setting, used for today's date on the date button and
	 * for its listener.
	 */
	int dateFormat;
	MouvementModel mouvement = new MouvementModel();
	Spinner produitSpinner = null;
	/**
	 * Shared with CategorySelectedListener, which replaces it and closes the old one on a category
	 * change; onDestroy closes whichever cursor is current.
	 */
	Cursor produitCursor = null;
	EditText nameFilter = null;
	SimpleCursorAdapter produitAdapter = null;
	/**
	 * Movement type from the intent; ProductSelectedListener uses it to show the purchase price
	 * for entries and the unit price otherwise.
	 */
	int typeMouvement = 0;
	/**
	 * Product to preselect in the spinner; 0 means none.
	 */
	int idProduit = 0;
    Cursor categorieCursor = null;
    Spinner categorieSpinner = null;

	Activity activity = this;
    StockMovementDao database;
    ProductDao dataAccess;
    Context context;

    /**
     * The DAOs are only constructed here; they are opened later, in onCreate and in the listeners.
     */
    public MouvementNew(){

        //Variables initialisation
        database = new StockMovementDao(this);
        dataAccess = new ProductDao(activity);
        context = this;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 with RESULT_OK carries the scanned code in SCAN_RESULT, which becomes the
        // name filter text.
        if (requestCode == 0)
        {

	        if (resultCode == RESULT_OK)
	        {
	        	String contents = intent.getStringExtra("SCAN_RESULT");
                AppUtils.setEditTextValue(R.id.txt_mouvement_filtre_name, activity,
                    ""+contents);
	        }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

        	setContentView(R.layout.lyt_mouvement_new);
        	
    		//-- Format date
    		final String formatDate = AppUtils.getSettingValue(context,
              "FORMAT_DATE");

    		dateFormat = AppUtils.parseIntSafe(formatDate, 1);

    		//Filtre par nom
        	nameFilter = (EditText)findViewById(R.id.txt_mouvement_filtre_name);

        	//Gestion de l'ActionBar en retour avec fleche
        	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	getSupportActionBar().setDisplayShowHomeEnabled(true);
        	
        	
        	
        	//Recuperer l'argument de l'intent
            Intent intent = getIntent();
            final Bundle extras = intent.getExtras();
        	
            //Tester la recuperation du type de mouvement 
            try{
              // A missing extras bundle throws here and the catch falls back to 0, which gets no
              // specific title.
              typeMouvement = extras.getInt("id_type_mouvement");
            }
            catch (Exception e){
            	typeMouvement = 0;
            }

            //Tester la recuperation de l'id produit
            try{
              idProduit = extras.getInt("id_produit");
            }
            catch (Exception e){
            	idProduit = 0;
            }
            
            
            String titleMvt = ""; 
            if(typeMouvement == MovementType.ENTREE.getValue()) {
            	titleMvt = getString(R.string.nouveau_mvt_entree);
            	setTitle(titleMvt);
            }
            else
            if(typeMouvement == MovementType.SORTIE.getValue()) {
            	titleMvt = getString(R.string.nouveau_mvt_sortie);
            	setTitle(titleMvt);
            }
            

            //Ouvrir l'accès aux données
            database.open();

            //Liste des produits
            produitSpinner = findViewById(
                          R.id.ddl_mouvement_id_produit);
            dataAccess.open();

            //Liste des catégories de produits
            categorieSpinner = findViewById(
                         R.id.ddl_mouvement_new_id_categorie);

            // dataAccess must be open for both cursor queries; it is closed again once the initial
            // product position is found.
            categorieCursor =  dataAccess.getCategorieCursor(
                                  true,
                                  " ");

            SimpleCursorAdapter categorieAdapter =
            new SimpleCursorAdapter(
            	this,
            	R.layout.lyt_categorie_item_spn,
            	categorieCursor,
            	new String[] {"name_categorie"},
            	new int[] {R.id.TV_Name_categorie});

            categorieAdapter.setDropDownViewResource(
                          R.layout.lyt_categorie_item_spn);

            categorieSpinner.setAdapter(categorieAdapter);

            //Curseur des produits
            produitCursor =  dataAccess.getProductCursor(
                                true,
                                " ");


        	
        	produitAdapter =
        	new SimpleCursorAdapter(
                          this,
	        	      R.layout.lyt_produit_item_spn,
	        	      produitCursor,
	        	      new String[] {"name_produit"},
	        	      new int[] {R.id.TV_Name_produit});
        	
             produitAdapter.setDropDownViewResource(
                           R.layout.lyt_produit_item_spn);
            
             produitSpinner.setAdapter(produitAdapter);

             // Registered only after produitSpinner and produitCursor are set, because the
             // listener reads and replaces both.
             categorieSpinner.setOnItemSelectedListener(
                        new CategorySelectedListener(this)
             );

            //Positionner la liste des produit
            if(idProduit != 0){
              // The position returned for idProduit within produitCursor is used as the initial
              // spinner selection.
              int position = dataAccess.findPosition2(
                              idProduit,
                              produitCursor);
              produitSpinner.setSelection(position);
            }

            // Closed before any listener runs; each selection listener reopens it for its own
            // lookup.
            dataAccess.close();

            // A new movement starts with a quantity of 1.
            AppUtils.setEditTextValue(R.id.txt_mouvement_new_qt, activity,
            	"1");

            AppUtils.setButtonText(R.id.btn_mouvement_new_date_mouvement, activity,
            	AppUtils.todayDate(true, dateFormat));
            
            //Creer le listener qui affiche le dialog data
            final Button option_date = 
              (Button) findViewById(R.id.btn_mouvement_new_date_mouvement);

            // Uses the same date format as the initial button text.
            option_date.setOnClickListener(
              AppUtils.createDateButtonListener(
                      activity, context, null, dateFormat));
            
            
            //Positionner la quantite de stock et le prix unitaire du produit
            produitSpinner.setOnItemSelectedListener(
                  new ProductSelectedListener(this)
            );
            
            nameFilter.addTextChangedListener(
                  new MouvementFilterWatcher(this)
            );

            //Validation du mouvement
            final Button validateBtn =
            (Button) findViewById(R.id.btn_mouvement_new_validate);
            final Button validateAddBtn = (Button) findViewById(
                    R.id.btn_mouvement_new_validate_add);


            // Two save buttons, a plain save and a save that reopens the form; both get this
            // activity to read the form.
            validateBtn.setOnClickListener(
                  new SaveMovementClickListener(this));

            validateAddBtn.setOnClickListener(
                  new SaveMovementAndReopenListener(this));

            ImageView imgBtnCodeBarre = findViewById(
                    R.id.btn_mouvement_new_scan_code_barre);
            imgBtnCodeBarre.setOnClickListener(
               new BuyAppClickListener(this));


        } catch (Exception e) {

            AppUtils.addLog("MouvementNew:onCreate:",e);
            AppUtils.showDialog(
            	activity,
            	getString(R.string.erreur_inattendue),
            	MessageType.ERROR);
        }
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
                
        MenuItem menuItem;
           
        menuItem = menu.add(0, 9, 0, R.string.quitter);
        menuItem.setIcon(R.drawable.menu_quitter);
        
        return true;
    }
    
    @Override
    public void onDestroy() {

		  // Closes the movement DAO and both cursors; produitCursor is the latest one set here or
		  // by CategorySelectedListener, which closed the earlier ones.
		  if(database != null)
			  database.close();

		  if(categorieCursor != null)
			  categorieCursor.close();

		  if(produitCursor != null)
			  produitCursor.close();

	    super.onDestroy();
	}
    @Override
    protected void onStop() {

		super.onStop();
	}

	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	
    	switch (item.getItemId())
        {
                
        //Quitter
        case 9:
            finish();
            return true;
                
		default:
    		return false;
                 
        }

    }


}
