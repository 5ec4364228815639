/*
 * Exports the customers currently loaded in CustomerList to an Excel file and records that export.
 * When the export returns a file name, it stores an ExportParams row with today's date as both
 * start and end, the entity kind, Excel format, the file name, the export directory and the row
 * count, then tells the user. An empty list, a null file name or any exception each end in an
 * error dialog.
 */
package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.ExportDao;
import app.export.ExportParams;
import app.util.AppUtils;
import app.util.DataExporter;
import app.util.ExportFormat;
import app.util.DocumentType;
import app.util.MessageType;
import app.util.PartyType;

class ExportClientsExcelListener implements DialogInterface.OnClickListener {
    final CustomerList list;

    ExportClientsExcelListener(CustomerList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null or empty list nothing is exported; the case is logged with a null exception
        // and shown as an error.
        if (list.customers != null && list.customers.size() > 0) {
            DataExporter exporter = new DataExporter(list.context);
            String exportFile = null;

            try {
                exportFile = exporter.exportCustomersExcel(list.context, list.customers, list.customerType);

                if (exportFile != null) {
                    ExportDao documentExportDatabase = new ExportDao(list.activity);
                    documentExportDatabase.open();

                    ExportParams documentExport = new ExportParams();

                    // The FORMAT_DATE setting selects the date format, and parseIntSafe is given 1
                    // as its fallback.
                    int dateFormatIndex = AppUtils.parseIntSafe(AppUtils.getSettingValue(list.context, "FORMAT_DATE"), 1);
                    documentExport.setDateBegin(AppUtils.todayDate(false, dateFormatIndex));
                    documentExport.setDateEnd(AppUtils.todayDate(false, dateFormatIndex));
                    // PROVIDER is stored as the FOURNISSEUR document kind and any other type as
                    // CLIENT.
                    documentExport.setEntityTypeId(list.customerType == PartyType.PROVIDER.getValue() ? DocumentType.FOURNISSEUR.getValue() : DocumentType.CLIENT.getValue());
                    documentExport.setExportTypeId(ExportFormat.EXCEL.getValue());
                    documentExport.setFileName(exportFile);
                    documentExport.setFilePath(AppUtils.exportDir);
                    documentExport.setEntityCount(list.customers.size());

                    documentExportDatabase.insertExport(documentExport);
                    documentExportDatabase.close();

                    AppUtils.showDialog(list.activity, list.getString(R.string.Export_elem_fait_voir_list_Export), MessageType.INFO);
                } else {
                    AppUtils.showDialog(list.activity, list.getString(R.string.erreur_inattendue), MessageType.ERROR);
                }
            } catch (Exception exception) {
                AppUtils.addLog("CustomerList:ExportExcelClient:", exception);
                AppUtils.showDialog(list.activity, list.getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
        } else {
            AppUtils.addLog("CustomerList:ExportExcelClient:" + list.getString(R.string.pas_element_a_exporter), null);
            AppUtils.showDialog(list.activity, list.getString(R.string.pas_element_a_exporter), MessageType.ERROR);
        }
        // Runs on every path and closes the list's shared customer DAO, which refreshList or the
        // filter watcher reopens when next used.
        list.customerDatabase.close();
    }
}
