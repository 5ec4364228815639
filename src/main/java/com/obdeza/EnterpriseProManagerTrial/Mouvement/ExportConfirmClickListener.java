/*
 * Performs a movement export in one pass: it opens the list activity's database, builds a cursor,
 * hands it to DataExporter, and on success opens an ExportDao to store a record of the written
 * file. An info or error dialog is shown for each outcome. The empty-result branch and the
 * caught-failure branch both fall through to the final lines that close the cursor and the tab's
 * database.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;
import android.database.Cursor;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.ExportDao;
import app.util.AppUtils;
import app.util.DataExporter;
import app.util.DocumentType;
import app.util.ExportFormat;
import app.util.MessageType;
import app.export.ExportParams;
import movement.MouvementListFragment;

/**
 * Runs when the export is confirmed. It queries movements with the shown tab's name filter and type
 * and the list's product, writes an Excel file, and records the export.
 */
class ExportConfirmClickListener implements DialogInterface.OnClickListener {
    final MouvementListActivityTab tab;
    ExportConfirmClickListener(MouvementListActivityTab tab)
    { this.tab = tab; }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // The name filter and the type are the selected tab's, so the export matches what is shown.
        MouvementListFragment shown = (MouvementListFragment) this.tab.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager + ":" + this.tab.tabLayout.getSelectedTabPosition());
        String filterName =
                AppUtils.getEditTextValueFromView(R.id.txt_mvt_list_filtre_name, shown.getView());
        // Opened here and closed at the end of onClick; the cursor is still read after the export
        // (for its row count), so the connection stays open until then.
        this.tab.database.open();
        Cursor cursor = this.tab.database.searchCursor(
                "" + filterName,
                shown.typeMouvementId,
                this.tab.idProduit);

        // A null cursor or one with zero rows goes to the no-element branch, which logs and shows
        // an error instead of writing a file.
        if (cursor != null && cursor.getCount() > 0) {

            DataExporter exporter = new DataExporter(this.tab.context);
            try{
                String filename = exporter.exportStockMovementsExcel(this.tab.context,
                        cursor);
                // A null file name is handled as a failed write and reported with the generic
                // error dialog.
                if (filename != null){
                    //-- Format de date
                    final String formatDate = AppUtils.getSettingValue(this.tab.context, "FORMAT_DATE");
                    int dateFormat = AppUtils.parseIntSafe(formatDate, 1);

                    ExportDao exportDao = new ExportDao(this.tab.context);
                    exportDao.open();
                    ExportParams param = new ExportParams();
                    // The begin and end dates of the recorded export are both today's date,
                    // formatted with the user's date format setting.
                    param.setDateBegin(AppUtils.todayDate(
                            false, dateFormat));
                    param.setDateEnd(AppUtils.todayDate(
                            false, dateFormat));
                    param.setEntityTypeId(DocumentType.MOUVEMENT.getValue());
                    param.setExportTypeId(ExportFormat.EXCEL.getValue());
                    param.setFileName(filename);
                    param.setFilePath(AppUtils.exportDir);
                    // The recorded count is the number of exported rows, e.g. a cursor of 12
                    // movements stores 12.
                    param.setEntityCount(cursor.getCount());

                    exportDao.insertExport(param);
                    exportDao.close();
                    AppUtils.showDialog(
                            this.tab.context,
                            this.tab.getString(R.string.Export_elem_fait_voir_list_Export),
                            MessageType.INFO);

                } else {
                    AppUtils.showDialog(
                            this.tab.context,
                            this.tab.getString(R.string.erreur_inattendue),
                            MessageType.ERROR);
                }

            }catch (Exception e){
                //Traitement de l'exception
                AppUtils.addLog("MouvementListActivityTab:Exporter:",e);
                // Failures during the write are logged, under two tags, and a generic error is
                // shown.
                AppUtils.addLog("ExportMouvement:ExportExcel:",e);
                AppUtils.showDialog(
                        this.tab.context,
                        this.tab.getString(R.string.erreur_inattendue),
                        MessageType.ERROR);
            }
        } else {
            // Logged with a null exception, since nothing was thrown; only the message string is
            // passed.
            AppUtils.addLog(
                    "ExportNew:ExportExcelMouvement:" +
                    this.tab.getString(R.string.pas_element_a_exporter),
                    null);
            AppUtils.showDialog(
                    this.tab.context,
                    this.tab.getString(R.string.pas_element_a_exporter),
                    MessageType.ERROR);
        }

        // Cursor first, then the database connection opened at the start of onClick.
        if (cursor != null) cursor.close();
        this.tab.database.close();
    }
}
