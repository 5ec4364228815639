/*
 * Drives the home activity under Robolectric and checks what it shows and starts. It covers the
 * company prompt on an unnamed install, the company name with the trial or log notice, and the
 * low-stock warning. It also covers the screen and extras each tile opens, the store page behind
 * locked features, and the permission request. Helpers write data straight through the DAOs before
 * start() builds Main, so every setting must be in place before that call. Dialogs are read from
 * the latest-dialog shadow, and each button press is followed by a looper idle so its handler has
 * run before the next assertion.
 */
package com.obdeza.EnterpriseProManagerTrial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.Administration.AdministrationActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Administration.Apropos;
import com.obdeza.EnterpriseProManagerTrial.Administration.StatisticActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Commande.OrderListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Customer.CustomerList;
import com.obdeza.EnterpriseProManagerTrial.Export.ExportList;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementListActivityTab;
import com.obdeza.EnterpriseProManagerTrial.Produit.ProductListActivityTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.LibraryDao;
import app.database.ProductDao;
import app.model.Setting;
import product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, each through Main as the program starts it, on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Application context shared by the DAO helpers and the string lookups; Robolectric gives each
     * test its own application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Main reads the company name from the customer row with id 1, so that row is fetched, renamed
     * and written back under the same id. The DAO is closed before Main is started.
     */
    private void nameCompany(String name) {
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        Customer company = dao.getCustomer(1);
        company.setName(name);
        dao.updateCustomer(1, company);
        dao.close();
    }

    /** Starts Main, then forgets the permission prompt it opens, so only the screens it starts later count. */
    private Main start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Without this, the first getNextStartedActivity call in a test would return the intent
        // queued during setup rather than the one a later tap produces.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Robolectric keeps the most recently built AlertDialog, so after an action this is the dialog
     * that action opened, even when an earlier one was dismissed.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs what the click posted to the main looper, so a started activity or a new dialog is
        // in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMessage(int text) {
        // The latest dialog must still be open and show the given string resource, compared as
        // plain text.
        assertTrue(dialog().isShowing());
        assertEquals(app.getString(text), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void freshInstall_showsTheGridAndTheCompanyPrompt_whoseOkOpensAdministration() {
        // No company is named here, so Main opens the company prompt on start.
        Main main = start();
        // All thirteen home tiles, including accounting and events, are visible even before a
        // company is named.
        for (int id : new int[]{R.id.imgBtn_devis, R.id.imgBtn_facture, R.id.imgBtn_commande, R.id.imgBtn_mouvement,
                R.id.imgBtn_client, R.id.imgBtn_fournisseur, R.id.imgBtn_admin, R.id.imgBtn_stat, R.id.imgBtn_export,
                R.id.imgBtn_produit, R.id.imgBtn_a_propos, R.id.imgBtn_accounting, R.id.imgBtn_event}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // No product exists, so the low-stock warning stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.lb_main_warning_stock).getVisibility());
        assertEquals("", ((TextView) main.findViewById(R.id.lb_main_name_entreprise)).getText().toString());
        assertMessage(R.string.msg_go_company);

        // OK on the company prompt leads to the administration tabs, where the company is entered.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AdministrationActivityTab.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void namedCompany_showsItsNameAndTheTrialNotice() {
        // Main reads the name while it is being built, so the name is written before start().
        nameCompany("Atelier Dupont");
        Main main = start();
        assertEquals("Atelier Dupont", ((TextView) main.findViewById(R.id.lb_main_name_entreprise)).getText().toString());
        // With a name set and logging off, the dialog shown at start is the trial notice.
        assertMessage(R.string.Welcom_Trial_version);
    }

    @Test
    public void logOn_showsTheLogWarningInsteadOfTheTrialNotice() {
        nameCompany("Atelier Dupont");
        // Turns the IS_LOG setting on by fetching its row by key, setting the value to 1 and
        // updating the row by its id.
        LibraryDao settings = new LibraryDao(app);
        settings.open();
        Setting isLog = settings.getParametrage("IS_LOG");
        isLog.setValue("1");
        settings.updateParametrage(isLog.getId(), isLog);
        settings.close();

        start();
        // With logging on, the log warning replaces the trial notice at start.
        assertMessage(R.string.alert_log_active);
    }

    @Test
    public void lowStock_showsTheWarning_whichOpensTheAlertTab() {
        nameCompany("Atelier Dupont");
        // An active product with stock 2, below its minimum of 5, is what makes the warning
        // appear.
        Product product = new Product();
        product.setName("Vis");
        product.setStockQuantity(2);
        product.setMinStockQuantity(5);
        product.setActive(true);
        ProductDao products = new ProductDao(app);
        products.open();
        products.insertProduit(product);
        products.close();

        Main main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lb_main_warning_stock).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgBtn_main_warning).getVisibility());
        // The warning button opens the product list on tab 2, passed as default_tab. Reading the
        // extra with a default of -1 makes a missing extra fail.
        main.findViewById(R.id.imgBtn_main_warning).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivityTab.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("default_tab", -1));
    }

    @Test
    public void eachHomeImage_opensItsScreenWithItsExtras() {
        nameCompany("Atelier Dupont");
        Main main = start();
        ShadowActivity shadow = shadowOf(main);
        // Each row holds the tile id, the activity it must start, and the int extra key with its
        // expected value, or null and 0 when no extra is checked. Accounting and events are left
        // out because they start nothing; a later test covers them.
        Object[][] targets = {
                {R.id.imgBtn_devis, InvoiceListActivityTab.class, "idTypeInvoice", 1},
                {R.id.imgBtn_facture, InvoiceListActivityTab.class, "idTypeInvoice", 2},
                {R.id.imgBtn_commande, OrderListActivityTab.class, null, 0},
                {R.id.imgBtn_mouvement, MouvementListActivityTab.class, null, 0},
                {R.id.imgBtn_client, CustomerList.class, "id_type_customer", 1},
                {R.id.imgBtn_fournisseur, CustomerList.class, "id_type_customer", 2},
                {R.id.imgBtn_admin, AdministrationActivityTab.class, null, 0},
                {R.id.imgBtn_stat, StatisticActivityTab.class, "id_type_commande", 1},
                {R.id.imgBtn_export, ExportList.class, null, 0},
                {R.id.imgBtn_produit, ProductListActivityTab.class, null, 0},
                {R.id.imgBtn_a_propos, Apropos.class, null, 0}};
        for (Object[] target : targets) {
            main.findViewById((Integer) target[0]).performClick();
            // Each tap's intent is taken off the queue, so the next row reads only the intent from
            // its own tap.
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) target[1]).getName(), intent.getComponent().getClassName());
            if (target[2] != null) {
                assertEquals(target[3], intent.getIntExtra((String) target[2], -1));
            }
        }
    }

    @Test
    public void withoutCompanyName_noScreenOpens_andThePromptShowsAgain() {
        Main main = start();
        // Closes the start prompt, so the dialog checked afterwards is open only if the tap
        // reopened it.
        dialog().dismiss();
        main.findViewById(R.id.imgBtn_client).performClick();
        // With no company named, a tile tap starts nothing and brings the company prompt back.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertMessage(R.string.msg_go_company);
    }

    @Test
    public void accountingEventsAndTheTrialNotice_offerTheStorePage_andUnlockNothing() {
        nameCompany("Atelier Dupont");
        Main main = start();
        ShadowActivity shadow = shadowOf(main);
        // Every buy path must open this store URL through a VIEW intent.
        String store = app.getString(R.string.url_full_edition);

        // The positive button of the trial notice shown at start also leads to the store.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(store, intent.getDataString());

        // Accounting and events are locked: each tap shows the buy prompt and starts nothing until
        // its positive button is pressed.
        for (int id : new int[]{R.id.imgBtn_accounting, R.id.imgBtn_event}) {
            main.findViewById(id).performClick();
            assertMessage(R.string.Message_acheter_app);
            assertNull(shadow.getNextStartedActivity());
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
            intent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(store, intent.getDataString());
        }
    }

    @Test
    public void start_asksForStorageAndContactsPermissions() {
        Main main = start();
        // containsAll lets the request ask for more permissions or list them in another order;
        // only these three are required.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS)));
    }
}
