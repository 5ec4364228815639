/*
 * Exports products to an Excel file by running the product search again in the database, rather
 * than taking the list's loaded items. The search uses the visible tab's filter text, alert flag,
 * customer and category, and returns a cursor. DataExporter writes that cursor to a file; a
 * returned file name is then recorded through ExportDao with the cursor's row count. The product
 * database stays open from the search until the end, and the cursor is closed just before it.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.content.DialogInterface;
import android.database.Cursor;

import app.database.ExportDao;
import app.util.AppUtils;
import app.util.DataExporter;
import app.util.DocumentType;
import app.util.ExportFormat;
import app.util.MessageType;
import app.util.ProductListTab;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.export.ExportParams;

class ExportProductExcelListener implements DialogInterface.OnClickListener {
    final ProductListActivityTab tab;

    ExportProductExcelListener(ProductListActivityTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Cursor products = null;
        // Uses the list's name filter, customer and category, so the export matches what is shown.
        // Each list tab has its own filter field: the one read is the selected tab's.
        ProductListFragment shown = (ProductListFragment) this.tab.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager + ":" + this.tab.tabLayout.getSelectedTabPosition());
        String filterValue = shown.filterText;
        this.tab.productDb.open();
        // The alert tab is searched with flag 1 and every other tab with 0.
        boolean isAlertTab = this.tab.tabLayout.getSelectedTabPosition() == ProductListTab.AlertProductList.getValue();
        products = this.tab.productDb.searchProductsCursor(filterValue, isAlertTab ? 1 : 0, this.tab.customerId, this.tab.categoryId);
        // Only a null cursor counts as nothing to export; a cursor with zero rows still goes to
        // the exporter.
        if (products != null) {
            DataExporter exporter = new DataExporter(this.tab.context);

            try {
                String file = exporter.exportProductsExcel(this.tab.context, products);
                // Here only null counts as failure, so an empty file name would still be recorded.
                if (file != null) {
                    ExportDao dao = new ExportDao(this.tab.activity);
                    int format = AppUtils.parseIntSafe(AppUtils.getSettingValue(this.tab.context, "FORMAT_DATE"), 1);
                    dao.open();
                    ExportParams params = new ExportParams();
                    params.setDateBegin(AppUtils.todayDate(false, format));
                    params.setDateEnd(AppUtils.todayDate(false, format));
                    params.setEntityTypeId(DocumentType.PRODUIT.getValue());
                    params.setExportTypeId(ExportFormat.EXCEL.getValue());
                    params.setFileName(file);
                    params.setUser(AppUtils.currentUser);
                    // The entity count is the number of rows the search returned, not the number
                    // of items loaded in the list.
                    params.setEntityCount(products.getCount());
                    dao.insertExport(params);
                    dao.close();
                    AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.Export_elem_fait_voir_list_Export), MessageType.INFO);
                } else {
                    AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.erreur_inattendue), MessageType.ERROR);
                }
            } catch (Exception error) {
                AppUtils.addLog("ProductListActivityTab:Exporter:ExportProduit:ExportExcel:", error);
                AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
        } else {
            AppUtils.addLog("ExportNew:ExportExcelProduit:" + this.tab.getString(R.string.pas_element_produit_a_exporter), null);
            AppUtils.showDialog(this.tab.activity, this.tab.getString(R.string.pas_element_produit_a_exporter), MessageType.ERROR);
        }

        // On every path the cursor is closed before the database connection it reads from.
        if (products != null) {
            products.close();
        }
        this.tab.productDb.close();
    }
}
