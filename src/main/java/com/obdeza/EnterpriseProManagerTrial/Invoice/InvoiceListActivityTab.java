/*
 * Lists quotes or invoices in a three-tab pager, optionally narrowed to one customer, and offers
 * adding a document of the shown type. onCreate reads the customer id and document type from the
 * intent, and they feed the title, the pager adapter and the new-document intent.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.InvoicePagerAdapter;
import app.util.DocumentType2;
import app.util.PartyType;

public class InvoiceListActivityTab extends BaseActivity {

        TabLayout tabLayout;

        @Override
        public boolean onSupportNavigateUp() {
            onBackPressed();
            return true;
        }

        Context context= this;
        Activity activity=this;
        /**
         * 0 means no customer filter, and the title then uses the general list strings.
         */
        int idCustomer=0;
        int idTypeInvoice=DocumentType2.INVOICE.getValue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_invoice_list_tab);
        // Get the Intent that contains data
        Intent myIntent = getIntent();
        Bundle extras = myIntent.getExtras();
        //Get customer ID
        try{
            idCustomer = extras.getInt("id_customer");
        }
        catch(Exception e){}

        try{
            // Bundle.getInt yields 0 for a missing key, which overwrites the invoice default; only
            // a null bundle, whose exception is swallowed, keeps that default.
            idTypeInvoice = extras.getInt("idTypeInvoice");
        }
        catch(Exception e){  }

        // Picks one of four titles. For example, customer 0 with the quote type gives the quote
        // list title, and customer 7 with the invoice type gives that customer's invoice list
        // title.
        String tName=getString(idCustomer==0?idTypeInvoice==DocumentType2.QUOTE.getValue()?R.string.liste_devis: R.string.liste_factures:idTypeInvoice==DocumentType2.QUOTE.getValue()?R.string.client_liste_devis:R.string.client_liste_factures);
        setTitle(tName);

        InvoicePagerAdapter adapter = new InvoicePagerAdapter(context, getSupportFragmentManager(), idTypeInvoice, idCustomer);
        // Set up the ViewPager with the tab adapter.
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(adapter);

        // Locate the TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(pager);

        //All
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // Three tabs, labelled all, validated and not validated, so the adapter must supply three
        // pages.
        tab.setTag("all_invoices");
        tab.setText(getString(R.string.Toutes));
        //Paid
        tab = tabLayout.getTabAt(1);
        tab.setTag("paid_invoices");
        tab.setText(getString(R.string.Validees));
        //Not paid
        tab = tabLayout.getTabAt(2);
        tab.setTag("not_paid_invoices");
        tab.setText(getString(R.string.Non_validees));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem tmpItm = menu.add(Menu.NONE, 1, Menu.NONE, idTypeInvoice==DocumentType2.QUOTE.getValue()?R.string.ajouter_devis: R.string.ajouter_facture);
        tmpItm.setIcon(R.drawable.menu_ajouter);
        MenuItem itmAccueil= menu.add(Menu.NONE, 9, Menu.NONE, R.string.Accueil);
        itmAccueil.setIcon(R.drawable.menu_home);

        return true;
    }

    /**
     * Triggered on click options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The new document takes this list's type and customer id and is always for a customer
            // party.
            case 1: //newInvoice
                Intent intent = new Intent(context, InvoiceNew.class);
                intent.putExtra("idTypeInvoice", idTypeInvoice);
                intent.putExtra("id_type_customer", PartyType.CUSTOMER.getValue());
                intent.putExtra("id_customer", idCustomer);
                startActivity(intent);
                return true;
            case 9: //Home
                // Home simply finishes this screen.
                activity.finish();
                return true;
        }
        return false;
    }
}
