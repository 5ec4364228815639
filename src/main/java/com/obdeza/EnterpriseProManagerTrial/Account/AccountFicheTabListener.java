package com.obdeza.EnterpriseProManagerTrial.Account;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;

/**
 * Tab callback for the fiche screen. b rebuilds the options menu so delete or add/export match the
 * current tab.
 */
class AccountFicheTabListener implements h_2{
    AccountFicheTabListener(AccountFicheActivityTab inv) {
        this.tab = inv;
    }

    final AccountFicheActivityTab tab;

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
