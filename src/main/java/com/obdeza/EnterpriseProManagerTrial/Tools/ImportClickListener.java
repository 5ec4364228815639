/*
 * Yes-button handler that runs the import selected by the browser's importType on the picked Uri.
 * A database restore copies the document over the app's existing database file. PDF mode attaches
 * the file to a product. The Excel modes call DataExporter and show its report string. Successful
 * branches show a dialog that carries the browser's finishCallback.
 */
package com.obdeza.EnterpriseProManagerTrial.Tools;

import android.content.DialogInterface;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.util.AppUtils;
import app.util.DataExporter;
import app.util.MessageType;

class ImportClickListener implements DialogInterface.OnClickListener {
    final FileBrowser browser;
    final Uri uri;

    ImportClickListener(FileBrowser fileBrowser, Uri fileUri) {
        browser = fileBrowser;
        uri = fileUri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DataExporter dataExporter = new DataExporter(browser.context);
        // An importType other than 1, 2, 3, 4 or 10 matches no case, so nothing runs, no dialog
        // appears, and the activity stays open.
        switch (browser.importType) {
            case 4: //restaurer base de données
                InputStream targetStream = null;
                try {
                    targetStream = browser.context.getContentResolver().openInputStream(uri);
                    // The database file is overwritten in place only if it already exists;
                    // copyStreamToFile closes targetStream itself.
                    File _f_dest_Path = browser.context.getDatabasePath("db_enterprise_pro_manager_trial.db");
                    if (_f_dest_Path.exists()) {
                        FileBrowser.copyStreamToFile(targetStream, _f_dest_Path);
                        AppUtils.showDialogWithCallback(
                                browser.context,
                                browser.getString(R.string.InfoBDD_Restauree),
                                MessageType.INFO,
                                browser.finishCallback);


                    }
                    else {
                        // With no existing database file the stream is closed and the case is only
                        // logged; no dialog is shown.
                        closeQuietly(targetStream);
                        AppUtils.addLog("FileBrowser:onListItemClick:case 4:not _f_dest_Path.exists()",null);
                    }

                } catch (Exception ex) {
                    // closeQuietly returns at once on null, which covers a failure inside
                    // openInputStream.
                    closeQuietly(targetStream);
                    AppUtils.addLog("FileBrowser:onListItemClick:case 4:exception:",ex);
                    AppUtils.showDialogWithCallback(
                            browser.context,
                            browser.getString(R.string.erreur_inattendue),
                            MessageType.ERROR,
                            browser.finishCallback);
                }
              return;
            case 10:
                // browserParam acts as the mode here; the path is stored only when the mode is 1
                // and a product id is set.
                browser.attachFileToProduct(browser.browserParam);
                AppUtils.showDialogWithCallback(
                        browser.context,
                        browser.getString(R.string.Fichier_pdf_charge),
                        MessageType.INFO,
                        browser.finishCallback);
                return;
            case 2:

                // The report text returned by the importer is appended after a space to the
                // localized heading.
                String customerResult = dataExporter.importCustomersExcel(browser.context,uri, browser.customerId);
                AppUtils.showDialogWithCallback(browser.context,
                        browser.getString(R.string.rapport_import_client)+" "+customerResult,
                        MessageType.INFO,
                        browser.finishCallback);
                return;
            case 3:
                String providersResult = dataExporter.importCustomersExcel(browser.context,uri, browser.customerId);
                AppUtils.showDialogWithCallback(browser.context,
                        browser.getString(R.string.rapport_import_fournisseurs)+" "+providersResult,
                        MessageType.INFO,
                        browser.finishCallback);
                return;
            case 1:
                // The product import takes no customer id.
                String productsResult = dataExporter.importProductsExcel(browser.context,uri);
                AppUtils.showDialogWithCallback(browser.context,
                        browser.getString(R.string.rapport_import_produit)+" "+productsResult,
                        MessageType.INFO,
                        browser.finishCallback);
                break;
        }
    }

    /**
     * Closes a stream while ignoring null and any IOException, so that on error paths a failed
     * close cannot hide the cause that gets logged.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
