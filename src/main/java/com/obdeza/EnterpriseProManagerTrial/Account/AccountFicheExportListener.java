package com.obdeza.EnterpriseProManagerTrial.Account;

import android.content.DialogInterface;
import android.database.Cursor;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.ExportDao;
import app.database.OperationDao;
import app.export.ExportParams;

import app.util.AppUtils;
import app.util.DataExporter;
import app.util.DocumentType;
import app.util.ExportFormat;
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
        if (cursor !=null) {
            String filename = new DataExporter(tab.context).exportOperationsExcel(tab.context, cursor);
            if (filename != null) {
                int dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(tab.context, "FORMAT_DATE"), 1);
                ExportParams param = new ExportParams();
                param.setDateBegin(AppUtils.todayDate(false, dateFormat));
                param.setDateEnd(AppUtils.todayDate(false, dateFormat));
                param.setEntityTypeId(DocumentType.TRANSACTION.getValue());
                param.setExportTypeId(ExportFormat.EXCEL.getValue());
                param.setFileName(filename);
                param.setFilePath(AppUtils.exportDir);
                param.setEntityCount(cursor.getCount());
                ExportDao exportDao = new ExportDao(tab.context);
                exportDao.open();
                exportDao.insertExport(param);
                exportDao.close();
                AppUtils.showDialog(tab.activity, tab.getString(R.string.Export_elem_fait_voir_list_Export), MessageType.INFO);
            } else {
                AppUtils.showDialog(tab.activity, tab.getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
            cursor.close();
        }
        else {
            AppUtils.addLog("OperationList:ExportExcelClient:"+tab.getString(R.string.pas_element_a_exporter), null);
            AppUtils.showDialog(tab.activity,tab.getString(R.string.pas_element_a_exporter), MessageType.ERROR);
        }
        db.close();
    }
}
