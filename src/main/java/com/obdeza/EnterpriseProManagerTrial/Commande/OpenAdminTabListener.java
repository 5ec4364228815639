/*
 * Click listener that opens AdministrationActivityTab from CommandeNew. It uses that screen's
 * activity as the intent context and passes the value 4 under "AdminTabSelected".
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;

class OpenAdminTabListener implements View.OnClickListener {
    final CommandeNew commandeNew;

    OpenAdminTabListener(CommandeNew commandeNew) {
        this.commandeNew = commandeNew;
    }

    public void onClick(View v) {
        Intent admin_mgr = new Intent(commandeNew.activity, AdministrationActivityTab.class);
        admin_mgr.putExtra("AdminTabSelected", 4);
        commandeNew.startActivity(admin_mgr);
    }
}
