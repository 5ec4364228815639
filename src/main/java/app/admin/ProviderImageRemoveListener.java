/*
 * Clears the stored stamp image when the dialog's delete button is pressed. It nulls the
 * fragment's stamp path and setting value, saves the setting through dbHelper, then restarts
 * AdministrationActivityTab and finishes the current activity.
 */
package app.admin;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;

class ProviderImageRemoveListener implements DialogInterface.OnClickListener {
    final ProviderImageOptionsListener owner;

    ProviderImageRemoveListener(ProviderImageOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.stampPath = null;
        // The setting value is nulled before updateParametrage, so the row written under the
        // setting's id carries no image.
        owner.owner.stampSetting.setValue(null);
        owner.owner.dbHelper.open();
        owner.owner.dbHelper.updateParametrage(owner.owner.stampSetting.getId(), owner.owner.stampSetting);
        owner.owner.dbHelper.close();
        // The new activity receives AdminTabSelected=1, and the old one is finished so only the
        // rebuilt screen remains.
        Intent intent = new Intent(owner.owner.context, AdministrationActivityTab.class);
        intent.putExtra("AdminTabSelected", 1);
        owner.owner.startActivity(intent);
        owner.owner.activity.finish();
    }
}
