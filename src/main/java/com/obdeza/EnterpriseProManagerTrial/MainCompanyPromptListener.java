/*
 * Handles OK on the missing-company dialog by opening the administration screen. Main stays
 * underneath, so once a name is saved its check passes on the next tap.
 */
package com.obdeza.EnterpriseProManagerTrial;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;

class MainCompanyPromptListener implements DialogInterface.OnClickListener {
    MainCompanyPromptListener(Main inv) {
        this.main = inv;
    }

    final Main main;

    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(main.activity, AdministrationActivityTab.class);
        main.startActivity(intent);
    }
}
