/*
 * Hosts the company administration screen as a five-page tab pager whose pages come from
 * DashboardPagerAdapter and whose tab is chosen by the "AdminTabSelected" extra. Tab changes go
 * through AdministrationTabListener, which updates the title and invalidates the options menu so
 * onCreateOptionsMenu rebuilds it for the new tab. The backup, restore and send menu items open a
 * purchase prompt instead of acting. The delete item asks for confirmation and hands the deletion
 * to DeleteLibraryListener, and the home item closes the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.DashboardPagerAdapter;

public class AdministrationActivityTab extends BaseActivity {
    TabLayout tabLayout;
    Context context = this;
    Activity activity = this;
    /**
     * Index of the page to open, read from the launching intent; stays 0 when no extra is given.
     */
    int selectedTab = 0;

    // Up navigation behaves like the back button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_administration_tab);

        setTitle(getString(R.string.mon_entreprise));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // With no extras the bundle is null and getInt throws, which is swallowed so the first tab
        // is used; a bundle without the key also yields 0.
        try {
            selectedTab = bundle.getInt("AdminTabSelected");
        } catch (Exception e) {
        }
        DashboardPagerAdapter adapter;
        ViewPager viewPager;
        adapter = new DashboardPagerAdapter(context, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Each getTabAt call below needs the adapter to supply at least five pages, or the
        // returned tab is null.
        tabLayout.getTabAt(0).setTag("information");
        tabLayout.getTabAt(0).setText("" + getString(R.string.mon_entreprise));
        tabLayout.getTabAt(1).setTag("parametres");
        tabLayout.getTabAt(1).setText(getString(R.string.parametres));
        tabLayout.getTabAt(2).setTag("email");
        tabLayout.getTabAt(2).setText(getString(R.string.email));
        tabLayout.getTabAt(3).setTag("log");
        tabLayout.getTabAt(3).setText(getString(R.string.Log));
        tabLayout.getTabAt(4).setTag("library");
        tabLayout.getTabAt(4).setText(getString(R.string.administration));

        // Registered before setCurrentItem, so opening on another tab than 0 also sets that tab's
        // title and menu through the listener.
        tabLayout.addOnTabSelectedListener(new AdministrationTabListener(this));
        viewPager.setCurrentItem(selectedTab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu depends on the current tab, and the listener's invalidateOptionsMenu call makes
        // this run again on every tab change: tab 1 gets database items 1 to 3, tab 4 gets delete
        // item 10.
        if (tabLayout.getSelectedTabPosition() == 1) {
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.Sauvegarder_bdd).
                    setIcon(R.drawable.menu_sauvegarder_bdd);
            menu.add(Menu.NONE, 2, Menu.NONE, R.string.Restaurer_bdd).
                    setIcon(R.drawable.menu_restaurer_bdd);
            menu.add(Menu.NONE, 3, Menu.NONE, R.string.Envoyer_bdd).
                    setIcon(R.drawable.menu_envoi_doc);
        } else if (tabLayout.getSelectedTabPosition() == 4) {
            menu.add(Menu.NONE, 10, Menu.NONE, R.string.supprimer).
                    setIcon(R.drawable.menu_supprimer);
        }
        // The home item, id 9, is added on every tab.
        menu.add(Menu.NONE, 9, Menu.NONE, R.string.Accueil).
                setIcon(R.drawable.menu_home);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder alertDialogBuilder;
        switch (item.getItemId()) {
            // Items 1, 2 and 3 all share one purchase prompt; none of them backs up, restores or
            // sends anything here.
            case 1:
            case 2:
            case 3:
                alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);

                alertDialogBuilder.setTitle(getString(R.string.information));
                alertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
                alertDialogBuilder
                        .setMessage(getString(R.string.Message_acheter_app))
                        .setPositiveButton(getString(R.string.Acheter),
                                new BuyListener(this))
                        .setNegativeButton(getString(R.string.Cancel),
                                new BuyCancelListener(this));
                alertDialogBuilder.show();
                break;
            case 10:
                // Only asks for confirmation; the deletion itself runs in DeleteLibraryListener
                // when the positive button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomStyle);
                builder.setMessage(R.string.confirmDelLibrary);
                builder.setTitle(R.string.confirmer);
                builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                builder.setPositiveButton(getString(R.string.Oui),
                        new DeleteLibraryListener(this));
                builder.setNegativeButton(getString(R.string.Non),
                        new DeleteCancelListener(this));
                builder.show();

                break;
            case 9:
                finish();
                return true;

            default:
                return false;
        }
        // Reached after the break in the dialog cases, so those items report the event as not
        // consumed.
        return false;
    }
}
