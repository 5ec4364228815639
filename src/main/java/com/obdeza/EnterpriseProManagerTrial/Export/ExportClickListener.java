/*
 * Handles the export button on the ExportNew screen it is built with. It checks that both date
 * buttons have text and are in order, then reads the chosen format, option, partner, document type
 * and filter. These are written back into ExportNew fields that the queries, the exporter and the
 * log entry all read. The checkbox chooses a detail export over a cursor of documents with their
 * lines, or a summary export over a list. A returned file name is recorded through exportLogDao
 * before the activity finishes. All three DAOs opened for the export are closed on the success,
 * failure and nothing-to-export branches.
 */
package com.obdeza.EnterpriseProManagerTrial.Export;

import android.database.Cursor;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.ArrayList;
import java.util.Hashtable;

import app.export.ExportParams;
import app.util.AppUtils;
import app.util.DataExporter;
import app.util.MessageType;
import app.util.DocumentType;
import app.util.ExportFormat;

/**
 * Holds no state of its own: every date, spinner, checkbox and DAO it uses is reached through
 * exportNew.
 */
class ExportClickListener implements View.OnClickListener {
    final ExportNew exportNew;
    ExportClickListener(ExportNew exportNew_){this.exportNew=exportNew_;}
    @Override
    public void onClick(View v) {
        // Both date buttons are read as text in exportNew.dateFormat. If either is blank, the
        // required-fields dialog at the end is shown and no DAO is opened or queried.
        if (!(AppUtils.getButtonText(R.id.btn_date_debut_export, this.exportNew.parentActivity,
                true, this.exportNew.dateFormat)).equals("") &&
                !(AppUtils.getButtonText(R.id.btn_date_fin_export, this.exportNew.parentActivity,
                        true, this.exportNew.dateFormat)).equals("")) {
            // A compareDates result of zero or below lets the export proceed, and a positive
            // result shows the date-order dialog. No DAO has been opened yet, so both rejection
            // branches need no cleanup.
            if (AppUtils.compareDates(AppUtils.getButtonText(R.id.btn_date_debut_export, this.exportNew.parentActivity,
                    true, this.exportNew.dateFormat),
                    AppUtils.getButtonText(R.id.btn_date_fin_export, this.exportNew.parentActivity,
                            true, this.exportNew.dateFormat)) <=0) {

                // Format and option are stored on ExportNew rather than in locals. The CSV/Excel
                // choice and the log entry later read these same fields.
                this.exportNew.exportFormat = this.exportNew.getSelectedExportFormat();
                this.exportNew.exportOption = this.exportNew.getSelectedExportOption();

                // Spinner item ids are cast to int. partnerId stays local and is passed only to
                // the queries and counts, never to the log.
                int partnerId = (int) this.exportNew.pourSpinner.getSelectedItemId();
                this.exportNew.documentType = (int) this.exportNew.documentTypeSpinner.getSelectedItemId();
                this.exportNew.filterId = (int) this.exportNew.filterSpinner.getSelectedItemId();

                // All three DAOs are opened together even though a given document type uses only
                // commandeDao or invoiceDao. Each exit below closes all three.
                this.exportNew.exportLogDao.open();
                this.exportNew.commandeDao.open();
                this.exportNew.invoiceDao.open();
                Cursor linesCursor = null;
                ArrayList orders = null;
                ArrayList invoices = null;
                int count = 0;
                // ON exporte ou les commandes ou les factures
                if (DocumentType.ORDER_CUSTOMER.getValue() == this.exportNew.documentType ||
                        DocumentType.ORDER_PROVIDER.getValue() == this.exportNew.documentType) {
                    // The checkbox picks the cursor path over the list path. Only one of
                    // linesCursor, orders or invoices is ever assigned, and the
                    // other two stay null. The check below relies on that.
                    if (this.exportNew.exportCheckBox.isChecked()) {
                        // Detail path for orders: a cursor of orders with their lines, filtered by
                        // the two dates, filterId, partnerId, documentType and exportOption.
                        linesCursor = this.exportNew.commandeDao.queryCommandesWithLines(
                                AppUtils.getButtonText(R.id.btn_date_debut_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                AppUtils.getButtonText(R.id.btn_date_fin_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                this.exportNew.filterId, partnerId,
                                this.exportNew.documentType, this.exportNew.exportOption);
                    } else {
                        // Summary path for orders: a list of orders for the same filters, without
                        // lines.
                        orders = this.exportNew.commandeDao.listCommandesByDate(
                                AppUtils.getButtonText(R.id.btn_date_debut_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                AppUtils.getButtonText(R.id.btn_date_fin_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                this.exportNew.filterId, partnerId,
                                this.exportNew.documentType, this.exportNew.exportOption);
                    }
                } else {
                    if (this.exportNew.exportCheckBox.isChecked()) {
                        // Detail path for any document type other than the two order types:
                        // invoices with their lines as a cursor.
                        linesCursor = this.exportNew.invoiceDao.queryInvoicesWithLines(
                                AppUtils.getButtonText(R.id.btn_date_debut_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                AppUtils.getButtonText(R.id.btn_date_fin_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                this.exportNew.filterId, partnerId, this.exportNew.documentType, this.exportNew.exportOption);
                    } else {
                        // Summary path for invoices: a list filtered the same way as the cursor
                        // query.
                        invoices = this.exportNew.invoiceDao.findInvoices(
                                AppUtils.getButtonText(R.id.btn_date_debut_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                AppUtils.getButtonText(R.id.btn_date_fin_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                this.exportNew.filterId, partnerId, this.exportNew.documentType, this.exportNew.exportOption);
                    }
                }

                // Derived from the document type for the log entry only, and not used in any query
                // or export call.
                int entityTypeId = AppUtils.docTypeToFilter((this.exportNew.documentType));

                // Any one non-empty source is enough to export. If all are null or empty, the else
                // branch closes everything and reports there is nothing to export.
                if ((linesCursor != null && linesCursor.getCount() > 0)
                        || (orders != null && orders.size() > 0)
                        || (invoices != null && invoices.size() > 0)) {
                    // Customer names are read and the DAO is closed again before DataExporter is built.
                    // The exporter receives only the resulting table.
                    this.exportNew.customerNameDao.open();

                    Hashtable<String, String> customerNames = this.exportNew.customerNameDao.getCustomerNameMap(0);

                    this.exportNew.customerNameDao.close();

                    DataExporter exporter = new DataExporter(this.exportNew.context,
                            customerNames);

                    // si le type de commandes est client ou fournisseur
                    if (DocumentType.ORDER_CUSTOMER.getValue() == this.exportNew.documentType ||
                            DocumentType.ORDER_PROVIDER.getValue() == this.exportNew.documentType) {
                        // The logged count comes from a separate count query with the same
                        // filters, not from the size of the list or cursor already loaded. Here
                        // documentType comes before filterId in the argument order.
                        count = this.exportNew.commandeDao.countCommandes(
                                AppUtils.getButtonText(R.id.btn_date_debut_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                AppUtils.getButtonText(R.id.btn_date_fin_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                this.exportNew.documentType, this.exportNew.filterId, partnerId, this.exportNew.exportOption);
                    } else {
                        this.exportNew.invoiceDao.open();
                        count = this.exportNew.invoiceDao.countInvoices(
                                AppUtils.getButtonText(R.id.btn_date_debut_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat),
                                AppUtils.getButtonText(R.id.btn_date_fin_export,
                                        this.exportNew.parentActivity, true, this.exportNew.dateFormat), this.exportNew.documentType, this.exportNew.filterId, partnerId, this.exportNew.exportOption);
                    }
                    // This stays empty if the export below throws, and an exporter returns null when
                    // it fails; either way nothing is logged and an error is shown.
                    String importedDocs = "";
                    // Only ExportFormat.CSV selects the CSV writers. Every other format value goes
                    // to the Excel branch, where the invoice writers also receive the format value
                    // itself.
                    if (this.exportNew.exportFormat == (ExportFormat.CSV.getValue())) {
                        try {
                            if (this.exportNew.exportCheckBox.isChecked()) {
                                // SI CE SONT DES COMMANDES
                                if (DocumentType.ORDER_CUSTOMER.getValue() == this.exportNew.documentType ||
                                        DocumentType.ORDER_PROVIDER.getValue() == this.exportNew.documentType) {
                                    importedDocs = exporter.exportOrderDetailsCsv(this.exportNew.context, linesCursor);
                                } else {
                                    importedDocs = exporter.exportInvoiceDetailsCsv(this.exportNew.context, linesCursor);
                                }
                            } else {
                                // SI CE SONT DES COMMANDES
                                if (DocumentType.ORDER_CUSTOMER.getValue() == this.exportNew.documentType ||
                                        DocumentType.ORDER_PROVIDER.getValue() == this.exportNew.documentType) {
                                    importedDocs = exporter.exportOrdersCsv(this.exportNew.context, orders);
                                } else {
                                    importedDocs = exporter.exportInvoicesCsv(this.exportNew.context, invoices);
                                }
                            }
                        } catch (Exception Exc) {
                            // The exception is logged under a CSV tag and swallowed. importedDocs
                            // keeps whatever it held, and the check below turns that into the
                            // error dialog.
                            AppUtils.addLog("ExportNew:btn_export.setOnClickListener:ExportCSV:", Exc);
                        }
                    } else {
                        // EXPORTER LES DOCUMENTS DANS UN FICHIER EXCEL
                        try {
                            if (this.exportNew.exportCheckBox.isChecked()) {
                                if (DocumentType.ORDER_CUSTOMER.getValue() == this.exportNew.documentType ||
                                        DocumentType.ORDER_PROVIDER.getValue() == this.exportNew.documentType) {
                                    importedDocs = exporter.exportOrderDetailsExcel(this.exportNew.context, linesCursor);
                                } else {
                                    importedDocs = exporter.exportInvoiceDetailsExcel(this.exportNew.context, linesCursor, this.exportNew.exportFormat);
                                }
                            } else {
                                if (DocumentType.ORDER_CUSTOMER.getValue() == this.exportNew.documentType ||
                                        DocumentType.ORDER_PROVIDER.getValue() == this.exportNew.documentType) {
                                    importedDocs = exporter.exportOrdersExcel(this.exportNew.context, orders);
                                } else {
                                    importedDocs = exporter.exportInvoicesExcel(this.exportNew.context, invoices, this.exportNew.exportFormat);
                                }
                            }
                        } catch (Exception Exc) {
                            // Same handling as the CSV branch, under an Excel tag, so a failed
                            // Excel write also ends in the unexpected-error dialog.
                            AppUtils.addLog("ExportNew:btn_export.setOnClickListener:ExportExcel:", Exc);
                        }
                    }
                    // Failure path: it closes the three DAOs and any cursor, shows the
                    // unexpected-error dialog and returns without writing a log entry, so the
                    // screen stays open.
                    if (importedDocs == null || importedDocs.equals("")) {
                        this.exportNew.exportLogDao.close();
                        this.exportNew.commandeDao.close();
                        this.exportNew.invoiceDao.close();
                        if (linesCursor != null) {
                            linesCursor.close();
                        }
                        AppUtils.showDialog(this.exportNew.parentActivity, this.exportNew.getString(R.string.erreur_inattendue),
                                MessageType.ERROR);
                        return;
                    }
                    // The log record combines the dates re-read from the buttons, the derived
                    // entity type, the chosen format and option, the exporter's returned string as
                    // the file name, the current user and the count.
                    final ExportParams exportParams = new ExportParams();
                    exportParams.setDateBegin(AppUtils.getButtonText(R.id.btn_date_debut_export,
                            this.exportNew.parentActivity, true, this.exportNew.dateFormat));
                    exportParams.setDateEnd(AppUtils.getButtonText(R.id.btn_date_fin_export,
                            this.exportNew.parentActivity, true, this.exportNew.dateFormat));
                    exportParams.setEntityTypeId(entityTypeId);
                    exportParams.setExportTypeId(this.exportNew.exportFormat);
                    exportParams.setStateTypeId(this.exportNew.exportOption);
                    exportParams.setFileName(importedDocs);
                    exportParams.setUser(AppUtils.currentUser);
                    exportParams.setEntityCount(count);
                    // The log entry is inserted before exportLogDao is closed on the next line,
                    // because the insert needs the DAO still open.
                    this.exportNew.exportLogDao.insertExport(exportParams);
                    this.exportNew.exportLogDao.close();
                    this.exportNew.commandeDao.close();
                    this.exportNew.invoiceDao.close();
                    if (linesCursor != null) {
                        linesCursor.close();
                    }

                    // Only a successful export closes the screen. Every error branch leaves it
                    // open so the user can change the selection and try again.
                    this.exportNew.parentActivity.finish();
                } else {
                    // The cursor is closed here as well because a detail query can return a cursor
                    // with zero rows instead of null.
                    if (linesCursor != null) {
                        linesCursor.close();
                    }
                    this.exportNew.exportLogDao.close();
                    this.exportNew.commandeDao.close();
                    this.exportNew.invoiceDao.close();
                    AppUtils.showDialog(this.exportNew.parentActivity, this.exportNew.getString(R.string.pas_element_a_exporter),
                            MessageType.ERROR);
                }
            } else {
                // Reached when compareDates returns a positive value for the start and end dates.
                AppUtils.showDialog(this.exportNew.parentActivity, this.exportNew.getString(R.string.date_debut_sup_date_fin),
                        MessageType.ERROR);
            }
        } else {
            AppUtils.showDialog(this.exportNew.parentActivity, (this.exportNew.getString(R.string.Champs_obligatoires)),
                    MessageType.ERROR);
        }
    }
}
