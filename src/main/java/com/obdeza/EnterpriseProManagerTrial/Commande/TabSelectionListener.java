package com.obdeza.EnterpriseProManagerTrial.Commande;

import com.google.android.material.tabs.h_2;
import com.google.android.material.tabs.l_2;

/**
 * Only b acts, by rebuilding the owner's options menu; a and c do nothing.
 */
class TabSelectionListener implements h_2{
    final OrderFicheActivityTab owner;

    TabSelectionListener(OrderFicheActivityTab owner) {
        this.owner = owner;
    }

    @Override
    public void a(l_2 tab){
    }

    @Override
    public void b(l_2 tab){
        owner.invalidateOptionsMenu();
    }

    @Override
    public void c(l_2 tab){
    }
}
