package com.obdeza.EnterpriseProManagerTrial.Account;

import android.content.DialogInterface;
import android.database.Cursor;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.OperationDao;

import app.util.AppUtils;
import app.util.DataExporter;
import app.util.MessageType;

class AccountFicheExportListener implements DialogInterface.OnClickListener {

    final AccountFicheActivityTab tab;
    
    AccountFicheExportListener(AccountFicheActivityTab inv) {
        this.tab = inv;
    }

    /**
     * The filter text is read by view id from the host activity and used, together with accountId,
     * as the search term.
     */
    public void onClick(DialogInterface dialog, int id) {
        // Export operations
        OperationDao db=new OperationDao(tab.context);
        db.open();
        String date = AppUtils.getEditTextValue(R.id.txt_operation_list_filtre_name, tab.activity);
        Cursor cursor = db.searchCursor(tab.accountId, date+"");
        // Only a null cursor counts as nothing to export and is logged and reported. A non-null
        // cursor with zero rows still reaches DataExporter.
        if (cursor !=null)
            new DataExporter(tab.context);
        else {
            AppUtils.addLog("OperationList:ExportExcelClient:"+tab.getString(R.string.pas_element_a_exporter), null);
            AppUtils.showDialog(tab.activity,tab.getString(R.string.pas_element_a_exporter), MessageType.ERROR);
        }
    }
}
