/*
 * Clears the stored logo when the dialog's delete button is pressed. It nulls the fragment's logo
 * path and setting value, saves the setting through dbHelper, then restarts
 * AdministrationActivityTab and finishes the current activity.
 */
package app.admin;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;

class CustomerImageRemoveListener implements DialogInterface.OnClickListener {
    final CustomerImageOptionsListener owner;

    CustomerImageRemoveListener(CustomerImageOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.logoPath = null;
        owner.owner.logoSetting.setValue(null);
        // The setting value is nulled before updateParametrage, so the row written under the
        // setting's id carries no image.
        owner.owner.dbHelper.open();
        owner.owner.dbHelper.updateParametrage(owner.owner.logoSetting.getId(), owner.owner.logoSetting);
        owner.owner.dbHelper.close();
        // The new activity receives AdminTabSelected=1, and the old one is finished so only the
        // rebuilt screen remains.
        Intent intent = new Intent(owner.owner.context, AdministrationActivityTab.class);
        intent.putExtra("AdminTabSelected", 1);
        owner.owner.startActivity(intent);
        owner.owner.activity.finish();
    }
}
