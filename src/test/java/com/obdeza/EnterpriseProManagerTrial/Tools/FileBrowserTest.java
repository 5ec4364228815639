/*
 * Exercises FileBrowser end to end for product and provider imports, a refused file and the
 * database restore. Each test writes its input into the public Documents directory and hands it to
 * browse(), which answers the activity's document picker with that file's URI and returns the
 * dialog that follows. confirm() then presses the positive button and reads the report message.
 * Results are checked by reading rows back through the DAOs, and the TypeImport extra built by
 * importing() selects which flow FileBrowser runs.
 */
package com.obdeza.EnterpriseProManagerTrial.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obdeza.EnterpriseProManagerTrial.Produit.ProductFicheTest;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.ProductDao;
import app.util.ExportFormat;
import app.util.PartyType;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Imports and the database restore, from FileBrowser's start through the system picker's result
 * and the confirmation to the rows, the file and the report (the lists' import menus are
 * buy-locked in the trial).
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs posted main-thread work, so dialogs shown after a result or click exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File documents(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // mkdirs creates the directory on fresh emulated storage so that writing the file does not
        // fail.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A cell given as "#" and digits is written as a number cell, as a spreadsheet stores typed digits. */
    private static File sheet(String name, String[]... rows) throws Exception {
        File file = documents(name);
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("import", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                // For example "#3017620422003" becomes the number cell 3017620422003.0, and the
                // product import test expects the barcode back as the plain digits.
                sheet.addCell(rows[r][c].startsWith("#") ? new jxl.write.Number(c, r, Double.parseDouble(rows[r][c].substring(1))) : new Label(c, r, rows[r][c]));
            }
        }
        // jxl keeps the cells in memory until write(), which must come before close() for the file
        // to hold them.
        workbook.write();
        workbook.close();
        return file;
    }

    /** Starts FileBrowser, answers its document picker with file, and returns the next dialog. */
    private AlertDialog browse(Intent start, File file) throws Exception {
        Uri uri = ProductFicheTest.document(app, file);
        // The resolver shadow serves this stream for the URI, so FileBrowser can read the file
        // through the content resolver; it is registered before the activity starts because the
        // read follows the picker's result.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(file));

        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, start).setup().get();
        // FileBrowser opens the system picker as soon as it is set up; the test checks that
        // request and feeds it the chosen URI as a successful result.
        Intent pick = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String confirm(AlertDialog dialog) {
        // The positive button starts the import or restore, and the dialog shown after it carries
        // the report.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Intent importing(int type) {
        // The tests use TypeImport 1 for products, 3 for providers together with id_type_customer,
        // and 4 for restore together with ExtensionFile.
        return new Intent(app, FileBrowser.class).putExtra("TypeImport", type);
    }

    private static ArrayList products(String name) {
        ProductDao dao = new ProductDao(RuntimeEnvironment.getApplication());
        dao.open();
        ArrayList found = dao.searchProducts(name, 0, 0, 0);
        dao.close();
        return found;
    }

    @Test
    public void importProducts_addsAndUpdatesRows_andReportsAppliedOutOfRead() throws Exception {
        ProductDao dao = new ProductDao(app);
        dao.open();
        Product nail = new Product();
        nail.setName("Clou");
        // An existing product whose id the update row targets.
        int nailId = (int) dao.insertProduit(nail);
        dao.close();
        // The first row is a header; of the three data rows, A adds, U updates the product with
        // nailId and ? is an unknown action, giving the 2 / 3 report: two applied out of three
        // read.
        File file = sheet("produits.xls",
                new String[]{"Action", "Id", "Ref", "Nom", "Achat", "Vente", "Desc", "Stock", "Min", "Code", "Empl", "Alerte", "IdCat", "Categorie", "IdFour"},
                new String[]{"A", "", "R-Vis", "Vis", "1.5", "2.5", "", "10", "2", "#3017620422003", "", "X", "", "Quincaillerie", ""},
                new String[]{"U", "" + nailId, "R-Clou", "Clou long", "0.1", "0.2", "", "100", "10", "", "", "", "", "", ""},
                new String[]{"?", "", "R-X", "Inconnu", "", "", "", "", "", "", "", "", "", "", ""});

        AlertDialog ask = browse(importing(1), file);
        assertEquals(app.getString(R.string.ConfirmImportFichier), shadowOf(ask).getMessage().toString());
        assertEquals(app.getString(R.string.rapport_import_produit) + " 2 / 3", confirm(ask));

        Product screw = (Product) products("Vis").get(0);
        assertEquals(2.5f, screw.getUnitPrice(), 0.001f);
        assertEquals("3017620422003", screw.getBarcode());
        dao.open();
        // IdCat is empty in the add row, so the product's category id must equal the one found by
        // the name the row gives.
        assertEquals(dao.findCategorie("Quincaillerie").getId(), screw.getCategoryId());
        assertEquals("Clou long", dao.getProduit(nailId).getName());
        dao.close();
        // The row with the unknown action left no product behind.
        assertTrue(products("Inconnu").isEmpty());
    }

    @Test
    public void importProviders_storesThemAsProviders() throws Exception {
        // The data row is longer than the header; one row read and applied gives 1 / 1.
        File file = sheet("fournisseurs.xls",
                new String[]{"Action", "Id", "Ref", "Nom"},
                new String[]{"A", "", "F1", "Acier SA", "", "", "", "", "", "", "", "", "", ""});
        // The provider value of id_type_customer makes the import store the rows as providers,
        // which is checked by reading the provider list.
        Intent start = importing(3).putExtra("id_type_customer", PartyType.PROVIDER.getValue());

        assertEquals(app.getString(R.string.rapport_import_fournisseurs) + " 1 / 1", confirm(browse(start, file)));
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        ArrayList providers = dao.getCustomers(PartyType.PROVIDER.getValue());
        dao.close();
        // The newly imported provider is expected last in the list.
        assertEquals("Acier SA", ((Customer) providers.get(providers.size() - 1)).getName());
    }

    @Test
    public void aFileOfAnotherExtension_isRefused() throws Exception {
        File file = documents("clients.csv");
        Files.write(file.toPath(), "A;;C1;Martin".getBytes());

        // The file is refused before any confirmation, so browse() returns the refusal dialog
        // itself.
        AlertDialog refusal = browse(importing(2), file);
        assertEquals(app.getString(R.string.Fichier_non_excel), shadowOf(refusal).getMessage().toString());
    }

    @Test
    public void restore_replacesTheDatabaseWithTheChosenFile() throws Exception {
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        Customer before = new Customer();
        before.setName("Avant");
        int keptId = (int) dao.insertCustomer(before);
        dao.close();
        // The backup is copied after the DAO is closed and before Après is inserted, so it holds
        // Avant but not Après.
        File backup = documents("sauvegarde.db");
        Files.copy(app.getDatabasePath("db_enterprise_pro_manager_trial.db").toPath(), backup.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        dao.open();
        Customer after = new Customer();
        after.setName("Après");
        int laterId = (int) dao.insertCustomer(after);
        dao.close();

        // ExtensionFile set to the DB format, together with TypeImport 4, selects the restore flow
        // and its confirmation.
        Intent start = importing(4).putExtra("ExtensionFile", ExportFormat.DB.getValue());
        AlertDialog ask = browse(start, backup);
        assertEquals(app.getString(R.string.ConfirmRestaurerBDD), shadowOf(ask).getMessage().toString());
        assertEquals(app.getString(R.string.InfoBDD_Restauree), confirm(ask));

        dao.open();
        // Avant, present in the backup, survives; Après, inserted after the copy, is gone, so the
        // chosen file replaced the whole database.
        assertNotNull(dao.getCustomer(keptId));
        assertEquals(null, dao.getCustomer(laterId));
        dao.close();
    }
}
