/*
 * Lists orders in two tabs, customer orders and supplier orders, through a pager adapter given the
 * CommandeListTab tag. Its menu either opens the new-order form, with a party type taken from the
 * selected tab, or closes the list.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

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

import app.core.ui.ProviderPagerAdapter;
import app.util.PartyType;

public class OrderListActivityTab extends BaseActivity {

    String tabTag = "CommandeListTab";
    /**
     * Defaults to the customer type and is overwritten when the intent carries id_type_customer. A
     * null bundle makes the read throw, and the empty catch keeps the default.
     */
    int typeCustomer = PartyType.CUSTOMER.getValue();
    TabLayout tabLayout;
    Context context = this;
    Activity activity = this;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_order_list_tab);

        Bundle extras = getIntent().getExtras();

        //----------Type tiers------------
        try {
            typeCustomer = extras.getInt("id_type_customer");
        } catch (Exception e) {
        }

        // The tab setup below dereferences getTabAt(1), so the adapter must provide at least two
        // pages.
        ProviderPagerAdapter factoryPagerAdapter = new ProviderPagerAdapter(this, getSupportFragmentManager(), tabTag);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(factoryPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setTag("commandes_clients");
        tabLayout.getTabAt(0).setText(getString(R.string.tab_Commandes_clients));
        tabLayout.getTabAt(1).setTag("commandes_fournisseurs");
        tabLayout.getTabAt(1).setText(getString(R.string.tab_Commandes_fournisseurs));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.liste_commandes));
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(0, Menu.FIRST, 0, R.string.ajouter_commande)
                .setIcon(R.drawable.menu_ajouter);

        menu.add(0, Menu.FIRST + 8, 0, R.string.Accueil)
                .setIcon(R.drawable.menu_home);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case Menu.FIRST:

                // Tab 0 sends CUSTOMER and any other tab sends PROVIDER. CommandeNew reads this
                // extra and uses it to filter its customer spinner.
                int tc = PartyType.CUSTOMER.getValue();
                if (tabLayout.getSelectedTabPosition() != 0) {
                    tc = PartyType.PROVIDER.getValue();
                }

                Intent commande = new Intent(context, CommandeNew.class);
                commande.putExtra("id_type_customer", tc);
                startActivity(commande);
                return true;

            case Menu.FIRST + 8:
                // The home item just finishes this list, returning to whichever activity lies
                // beneath it.
                activity.finish();
                return true;
        }
        return false;
    }

}
