package com.obdeza.EnterpriseProManagerTrial.Account;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab callback for the account list. b invalidates the menu so its items follow the selected tab.
 */
class AccountListTabListener implements TabLayout.OnTabSelectedListener{
    AccountListTabListener(AccountListActivityTab inv) {
        this.tab = inv;
    }

    final AccountListActivityTab tab;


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
