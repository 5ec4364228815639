/*
 * Drives the new-product form the way a user reaches it, from the product list's new button, and
 * checks what its two save buttons do. Each test opens the form through open(), types into fields
 * with fill(), clicks with press() and then reads the stored rows back through products(), so
 * assertions see what reached the database rather than what the form holds. The tests cover a
 * normal save that opens the product sheet, the required name and sale price, the refusal once ten
 * products exist with its buy prompt, and the barcode scanner with and without the scanner app and
 * a network.
 */
package com.obdeza.EnterpriseProManagerTrial.Produit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.database.ProductDao;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProduitNewTest {
    /**
     * Application context shared by the DAO reads and by the string lookups that dialog messages
     * are compared against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private ProduitNew open() {
        // The list's FAB opens the form, as the user reaches it.
        ProductListActivityTab tab = ProductListTest.open(new Intent(app, ProductListActivityTab.class));
        // Page 0 of the list tabs holds the new button; the click only records the start intent,
        // so the intent is checked here and then launched by hand.
        ProductListTest.page(tab, 0).getView().findViewById(R.id.btn_new).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(ProduitNew.class.getName(), intent.getComponent().getClassName());
        // setup() takes the form through create, start and resume, so its views exist before the
        // test touches them.
        ProduitNew form = Robolectric.buildActivity(ProduitNew.class, intent).setup().get();
        // Idling the main looper lets work the form posts during startup finish before any field
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void press(Activity form, int id) {
        // Each click is followed by idling, so dialogs and activity starts triggered by the click
        // are in place before the caller asserts.
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Product> products() {
        // Opens and closes its own DAO around the search, so each call reads the rows as they are
        // at that moment.
        ProductDao dao = new ProductDao(app);
        dao.open();
        List<Product> all = dao.searchProducts("", 0, 0, 0);
        dao.close();
        return all;
    }

    @Test
    public void validate_insertsTheProduct_andOpensItsSheet() {
        // The category and provider exist before the form opens, and spinner index 1 is then
        // expected to hold each one, as the category and provider id assertions check.
        int tools = ProductListTest.category(app, "Outils");
        int acme = ProductListTest.provider(app, "Acme");
        ProduitNew form = open();
        fill(form, R.id.txt_produit_new_ref, "V-6");
        fill(form, R.id.txt_produit_new_name, "Vis 6 mm");
        fill(form, R.id.txt_produit_new_puv, "0.25");
        fill(form, R.id.txt_produit_new_pua, "0.1");
        fill(form, R.id.txt_produit_new_qt_stock, "100");
        fill(form, R.id.txt_produit_new_qt_stock_min, "20");
        ((Spinner) form.findViewById(R.id.ddl_produit_new_id_categorie)).setSelection(1);
        ((Spinner) form.findViewById(R.id.ddl_produit_new_id_provider)).setSelection(1);
        press(form, R.id.btn_produit_new_validate);

        Product saved = products().get(0);
        assertEquals("Vis 6 mm", saved.getName());
        assertEquals("V-6", saved.getReference());
        assertEquals(0.25f, saved.getUnitPrice(), 0.001);
        assertEquals(100f, saved.getStockQuantity(), 0.001);
        // No default quantity was typed, so the saved 1 comes from the form itself.
        assertEquals(1f, saved.getDefaultQuantity(), 0.001);
        assertEquals(tools, saved.getCategoryId());
        assertEquals(acme, saved.getProviderId());
        assertTrue(saved.isActive());
        // A successful validate both finishes the form and opens the new product's sheet; the -1
        // fallback makes a missing id_produit extra fail the match.
        assertTrue(form.isFinishing());
        Intent sheet = shadowOf(form).getNextStartedActivity();
        assertEquals(ProductFicheActivityTab.class.getName(), sheet.getComponent().getClassName());
        assertEquals(saved.getProductId(), sheet.getIntExtra("id_produit", -1));
    }

    @Test
    public void nameAndSalePriceAreRequired_onBothButtons() {
        ProduitNew form = open();
        fill(form, R.id.txt_produit_new_name, "Clou");
        // Only the name is filled, so each button must stop at the required-fields dialog.
        for (int button : new int[]{R.id.btn_produit_new_validate, R.id.btn_produit_new_validate_add}) {
            press(form, button);
            assertEquals(app.getString(R.string.Champs_obligatoires),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // The reverse case: a sale price without a name must also save nothing, keep the form open
        // and start no activity.
        fill(form, R.id.txt_produit_new_name, "");
        fill(form, R.id.txt_produit_new_puv, "1");
        press(form, R.id.btn_produit_new_validate);
        assertTrue(products().isEmpty());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void tenthProductIsAdded_byValidateAndAdd_thenBothButtonsShowTheBuyPrompt() {
        // Nine products are seeded directly, so the form's save is the tenth.
        for (int i = 0; i < 9; i++) {
            ProductListTest.product(app, "P" + i, 0, 0, 5, 1);
        }
        ProduitNew form = open();
        fill(form, R.id.txt_produit_new_name, "Dixième");
        fill(form, R.id.txt_produit_new_puv, "1");
        // Validate-and-add saves, finishes this form and starts a fresh one, whose empty name
        // field is checked below.
        press(form, R.id.btn_produit_new_validate_add);
        assertEquals(10, products().size());
        assertTrue(form.isFinishing());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ProduitNew.class.getName(), next.getComponent().getClassName());

        // With 10 rows stored, the eleventh product is refused by both buttons.
        form = Robolectric.buildActivity(ProduitNew.class, next).setup().get();
        assertEquals("", ((EditText) form.findViewById(R.id.txt_produit_new_name)).getText().toString());
        fill(form, R.id.txt_produit_new_name, "Onzième");
        fill(form, R.id.txt_produit_new_puv, "1");
        for (int button : new int[]{R.id.btn_produit_new_validate, R.id.btn_produit_new_validate_add}) {
            press(form, button);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.Limit_add_entity), shadowOf(prompt).getMessage().toString());
            // Accepting the prompt opens the full edition's address with ACTION_VIEW instead of
            // saving.
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(form).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
        }
        // The count staying at 10 and the form staying open show that neither button saved past
        // the limit.
        assertEquals(10, products().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void scanBarcode_fillsTheField_andWithoutScannerNorNetworkSaysSo() {
        ProduitNew form = open();
        press(form, R.id.btn_produit_new_scan_code_barre);
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanner's answer comes back as SCAN_RESULT and is copied into the barcode field
        // unchanged.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "3017620422003"));
        assertEquals("3017620422003", ((EditText) form.findViewById(R.id.txt_produit_new_code_barre)).getText().toString());

        // The scanner's store page is offered when it is missing (as on the list); offline, the
        // install button says there is no connection instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, the scanner intent no longer resolves, which the form treats as
        // the scanner app being absent.
        press(form, R.id.btn_produit_new_scan_code_barre);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.App_Zxing_no_installed), shadowOf(prompt).getMessage().toString());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the form is made to see itself offline.
        shadowOf(network).setActiveNetworkInfo(null);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pas_connexion_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No store page was opened, since the offline message replaced it.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
