/*
 * Robolectric tests for the product sheet, a tabbed screen whose pages are pager fragments found
 * by their switcher tag. Products are created with the static helpers of ProductListTest and read
 * back through ProductDao once the sheet has saved. The main page covers names, prices, category,
 * the PDF and the image. The stock page covers quantities, the active flag, location and barcode,
 * and its results also show on the product list's alert tab. File picks are answered with document
 * URIs that document() builds for files under the public external storage directories. The main
 * looper is idled after each click so that dialogs and results have been handled before checking.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementNew;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Tools.FileBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import app.database.LibraryDao;
import app.database.ProductDao;
import app.model.Library;
import app.util.LibraryType;
import app.util.MovementType;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics are used for the whole class; the image test expects a drawable decoded from a
 * real PNG file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductFicheTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens an existing product by its "id_produit" extra with "to_create" set to 0, then idles so
     * the pager fragments exist before pages are looked up.
     */
    private ProductFicheActivityTab open(int productId) {
        Intent intent = new Intent(app, ProductFicheActivityTab.class).putExtra("id_produit", productId).putExtra("to_create", 0);
        ProductFicheActivityTab sheet = Robolectric.buildActivity(ProductFicheActivityTab.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private static View page(ProductFicheActivityTab sheet, int position) {
        // The tag follows the pager adapter's "android:switcher:<pager id>:<position>" form. A
        // page that has not been created yields null, and getView then fails.
        return sheet.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private static String text(View page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    private static void fill(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Returns what getProduit gives; the delete test expects null once the row is gone.
     */
    private Product load(int id) {
        ProductDao dao = new ProductDao(app);
        dao.open();
        Product product = dao.getProduit(id);
        dao.close();
        return product;
    }

    /** The document picker's answer for a file of the shared storage, as DocumentsUI gives it. */
    public static Uri document(Context app, File file) {
        // A fake documents provider is registered for the external-storage authority so that the
        // platform resolves URIs built for it.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.android.externalstorage.documents";
        provider.packageName = "com.android.externalstorage";
        provider.name = "ExternalStorageProvider";
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = provider;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        // The parent of the public Documents directory is the external storage root that document
        // ids are relative to.
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile();
        // The + 1 skips the separator. For a file at <root>/Documents/vis.pdf this gives
        // "Documents/vis.pdf", and the document id becomes "primary:Documents/vis.pdf". The file
        // must lie under the root or the substring is meaningless.
        String relative = file.getPath().substring(root.getPath().length() + 1);
        return DocumentsContract.buildDocumentUri(provider.authority, "primary:" + relative);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheet_showsTheProduct_andSavesTheEditedData() {
        // The product helper sets the reference to "R-" + name and the unit price to 10; here the
        // product starts with no category or provider, a stock of 50 and a minimum of 5.
        int tools = ProductListTest.category(app, "Outils");
        int id = ProductListTest.product(app, "Vis", 0, 0, 50, 5);
        ProductFicheActivityTab sheet = open(id);
        View main = page(sheet, 0);
        assertEquals("Vis", text(main, R.id.txt_produit_name));
        assertEquals("R-Vis", text(main, R.id.txt_produit_ref));
        assertEquals("10.0", text(main, R.id.txt_produit_margin));

        fill(main, R.id.txt_produit_name, "Vis inox");
        fill(main, R.id.txt_produit_pu, "12.5");
        fill(main, R.id.txt_produit_pua, "7");
        ((Spinner) main.findViewById(R.id.ddl_produit_id_categorie)).setSelection(1);
        main.findViewById(R.id.btn_produit_fiche_maj).performClick();
        idle();
        Product saved = load(id);
        assertEquals("Vis inox", saved.getName());
        assertEquals(12.5f, saved.getUnitPrice(), 0.001);
        assertEquals(7f, saved.getPurchasePrice(), 0.001);
        assertEquals(tools, saved.getCategoryId());
        // The stock quantity was not edited on this page and stays at its initial 50.
        assertEquals(50f, saved.getStockQuantity(), 0.001);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void sheetSave_requiresNameAndPrice() {
        int id = ProductListTest.product(app, "Vis", 0, 0, 50, 5);
        ProductFicheActivityTab sheet = open(id);
        View main = page(sheet, 0);
        // Clearing the unit price alone is enough to block the save.
        fill(main, R.id.txt_produit_pu, "");
        main.findViewById(R.id.btn_produit_fiche_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused save left the helper's price of 10 in the database.
        assertEquals(10f, load(id).getUnitPrice(), 0.001);
    }

    @Test
    public void stockTab_savesQuantityMinimumAlertLocationAndScannedBarcode_andTheAlertListFollows() {
        // A library entry typed as a product location gives the stock page a location to choose.
        LibraryDao library = new LibraryDao(app);
        library.open();
        Library shelf = new Library();
        shelf.setName("Étagère A");
        shelf.setTypeId(LibraryType.LOCATION_PRODUCT.getValue());
        int shelfId = (int) library.insertLibrary(shelf);
        library.close();
        int id = ProductListTest.product(app, "Vis", 0, 0, 50, 5);

        ProductFicheActivityTab sheet = open(id);
        // Each tab builds its own options menu: ids 10, 30 and 9 on the main page, then 1, 2, 3
        // and 9 once the stock tab is selected.
        assertEquals(List.of(10, 30, 9), ProductListTest.menu(sheet));
        sheet.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(List.of(1, 2, 3, 9), ProductListTest.menu(sheet));
        // Stock menu item 2 starts a movement screen for this product with the outgoing movement
        // type.
        sheet.onOptionsItemSelected(new RoboMenuItem(2));
        Intent exit = shadowOf(sheet).getNextStartedActivity();
        assertEquals(MouvementNew.class.getName(), exit.getComponent().getClassName());
        assertEquals(MovementType.SORTIE.getValue(), exit.getIntExtra("id_type_mouvement", -1));
        assertEquals(id, exit.getIntExtra("id_produit", -1));
        View stock = page(sheet, 1);
        assertEquals("50.0", text(stock, R.id.txt_produit_qt_stock));
        fill(stock, R.id.txt_produit_qt_stock, "3");
        fill(stock, R.id.txt_produit_qt_stock_min, "4");
        // The barcode button starts the ZXing SCAN intent; its result is fed back with a
        // "SCAN_RESULT" extra, which the sheet puts into the barcode field.
        stock.findViewById(R.id.btn_produit_fiche_scan_code_barre).performClick();
        idle();
        Intent scan = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(sheet).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "3017620422003"));
        idle();
        Spinner location = stock.findViewById(R.id.ddl_produit_emplacement);
        // The shelf's spinner position is unknown, so it is found by matching item ids.
        for (int i = 0; i < location.getCount(); i++) {
            if (location.getItemIdAtPosition(i) == shelfId) location.setSelection(i);
        }
        stock.findViewById(R.id.btn_produit_fiche_maj).performClick();
        idle();
        assertTrue(sheet.isFinishing());
        Product saved = load(id);
        assertEquals(3f, saved.getStockQuantity(), 0.001);
        assertEquals(4f, saved.getMinStockQuantity(), 0.001);
        assertEquals("3017620422003", saved.getBarcode());
        assertEquals(shelfId, saved.getLocationId());
        Intent alerts = new Intent(app, ProductListActivityTab.class).putExtra("default_tab", 2);
        // After the save the quantity is 3, at or below the minimum of 4, so the list's alert tab
        // (page 2) shows this one product.
        assertEquals(1, ProductListTest.page(ProductListTest.open(alerts), 2).getListAdapter().getCount());

        // The first sheet has finished, so a new one is opened to change the active flag.
        sheet = open(id);
        stock = page(sheet, 1);
        ((CheckBox) stock.findViewById(R.id.ckb_produit_qt_stock_actif)).setChecked(false);
        stock.findViewById(R.id.btn_produit_fiche_maj).performClick();
        idle();
        // Unchecking the stock-active box takes the product off the alert tab even though it is
        // still below its minimum.
        assertEquals(0, ProductListTest.page(ProductListTest.open(alerts), 2).getListAdapter().getCount());
    }

    @Test
    public void pdfSheetAndImage_areAttached_stored_andKeptBySavingTheSheet() throws Exception {
        int id = ProductListTest.product(app, "Vis", 0, 0, 50, 5);
        // An empty PDF and a 4x4 PNG are written under the public storage directories so that
        // document() can map them to picker URIs.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "vis.pdf");
        pdf.getParentFile().mkdirs();
        new FileOutputStream(pdf).close();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "vis.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        ProductFicheActivityTab sheet = open(id);
        View main = page(sheet, 0);

        // The PDF button opens the FileBrowser activity, which in turn starts the system document
        // picker.
        main.findViewById(R.id.btn_produit_fiche_pdf).performClick();
        idle();
        Intent browse = shadowOf(sheet).getNextStartedActivity();
        assertEquals(FileBrowser.class.getName(), browse.getComponent().getClassName());
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class, browse).setup().get();
        Intent pick = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The browser receives the pick as a document URI, but the product ends up with the plain
        // file path, as the assertion below shows.
        shadowOf(browser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document(app, pdf)));
        idle();
        // The picked file is only attached once the dialog shown after the pick is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.Fichier_pdf_charge),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(pdf.getPath(), load(id).getPdfPath());

        // Back on the sheet, which stayed open: the image picked and the sheet saved keep the PDF.
        main.findViewById(R.id.imgBtn_produit_fiche).performClick();
        idle();
        pick = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document(app, picture)));
        idle();
        main.findViewById(R.id.btn_produit_fiche_maj).performClick();
        idle();
        Product saved = load(id);
        assertEquals(pdf.getPath(), saved.getPdfPath());
        assertEquals(picture.getPath(), saved.getImagePath());
        // A freshly opened sheet loads the stored image path back into the image button.
        ImageButton shown = page(open(id), 0).findViewById(R.id.imgBtn_produit_fiche);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void delete_afterConfirmation_removesTheProduct() {
        int id = ProductListTest.product(app, "Vis", 0, 0, 50, 5);
        ProductFicheActivityTab sheet = open(id);
        // Menu item 30 on the main page asks to confirm deleting the product.
        sheet.onOptionsItemSelected(new RoboMenuItem(30));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirmDelProduit), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(load(id));
        assertTrue(sheet.isFinishing());
        // Opening the deleted id again shows the "product not recorded" message.
        open(id);
        assertEquals(app.getString(R.string.Produit_Non_enregistre),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
