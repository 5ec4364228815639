/*
 * Rebuilds the owner's options menu whenever a tab becomes selected, so OrderFicheActivityTab can
 * offer items for the newly shown tab. Reselecting or leaving a tab does nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener{
    final OrderFicheActivityTab owner;

    TabSelectionListener(OrderFicheActivityTab owner) {
        this.owner = owner;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab){
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab){
        owner.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab){
    }
}
