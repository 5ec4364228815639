/*
 * Asks MouvementListActivityTab to rebuild its options menu when a different tab is selected,
 * since the items offered depend on the selected tab. Reselecting or leaving a tab does nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final MouvementListActivityTab tab;
    TabSelectionListener(MouvementListActivityTab tab)
    { this.tab = tab; }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Not implemented...
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.tab.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Not implemented...
    }
}
