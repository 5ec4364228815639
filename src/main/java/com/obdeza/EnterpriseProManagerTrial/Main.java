/*
 * Home screen that loads settings, shows the company name, shows a low-stock warning when the
 * products report one, and routes each icon tap through one shared click listener. On creation it
 * checks that the stored company record has a name. Without a name it prompts the user to open
 * administration. With a name it shows either a logging warning or the trial welcome with a buy
 * offer. The same check runs again before each icon tap, and onCreate ends by requesting storage
 * and contacts permissions.
 */
package com.obdeza.EnterpriseProManagerTrial;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.CustomerDao;
import app.database.LibraryDao;
import app.database.ProductDao;

import app.util.AppUtils;
import app.util.MessageType;
import app.util.PermissionRequester;

import app.customer.Customer;

public class Main extends BaseActivity {
	/**
	 * Reloaded from the database on each isCompanyConfigured call and in onCreate.
	 */
	private Customer company=null;
	Activity activity = this;
	Context context = this;
	TextView warningStockLabel = null;
	/**
	 * Passed to PermissionRequester at the end of onCreate.
	 */
	String[] permissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_CONTACTS};
	
	@Override
    protected void onResume() {
    	super.onResume();
    }
	
	/**
	 * Built during field initialization with this; the listener uses main only when a tap arrives.
	 */
	private View.OnClickListener clickListener = new MainButtonClickListener(this);
	
	/**
	 * Reloads the company on every call, so a name saved in administration counts on the next tap.
	 * When the name is missing it shows the welcome dialog, whose OK opens administration, and
	 * returns false; callers must stop on false. Each failing call shows one more dialog.
	 */
	final boolean isCompanyConfigured() {
		CustomerDao db = new CustomerDao(context);
		db.open();
		company = db.getCustomer(AppUtils.initialStatus);
		db.close();
		// Example: a null name becomes "" through nullToDefault, equals "" and triggers the
		// prompt; a name such as "Acme" skips it and returns true.
		if (AppUtils.nullToDefault(company.getName(),"").equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
			builder.setMessage(R.string.msg_go_company);
			builder.setTitle(R.string.Welcome);
			builder.setPositiveButton(getString(R.string.OK), new MainCompanyPromptListener(this));
			builder.show();
			return false;
        }
		return true;
    }
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main_app);
    boolean hasLowStock =false;
    new LibraryDao(context);
	// Settings are loaded before anything reads them, such as AppUtils.logEnabled further down.
	AppUtils.loadSettings(context, activity);
	
	
    CustomerDao customerDB = new CustomerDao(context);
    ProductDao productDB = new ProductDao(context);

    customerDB.open();
    productDB.open();
    
    // Read before productDB is closed on the next line.
    hasLowStock=productDB.hasLowStock();
    productDB.close();

    company = customerDB.getCustomer(AppUtils.initialStatus);
    // If the company or its label cannot be read, the exception is swallowed and the rest of the
    // screen still loads.
    try {
		TextView lb_main_name_entreprise = (TextView) findViewById(R.id.lb_main_name_entreprise);
		lb_main_name_entreprise.setText(""+AppUtils.nullToDefault(company.getName(),""));
	} catch (Exception e) {
	}
    customerDB.close();
    
    // Gets a reference to IMAGEVIEW
    ImageView imgBtn_devis = (ImageView) findViewById(R.id.imgBtn_devis);
    ImageView imgBtn_facture = (ImageView) findViewById(R.id.imgBtn_facture);
    ImageView imgBtn_commande = (ImageView) findViewById(R.id.imgBtn_commande);
    ImageView imgBtn_mouvement = (ImageView) findViewById(R.id.imgBtn_mouvement);
    ImageView imgBtn_client = (ImageView) findViewById(R.id.imgBtn_client);
    ImageView imgBtn_fournisseur = (ImageView) findViewById(R.id.imgBtn_fournisseur);
    ImageView imgBtn_admin = (ImageView) findViewById(R.id.imgBtn_admin);
    ImageView imgBtn_stat = (ImageView) findViewById(R.id.imgBtn_stat);
    ImageView imgBtn_export = (ImageView) findViewById(R.id.imgBtn_export);
    ImageView imgBtn_produit = (ImageView) findViewById(R.id.imgBtn_produit);
    ImageView imgBtn_a_propos = (ImageView) findViewById(R.id.imgBtn_a_propos);
    ImageView imgBtn_accounting = (ImageView) findViewById(R.id.imgBtn_accounting);
    ImageView imgBtn_warning = (ImageView) findViewById(R.id.imgBtn_main_warning);
    ImageView imgBtn_event = (ImageView) findViewById(R.id.imgBtn_event);
    TextView lb_admin_accounting = (TextView) findViewById(R.id.lb_admin_accounting);
    TextView lb_event_facility = (TextView) findViewById(R.id.lb_admin_event);
    warningStockLabel = (TextView) findViewById(R.id.lb_main_warning_stock);
    
    // Nothing in this class hides the warning icon and label again; they are only made visible
    // here.
    if (hasLowStock){
    	imgBtn_warning.setVisibility(View.VISIBLE);
    	warningStockLabel.setVisibility(View.VISIBLE);
    }
    
    imgBtn_devis.setOnClickListener(clickListener);
    imgBtn_facture.setOnClickListener(clickListener);
    imgBtn_commande.setOnClickListener(clickListener);
    imgBtn_mouvement.setOnClickListener(clickListener);
    imgBtn_client.setOnClickListener(clickListener);
    imgBtn_fournisseur.setOnClickListener(clickListener);
    imgBtn_admin.setOnClickListener(clickListener);
    imgBtn_stat.setOnClickListener(clickListener);
    imgBtn_export.setOnClickListener(clickListener);
    imgBtn_a_propos.setOnClickListener(clickListener);
    imgBtn_warning.setOnClickListener(clickListener);
    imgBtn_produit.setOnClickListener(clickListener);
    imgBtn_accounting.setOnClickListener(clickListener);
    imgBtn_event.setOnClickListener(clickListener);
    // Runs after every button has its listener. Without a company name only the company prompt
    // appears, with neither the log warning nor the trial welcome.
    if (isCompanyConfigured()){
    	// When logging is on, its warning is shown instead of the trial welcome.
    	if (AppUtils.logEnabled) {
    		AppUtils.showDialog(activity,getString(R.string.alert_log_active), MessageType.WARNING);
        }
    	else
    	{
	    	AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomStyle);
	    	builder.setTitle(getString(R.string.information));
	    	builder.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
			builder.setMessage(getString(R.string.Welcom_Trial_version));
			builder.setPositiveButton(getString(R.string.Acheter), new MainTrialBuyListener(this));
			builder.setNegativeButton(getString(R.string.Cancel), new MainTrialCancelListener(this));
			builder.show();
    	}
    }
  
  	// Requested on every creation of the screen, after the dialogs are shown.
  	PermissionRequester permissionUtil = new PermissionRequester(activity,context,permissions);
  	permissionUtil.request();
  }

  @Override
  public void onDestroy() {
	  super.onDestroy();
  }
}
