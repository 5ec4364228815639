/*
 * Runs an Excel export of operations when the user confirms, then records that export. onClick
 * opens an OperationDao and builds a cursor from the stored account id and the text of the
 * operation-list filter field. It writes that cursor through DataExporter; on success it inserts
 * an ExportParams row through ExportDao and shows an info dialog. A null cursor is logged and
 * reported as nothing to export, and a null file name is reported as an unexpected error. The
 * account sheet and the account list each pass themselves and their own accountId.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.app.Activity;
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

/**
 * Yes on the export confirmation of the account sheet and of the accounts screen's Operations tab;
 * accountId 0 exports the operations of every account.
 */
class AccountFicheExportListener implements DialogInterface.OnClickListener {

    /**
     * Typed as Activity so that both the account sheet and the account list can pass themselves
     * in.
     */
    final Activity activity;
    final int accountId;
    
    AccountFicheExportListener(Activity activity, int accountId) {
        this.activity = activity;
        this.accountId = accountId;
    }

    public void onClick(DialogInterface dialog, int id) {
        // Export operations
        OperationDao db=new OperationDao(activity);
        db.open();
        // The filter text is looked up by view id in whichever activity was passed in.
        String date = AppUtils.getEditTextValue(R.id.txt_operation_list_filtre_name, activity);
        Cursor cursor = db.searchCursor(accountId, date+"");
        if (cursor !=null) {
            String filename = new DataExporter(activity).exportOperationsExcel(activity, cursor);
            if (filename != null) {
                // FORMAT_DATE comes from the settings and is parsed with 1 given as the fallback;
                // the same format serves both dates below.
                int dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(activity, "FORMAT_DATE"), 1);
                ExportParams param = new ExportParams();
                // Begin and end are both set to today, so the record covers a single day.
                param.setDateBegin(AppUtils.todayDate(false, dateFormat));
                param.setDateEnd(AppUtils.todayDate(false, dateFormat));
                param.setEntityTypeId(DocumentType.TRANSACTION.getValue());
                param.setExportTypeId(ExportFormat.EXCEL.getValue());
                param.setFileName(filename);
                param.setFilePath(AppUtils.exportDir);
                // The row count is taken here, before the cursor is closed further down.
                param.setEntityCount(cursor.getCount());
                ExportDao exportDao = new ExportDao(activity);
                exportDao.open();
                exportDao.insertExport(param);
                exportDao.close();
                AppUtils.showDialog(activity, activity.getString(R.string.Export_elem_fait_voir_list_Export), MessageType.INFO);
            } else {
                AppUtils.showDialog(activity, activity.getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
            cursor.close();
        }
        else {
            AppUtils.addLog("OperationList:ExportExcelClient:"+activity.getString(R.string.pas_element_a_exporter), null);
            AppUtils.showDialog(activity,activity.getString(R.string.pas_element_a_exporter), MessageType.ERROR);
        }
        db.close();
    }
}
