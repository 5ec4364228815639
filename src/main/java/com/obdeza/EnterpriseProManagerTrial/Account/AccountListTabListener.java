package com.obdeza.EnterpriseProManagerTrial.Account;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;

/**
 * Tab callback for the account list. b invalidates the menu so its items follow the selected tab.
 */
class AccountListTabListener implements h_2{
    AccountListTabListener(AccountListActivityTab inv) {
        this.tab = inv;
    }

    final AccountListActivityTab tab;


    @Override
    public void a(l_2 layoutTab) {
    }

    @Override
    public void b(l_2 layoutTab) {
        tab.invalidateOptionsMenu();
    }

    @Override
    public void c(l_2 layoutTab) {

    }
}
