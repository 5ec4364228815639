/*
 * Confirms and deletes one export record: a long press stores the pressed row's ExportParams and
 * shows a Oui/Non dialog, and Oui deletes that record by id through ExportDao and makes ExportList
 * reload. One object serves as both listeners, so the stored row carries from the press to the
 * dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.Export;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.ExportDao;
import app.export.ExportParams;

/**
 * Long press on a row of the export history: asks for confirmation, then deletes the export's
 * record (the file stays in the export folder) and reloads the list.
 */
class DeleteExportListener implements AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {
    final ExportList exportList;
    /**
     * Replaced on each long press; Oui acts on the row of the last press.
     */
    ExportParams export;

    DeleteExportListener(ExportList exportList) {
        this.exportList = exportList;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        export = (ExportParams) parent.getItemAtPosition(position);
        AlertDialog.Builder b = new AlertDialog.Builder(exportList, R.style.AlertDialogCustomStyle);
        b.setTitle(R.string.confirmer);
        b.setIcon(R.drawable.dialog_interro);
        b.setMessage(R.string.confirmDelExport);
        b.setPositiveButton(exportList.getString(R.string.Oui), this);
        b.setNegativeButton(exportList.getString(R.string.Non), null);
        b.show();
        // True consumes the long press, so no ordinary item click follows it.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ExportDao exportDao = new ExportDao(exportList);
        exportDao.open();
        exportDao.deleteExport(export.getId());
        exportDao.close();
        exportList.refreshList();
    }
}
