/*
 * Runs the confirmed library deletion from the administration screen and then reopens that screen
 * on its library tab.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import app.admin.AdminLibraryFragment;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.MessageType;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;

class DeleteLibraryListener implements DialogInterface.OnClickListener

{
    final AdministrationActivityTab tab;

    DeleteLibraryListener(AdministrationActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Spinner ddlLibraryId = (Spinner) tab.activity.findViewById(R.id.ddl_admin_library_id_library);
        // getSelectedItemId returns a long that is cast to int; 0 is treated as no library chosen.
        int currentLibraryId = (int) ddlLibraryId.getSelectedItemId();

        // The spinner value only decides whether deletion goes ahead; the id passed to
        // deleteLibrary comes from AdminLibraryFragment.dbHelperShared.
        if (currentLibraryId != 0) {
            final LibraryDao libraryHelper = new LibraryDao(
                    tab.activity);
            // The DAO is opened before the delete and closed right after, so no connection is kept
            // by this listener.
            libraryHelper.open();
            libraryHelper.deleteLibrary(
                    AdminLibraryFragment.dbHelperShared.getId());
            libraryHelper.close();

            AppUtils.showDialog(tab.activity,
                    tab.getString(R.string.library_deleted),
                    MessageType.INFO);
            // Reopen the administration screen on the library tab
            Intent intent = new Intent(tab.context,
                    AdministrationActivityTab.class);
            // Tab index 4 is read by AdministrationActivityTab.onCreate, so the new screen opens
            // on the library page.
            intent.putExtra("AdminTabSelected", 4);
            tab.startActivity(intent);

        } else {
            // With no library chosen, an error dialog is shown and nothing is deleted or reopened.
            AppUtils.showDialog(tab.activity,
                    tab.getString(R.string.Type_value_obligatoire),
                    MessageType.ERROR);
        }
    }
}
