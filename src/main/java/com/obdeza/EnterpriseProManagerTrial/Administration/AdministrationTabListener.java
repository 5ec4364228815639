package com.obdeza.EnterpriseProManagerTrial.Administration;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;
import com.obdeza.EnterpriseProManagerTrial.R;

/**
 * Keeps the menu and title of AdministrationActivityTab in step with the selected tab.
 */
class AdministrationTabListener implements h_2 {
    final AdministrationActivityTab tab;

    AdministrationTabListener(AdministrationActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void a(l_2 tab) {
    }

    // Refreshes the menu and the title for the newly selected tab
    @Override
    public void b(l_2 tabLayoutTab) {
        // Invalidating makes onCreateOptionsMenu rebuild the items for the new position.
        this.tab.invalidateOptionsMenu();
        // Titles match the tab labels set in onCreate. Positions outside 0 to 4 leave the title
        // unchanged.
        switch (tabLayoutTab.g()) {
            case 1:
                tab.activity
                        .setTitle(tab.getString(R.string.parametres));
                break;
            case 0:
                tab.activity
                        .setTitle(tab.getString(R.string.mon_entreprise));
                break;
            case 2:
                tab.activity
                        .setTitle(tab.getString(R.string.email));
                break;
            case 3:
                tab.activity
                        .setTitle(tab.getString(R.string.Log));
                break;
            case 4:
                tab.activity
                        .setTitle(tab.getString(R.string.administration));
                break;
        }
    }

    @Override
    public void c(l_2 tabLayoutTab) {
    }
}
