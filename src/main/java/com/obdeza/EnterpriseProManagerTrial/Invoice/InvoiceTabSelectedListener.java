/*
 * Turns a tab selection in InvoiceFicheActivityTab into a rebuild of its options menu, so the menu
 * is recreated for the newly selected tab. Reselect and unselect events do nothing.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

class InvoiceTabSelectedListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    final InvoiceFicheActivityTab tab;

    InvoiceTabSelectedListener(InvoiceFicheActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tabItem) {

    }

    @Override
    public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tabItem) {
        // Rebuild the options menu
        tab.invalidateOptionsMenu();
    }

    @Override
    public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tabItem) {

    }
}
