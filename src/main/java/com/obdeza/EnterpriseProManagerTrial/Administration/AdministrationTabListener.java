/*
 * Keeps the administration screen's title and options menu in step with its selected tab.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;

class AdministrationTabListener implements TabLayout.OnTabSelectedListener {
    final AdministrationActivityTab tab;

    AdministrationTabListener(AdministrationActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    // Refreshes the menu and the title for the newly selected tab
    @Override
    public void onTabSelected(TabLayout.Tab tabLayoutTab) {
        // Makes the activity rebuild its options menu, so the items match the tab just selected.
        this.tab.invalidateOptionsMenu();
        // Positions follow the tab order set in AdministrationActivityTab.onCreate; any other
        // position leaves the title unchanged.
        switch (tabLayoutTab.getPosition()) {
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
    public void onTabUnselected(TabLayout.Tab tabLayoutTab) {
    }
}
