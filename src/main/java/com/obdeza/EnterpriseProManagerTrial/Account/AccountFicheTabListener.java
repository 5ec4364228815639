/*
 * Links tab selection to the account sheet's options menu. Each selection calls
 * invalidateOptionsMenu so that onCreateOptionsMenu rebuilds the items for the new tab; reselect
 * and unselect do nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

class AccountFicheTabListener implements TabLayout.OnTabSelectedListener{
    AccountFicheTabListener(AccountFicheActivityTab inv) {
        this.tab = inv;
    }

    final AccountFicheActivityTab tab;

    @Override
    public void onTabReselected(TabLayout.Tab layoutTab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab layoutTab) {
        tab.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab layoutTab) {

    }
}
