/*
 * Gives a full-screen drawing surface for a signature, tied to an order or an invoice whose ids
 * come from the intent extras. onCreate loads the matching OrderDetails and Invoice through their
 * DAOs. The menu offers save and clear: save opens a purchase prompt instead of storing the
 * drawing, and clear swaps in a new DrawingView.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import app.admin.DrawingView;
import app.core.model.Invoice;
import app.database.CommandeDao;
import app.database.InvoiceDao;
import app.model.OrderDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

public class Signature extends BaseActivity {

    DrawingView signatureView;
    /**
     * Stays null unless a positive "id_commande" extra is given and findById returns a record.
     */
    OrderDetails commandeOrder = null;
    Invoice invoiceOrder = null;
    int commandeId = 0;
    int invoiceId = 0;
    private Activity activity = this;
    /**
     * The DAOs are built at field initialisation with this activity but only opened inside
     * onCreate.
     */
    CommandeDao commandeHelper = new CommandeDao(this);
    InvoiceDao invoiceHelper = new InvoiceDao(activity);

    private Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before the content view so the drawing area uses the whole
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        signatureView = new DrawingView(this);
        setContentView(signatureView);
        setTitle(getString(R.string.signature));
        signatureView.requestFocus();
        Bundle bundle = this.getIntent().getExtras();
        // A null bundle or a missing key leaves the id at 0; the two extras are read in separate
        // try blocks so one failing does not skip the other.
        try {
            commandeId = bundle.getInt("id_commande");
        } catch (Exception ignored) {
        }
        try {
            invoiceId = bundle.getInt("id_invoice");
        } catch (Exception ignored) {
        }
        // Only positive ids trigger a lookup, and each DAO is opened and closed around its single
        // query; an order and an invoice can both be loaded.
        if (commandeId > 0) {
            commandeHelper.open();
            commandeOrder = commandeHelper.findById(commandeId);
            commandeHelper.close();
        }
        if (invoiceId > 0) {
            invoiceHelper.open();
            invoiceOrder = invoiceHelper.findById(invoiceId);
            invoiceHelper.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.Sauvegarder).
                setIcon(R.drawable.menu_signature_valide);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.Effacer).
                setIcon(R.drawable.menu_signature_clear);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder alertDialogBuilder;
        switch (item.getItemId()) {
            // Saving only shows the purchase prompt; the drawing is not written anywhere in this
            // class.
            case 1:
                alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);

                alertDialogBuilder.setTitle(getString(R.string.information));
                alertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
                alertDialogBuilder
                        .setMessage(getString(R.string.Message_acheter_app))
                        .setPositiveButton(getString(R.string.Acheter),
                                new AdminSignature(this))
                        .setNegativeButton(getString(R.string.Cancel),
                                new SignatureCancelListener(this));
                alertDialogBuilder.show();
                break;

            case 2:
                // Clearing replaces the drawing surface with a fresh one
                signatureView = new DrawingView(context);
                setContentView(signatureView);
                signatureView.requestFocus();
                break;
        }
        // Returns true for every item id, including ids with no case.
        return true;
    }
}
