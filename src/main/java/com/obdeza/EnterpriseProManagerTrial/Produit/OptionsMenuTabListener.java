/*
 * Keeps the activity's options menu in step with the tab bar. Every tab selection invalidates the
 * menu so it is rebuilt for the new tab; reselecting or leaving a tab does nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

class OptionsMenuTabListener implements TabLayout.OnTabSelectedListener {
    final ProductListActivityTab tab;

    OptionsMenuTabListener(ProductListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onTabReselected(TabLayout.Tab selectedTab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab selectedTab) {
        this.tab.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab selectedTab) {
    }
}
