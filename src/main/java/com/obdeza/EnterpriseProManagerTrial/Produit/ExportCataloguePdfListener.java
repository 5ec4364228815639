/*
 * Exports the tab's selected products as a PDF catalogue and records the export. The selection
 * goes to PdfGenerator. A non-empty file path is then saved as an ExportParams row through
 * ExportDao, with today's date, the catalogue document type, the PDF format, the current user and
 * the item count. A dialog then points to the export list. An empty selection or an empty path
 * shows an error dialog instead.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;

import app.database.ExportDao;
import app.util.AppUtils;
import app.util.DocumentType;
import app.util.ExportFormat;
import app.util.MessageType;
import app.util.PdfGenerator;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.export.ExportParams;

import java.util.List;

class ExportCataloguePdfListener implements DialogInterface.OnClickListener {
    final ProductListActivityTab tab;

    ExportCataloguePdfListener(ProductListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List selectedProducts = this.tab.getSelectedItems();
        // A null list and an empty list both go to the nothing-to-export branch, which also writes
        // a log line.
        if (selectedProducts != null && selectedProducts.size() > 0) {
            PdfGenerator pdfGenerator = new PdfGenerator(this.tab.context);
            String file = pdfGenerator.generateCatalogue(selectedProducts, this.tab.context);
            // Both null and "" mean the generator produced no file, so nothing is recorded.
            if (file != null && !file.equals("")) {
                try {
                    ExportDao dao = new ExportDao(this.tab.activity);
                    // The date-format setting is read as an int; when it is missing or not
                    // numeric, 1 is used.
                    int currentConf = AppUtils.parseIntSafe(AppUtils.getSettingValue(this.tab.context, "FORMAT_DATE"), 1);
                    dao.open();
                    ExportParams params = new ExportParams();
                    // Begin and end of the recorded range are both set to today's date in that
                    // format.
                    params.setDateBegin(AppUtils.todayDate(false, currentConf));
                    params.setDateEnd(AppUtils.todayDate(false, currentConf));
                    params.setEntityTypeId(DocumentType.CATALOGUE_PRODUIT.getValue());
                    params.setExportTypeId(ExportFormat.PDF.getValue());
                    params.setFileName(file);
                    params.setUser(AppUtils.currentUser);
                    params.setEntityCount(selectedProducts.size());
                    dao.insertExport(params);
                    dao.close();
                    AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.Export_elem_fait_voir_list_Export), MessageType.INFO);
                } catch (Exception error) {
                    AppUtils.addLog("ProductListActivityTab:Catalogue Pdf:PdfClass:GenerateCatalogueProduit:", error);
                }
            } else {
                AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.probleme_pdf), MessageType.ERROR);
            }
        } else {
            AppUtils.addLog("ProductListActivityTab:Catalogue Pdf::" + this.tab.getString(R.string.pas_element_produit_a_exporter), null);
            AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.pas_element_produit_a_exporter), MessageType.ERROR);
        }

    }
}
