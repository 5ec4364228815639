/*
 * Shows statistics in a three-page tab pager (day, month, year) built by ContractPagerAdapter from
 * filters passed as intent extras. onCreate reads every filter, picks the title from the customer
 * id and type, hands all filters to the adapter and opens the page given by "default_tab". The
 * only menu item closes the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.ContractPagerAdapter;

import app.util.PartyType;
import app.util.StatType;

public class StatisticActivityTab extends BaseActivity {
    TabLayout tabLayout;
    Context context = this;
    Activity activity = this;
    int idCustomer = 0;
    int typeCommande = 0;
    /**
     * Default statistic type, kept when the intent has no "type_statistique" key.
     */
    int statType = StatType.TOTAL_NET.getValue();
    int stateInvoiceOrder = 0;
    /**
     * Compared with PartyType.PROVIDER to choose between the provider and client title.
     */
    int customerType = 0 ;
    int defaultTab = 0;
    String year = null;
    String dateFilter = null;
    /**
     * Defaults to 1 and is kept when "with_tax" is absent.
     */
    int withTax = 1;

    // Up navigation behaves like the back button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_statistiques_tab);

        Bundle bundle = getIntent().getExtras();
        // Each extra is read in its own try block so a failing read, or a null bundle, leaves only
        // that field at its default.
        try {
            defaultTab = bundle.getInt("default_tab");
        } catch (Exception ignored) {
        }
        try {
            idCustomer = bundle.getInt("id_customer");
        } catch (Exception ignored) {
        }
        try {
            customerType = bundle.getInt("id_type_customer");
        } catch (Exception ignored) {
        }
        try {
            typeCommande = bundle.getInt("id_type_commande");
        } catch (Exception ignored) {
        }
        try {
            stateInvoiceOrder = bundle.getInt("id_state_invoice_order");
        } catch (Exception ignored) {
        }
        try {
            // containsKey is needed because getInt returns 0 for a missing key, which would
            // replace the TOTAL_NET default; for example, no key keeps statType at
            // StatType.TOTAL_NET.getValue().
            statType = bundle.containsKey("type_statistique")?
                    bundle.getInt("type_statistique"):statType;
        } catch (Exception ignored) {
        }

        try {
            dateFilter = bundle.getString("stat_date_filtre");
        } catch (Exception ignored) {
        }

        try {
            year = bundle.getString("stat_annee");
        } catch (Exception ignored) {
        }

        try {
            // Same pattern: without the key withTax stays 1, whereas plain getInt would give 0.
            withTax = bundle.containsKey("with_tax")?
                    bundle.getInt("with_tax"):withTax;
        } catch (Exception ignored) {
        }

        // idCustomer 0 gives the general title; otherwise customerType equal to PartyType.PROVIDER
        // gives the provider title and any other value the client title.
        setTitle(getString(idCustomer == 0?
                R.string.statistiques:(customerType == PartyType.PROVIDER.getValue()?R.string.Fournisseur_statistiques:R.string.Client_statistiques)));
        ContractPagerAdapter adapter;
        ViewPager viewPager;
        // Every filter read above is passed to the adapter, which builds the pages with them.
        adapter = new ContractPagerAdapter(context, getSupportFragmentManager(),
                idCustomer, customerType, typeCommande, stateInvoiceOrder, statType, dateFilter, withTax, year);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Each getTabAt call needs the adapter to supply at least three pages, or the returned tab
        // is null.
        tabLayout.getTabAt(0).setTag("statistiquejour");
        tabLayout.getTabAt(0).setText(getString(R.string.statistique_jour));
        tabLayout.getTabAt(1).setTag("statistiquemois");
        tabLayout.getTabAt(1).setText(getString(R.string.statistique_mois));
        tabLayout.getTabAt(2).setTag("statistiqueannee");
        tabLayout.getTabAt(2).setText(getString(R.string.statistique_annee));

        // Opens the page from "default_tab", 0 (the day page) when the extra is absent.
        viewPager.setCurrentItem(defaultTab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 9, Menu.NONE, R.string.Accueil).
            setIcon(R.drawable.menu_home);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 9 is the only item added in onCreateOptionsMenu; it closes the screen, and any
        // other id is reported as not consumed.
        if(item.getItemId() == 9){
            activity.finish();
            return true;
        }
        return false;
    }
}
