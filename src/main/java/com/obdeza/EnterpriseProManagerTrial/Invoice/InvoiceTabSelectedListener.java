package com.obdeza.EnterpriseProManagerTrial.Invoice;

/**
 * Of the three tab callbacks, only b reacts. It rebuilds the options menu so the menu follows the
 * tab change.
 */
class InvoiceTabSelectedListener implements com.google.android.material.tabs.h_2 {
    final InvoiceFicheActivityTab tab;

    InvoiceTabSelectedListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void a(com.google.android.material.tabs.l_2 tabItem) {

    }

    @Override
    public void b(com.google.android.material.tabs.l_2 tabItem) {
        // Rebuild the options menu
        tab.invalidateOptionsMenu();
    }

    @Override
    public void c(com.google.android.material.tabs.l_2 tabItem) {

    }
}
