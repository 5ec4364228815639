package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;

class TabSelectionListener implements h_2 {
    final MouvementListActivityTab tab;
    TabSelectionListener(MouvementListActivityTab tab)
    { this.tab = tab; }

    @Override
    public void a(l_2 tab) {
        // Not implemented...
    }

    @Override
    public void b(l_2 tab) {
        // The options menu is rebuilt so its add actions follow the newly selected tab.
        this.tab.invalidateOptionsMenu();
    }

    @Override
    public void c(l_2 tab) {
        // Not implemented...
    }
}
