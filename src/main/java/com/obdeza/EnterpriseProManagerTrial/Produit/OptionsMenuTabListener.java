package com.obdeza.EnterpriseProManagerTrial.Produit;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;

/**
 * Only b rebuilds the options menu, so the menu can change with the tab; a and c do nothing.
 */
class OptionsMenuTabListener implements h_2 {
    final ProductListActivityTab tab;

    OptionsMenuTabListener(ProductListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void a(l_2 selectedTab) {
    }

    @Override
    public void b(l_2 selectedTab) {
        this.tab.invalidateOptionsMenu();
    }

    @Override
    public void c(l_2 selectedTab) {
    }
}
