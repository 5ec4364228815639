/*
 * Shows one saved invoice or quote line for editing. onCreate loads the line by the
 * id_ligne_invoice extra, then its parent invoice, picks the title from the invoice type and fills
 * the form. UpdateClickListener and ConfirmDeleteListener later work on the same fields: ligneId,
 * ligne, invoice, isTaxable and both repositories. The repositories are opened in onCreate and
 * stay open until onDestroy so those listeners can use them. The options menu opens the parent
 * invoice, deletes the line after confirmation, or quits.
 */
package com.obdeza.EnterpriseProManagerTrial.LigneInvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.model.Invoice;
import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.ui.invoiceline.InvoiceLineItem;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.MessageType;

public class LigneInvoiceFiche  extends BaseActivity {

  

    /**
     * Row id from the launching intent; the update and delete listeners use it as the key.
     */
    int ligneId;

    Invoice invoice = null;
    /**
     * Stays null when the id matches no line; the form is then left empty and no update button is
     * wired.
     */
    InvoiceLineItem ligne = null;
    boolean isTaxable = true;



    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Field initializers run in declaration order, so activity must stay above the DAOs that
     * receive it.
     */
    Activity activity = this;
    InvoiceLineDao ligneRepository = new InvoiceLineDao(this);
    InvoiceDao invoiceRepository = new InvoiceDao(activity);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.lyt_ligne_invoice_fiche);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Intercepter l'appui sur le bouton haut
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            Bundle extras = getIntent().getExtras();
            // Bundle.getInt gives 0 when the key is absent; a missing extras bundle throws and
            // lands in the catch.
            ligneId = extras.getInt("id_ligne_invoice");

            // Only a stored "0" turns tax off; any other value keeps isTaxable true.
            if (AppUtils.nullToDefault(AppUtils.getSettingValue(activity, "IS_TAXABLE"), "").equals("0")) {
                isTaxable = false;
            }

            ligneRepository.open();
            invoiceRepository.open();

            ligne = ligneRepository.findById(ligneId);
            if (ligne != null) {
                // The invoice is looked up only through a found line, so it stays null otherwise.
                invoice = invoiceRepository.findById(ligne.getInvoiceId());
            }
            // A null invoice falls back to the invoice title.
            if (invoice != null && invoice.getType() == (DocumentType2.QUOTE.getValue())) {
                setTitle(getString(R.string.fiche_detail_devis));
            } else {
                setTitle(getString(R.string.fiche_detail_facture));
            }

            if (ligne != null) {
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_ref, activity, ligne.getReference());
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_desc, activity, ligne.getDescription());
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_pu, activity, "" + ligne.getUnitPrice());
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_qt, activity, "" + ligne.getQuantity());
                // The total is for display only: UpdateClickListener never reads this field back.
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_total_ht, activity, "" + ligne.getAmount());
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_remise, activity, "" + ligne.getDiscountPercent());
                // The position field holds getUnitsPerPack, and UpdateClickListener writes it back
                // with setUnitsPerPack.
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_position, activity, "" + ligne.getUnitsPerPack());
                AppUtils.setEditTextValue(R.id.txt_ligne_invoice_fiche_comment, activity, "" + ligne.getComment());

                Button btnUpdate = (Button) findViewById(R.id.btn_ligne_invoice_fiche_maj);
                btnUpdate.setOnClickListener(new UpdateClickListener(this));

            } else {
                AppUtils.showDialog(activity, getString(R.string.Detail_Non_enregistre), MessageType.ERROR);
            }

        } catch (Exception ex) {
            // Any setup failure is logged and reported with a generic error dialog.
            AppUtils.addLog("LigneInvoiceFiche:onCreate:", ex);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // With no invoice the menu gets no items, so the Menu.FIRST case never runs while invoice
        // is null.
        if (invoice == null) {
            return true;
        }

        if (invoice.getType() == (DocumentType2.QUOTE.getValue())) {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.Devis).setIcon(
                    R.drawable.menu_devis);
        } else {
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.facture).setIcon(
                    R.drawable.menu_facture);
        }

        menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, R.string.supprimer).setIcon(
                R.drawable.menu_supprimer);

        menu.add(Menu.NONE, (Menu.FIRST + 8), Menu.NONE, R.string.quitter).setIcon(
                R.drawable.menu_quitter);

        return true;
    }

    @Override
    public void onDestroy() {
        // Pairs with the open calls in onCreate.
        ligneRepository.close();
        invoiceRepository.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case Menu.FIRST:
                // Opens the parent invoice's tab screen and finishes this one, so back does not
                // return to the line.
                Intent Intent = new Intent(activity, InvoiceFicheActivityTab.class);
                Intent.putExtra("id_invoice", invoice.getId());
                startActivity(Intent);
                activity.finish();
                return true;

            case Menu.FIRST + 1:

                // Deletion happens only on Oui: ConfirmDeleteListener removes the line, recomputes
                // and saves the invoice totals and closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomStyle);
                builder.setMessage(R.string.confirmDelLigneInvoice);
                builder.setTitle(R.string.confirmer);
                builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));

                builder.setPositiveButton(getString(R.string.Oui), new ConfirmDeleteListener(this));

                builder.setNegativeButton(getString(R.string.Non), new CancelDeleteListener(this));
                builder.show();
                return true;

            case (Menu.FIRST + 8):
                finish();
                return true;
            default:
                // Unknown items are left to default handling.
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
