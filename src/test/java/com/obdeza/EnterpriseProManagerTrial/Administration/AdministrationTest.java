/*
 * Exercises the five administration tabs through Robolectric and checks their effects in the
 * database and in AppUtils' static settings. start builds the activity with an optional
 * AdminTabSelected extra, page finds a tab's root view by the pager tag, and type, pick and
 * chooseType fill the fields. Each click is followed by idle, so posted work and dialogs settle
 * before the assertions. Several tests seed library rows first, because the spinners need those
 * rows when the activity is built. Confirmations, errors and the buy prompt are read from the
 * latest AlertDialog.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.obdeza.EnterpriseProManagerTrial.Main;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import app.customer.Customer;
import app.database.CustomerDao;
import app.database.LibraryDao;
import app.model.Library;
import app.util.AppUtils;
import app.util.LibraryType;
import app.util.PdfGenerator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The administration jobs, each from AdministrationActivityTab opened as its callers open it, on a
 * fresh database. Native graphics, so that the picked logo decodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdministrationTest {
    /**
     * Application context for the DAOs and for looking up the expected strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A negative tab leaves the extra out, which tests the default tab. The idle after setup lets
     * any work posted during setup run before the test looks up a page.
     */
    private AdministrationActivityTab start(int tab) {
        Intent intent = new Intent(app, AdministrationActivityTab.class);
        if (tab >= 0) intent.putExtra("AdminTabSelected", tab);
        AdministrationActivityTab activity = Robolectric.buildActivity(AdministrationActivityTab.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Finds the page by the android:switcher tag a FragmentPagerAdapter gives each page, built
     * from the pager id and the position.
     */
    private static View page(AdministrationActivityTab activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Without the extra, the activity opens on the company tab. For tabs 0 to 4, the title follows
     * the tab. Menu item 9 is offered on every tab, item 1 only on tab 1 and item 10 only on tab
     * 4. onCreateOptionsMenu is called on a RoboMenu directly so the menu can be inspected.
     */
    @Test
    public void opensOnEachTab_titleAndMenuFollowTheTab() {
        AdministrationActivityTab plain = start(-1);
        assertEquals(app.getString(R.string.mon_entreprise), plain.getTitle().toString());
        int[] titles = {R.string.mon_entreprise, R.string.parametres, R.string.email, R.string.Log, R.string.administration};
        for (int tab = 0; tab < 5; tab++) {
            AdministrationActivityTab a = start(tab);
            assertEquals(app.getString(titles[tab]), a.getTitle().toString());
            RoboMenu menu = new RoboMenu(a);
            a.onCreateOptionsMenu(menu);
            assertNotNull(menu.findItem(9));
            assertEquals(tab == 1, menu.findItem(1) != null);
            assertEquals(tab == 4, menu.findItem(10) != null);
        }
        // Switching tabs after start also updates the title, here to the log tab's.
        TabLayout tabs = plain.findViewById(R.id.tabs);
        tabs.getTabAt(3).select();
        idle();
        assertEquals(app.getString(R.string.Log), plain.getTitle().toString());
    }

    /**
     * With only the name filled, saving gives the required-fields dialog and the activity stays
     * open. With every field filled, it saves and finishes. The company is stored as customer 1,
     * and the three extra lines go to settings INFOARTISAN1 to 3. Building Main afterwards shows
     * the saved name and the trial welcome dialog.
     */
    @Test
    public void companyProfile_requiredFields_thenSaved_andNameUnlocksMain() {
        AdministrationActivityTab a = start(-1);
        View v = page(a, 0);
        type(v, R.id.txt_name_customer_fiche, "Atelier Dupont");
        v.findViewById(R.id.btn_maj_customer_fiche).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), shadowOf(dialog()).getMessage().toString());
        assertFalse(a.isFinishing());
        type(v, R.id.txt_adresse_customer_fiche, "1 rue des Lilas");
        type(v, R.id.txt_tel_customer_fiche, "0102030405");
        type(v, R.id.txt_fax_customer_fiche, "0102030406");
        type(v, R.id.txt_email_customer_fiche, "contact@dupont.fr");
        type(v, R.id.txt_web_customer_fiche, "dupont.fr");
        type(v, R.id.txt_admin_divers_info1, "SIRET 123");
        type(v, R.id.txt_admin_divers_info2, "APE 456");
        type(v, R.id.txt_admin_divers_info3, "TVA FR789");
        v.findViewById(R.id.btn_maj_customer_fiche).performClick();
        idle();
        assertTrue(a.isFinishing());
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        Customer c = customers.getCustomer(1);
        customers.close();
        assertEquals("Atelier Dupont", c.getName());
        assertEquals("1 rue des Lilas", c.getAddress());
        assertEquals("0102030405", c.getPhone());
        assertEquals("0102030406", c.getFax());
        assertEquals("contact@dupont.fr", c.getEmail());
        assertEquals("dupont.fr", c.getWebsite());
        LibraryDao settings = new LibraryDao(app);
        settings.open();
        assertEquals("SIRET 123", settings.getParametrage("INFOARTISAN1").getValue());
        assertEquals("APE 456", settings.getParametrage("INFOARTISAN2").getValue());
        assertEquals("TVA FR789", settings.getParametrage("INFOARTISAN3").getValue());
        settings.close();

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("Atelier Dupont", ((TextView) main.findViewById(R.id.lb_main_name_entreprise)).getText().toString());
        assertEquals(app.getString(R.string.Welcom_Trial_version), message());
    }

    /**
     * Inserts a library row of the given type and name and returns its id. Tests call it before
     * start so the spinners list the row.
     */
    private int library(int type, String name) {
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        Library l = new Library();
        l.setName(name);
        l.setTypeId(type);
        int id = (int) dao.insertLibrary(l);
        dao.close();
        return id;
    }

    /**
     * Returns the stored value of the named setting. CACHET reads as null after the stamp is
     * removed.
     */
    private String setting(String name) {
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        String value = dao.getParametrage(name).getValue();
        dao.close();
        return value;
    }

    /**
     * Selects the position whose item id equals itemId, then asserts the selection so an absent
     * entry fails here. For example, picking the seeded tax id selects its entry, and saving
     * stores that id as ID_TAX.
     */
    private static void pick(View root, int spinnerId, long itemId) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemIdAtPosition(i) == itemId) spinner.setSelection(i);
        }
        assertEquals(itemId, spinner.getSelectedItemId());
    }

    /**
     * Seeds one payment method and one tax so their spinners have entries. The currency field
     * starts at €, and the precision icon shows its help dialog. After saving, the settings hold
     * the picked ids as strings and the unticked currency box as 0. AppUtils' static fields
     * already hold the new currency, precision, tax names, footer, font size and terms.
     */
    @Test
    public void settings_savedAndReadBackByLoadSettings() {
        int cheque = library(LibraryType.METHODE_PAYMENT.getValue(), "Chèque");
        int tva55 = library(LibraryType.TAX.getValue(), "5.5");
        AdministrationActivityTab a = start(1);
        View v = page(a, 1);
        assertEquals("€", ((EditText) v.findViewById(R.id.txt_admin_divers_monnaie)).getText().toString());
        v.findViewById(R.id.img_precision_info).performClick();
        idle();
        assertEquals(app.getString(R.string.detail_info_precision), message());
        type(v, R.id.txt_admin_divers_monnaie, "CHF");
        type(v, R.id.txt_admin_divers_precision, "3");
        type(v, R.id.txt_admin_divers_name_tax, "TPS");
        type(v, R.id.txt_admin_divers_name_tax2, "TVQ");
        pick(v, R.id.ddl_admin_divers_id_tva, tva55);
        pick(v, R.id.ddl_admin_divers_id_tva2, tva55);
        pick(v, R.id.ddl_admin_divers_id_paiement, cheque);
        Spinner terms = v.findViewById(R.id.ddl_admin_divers_paiement_terms);
        // Terms position 4 comes out as AppUtils.paymentTerms 30.
        terms.setSelection(4);
        ((CheckBox) v.findViewById(R.id.ckb_admin_divers_is_right_devise)).setChecked(false);
        type(v, R.id.txt_admin_divers_footer_commande, "Merci pour votre commande");
        type(v, R.id.txt_admin_divers_footer_invoice, "Payable à réception");
        type(v, R.id.txt_admin_divers_footer_pdf, "SARL Dupont");
        type(v, R.id.txt_admin_divers_size_font_pdf, "11");
        pick(v, R.id.ddl_admin_divers_id_format_date, 2);
        v.findViewById(R.id.btn_admin_divers_maj).performClick();
        idle();
        assertTrue(a.isFinishing());

        assertEquals("CHF", setting("DEVISE"));
        assertEquals("" + tva55, setting("ID_TAX"));
        assertEquals("" + tva55, setting("ID_TAX2"));
        assertEquals("" + cheque, setting("MODE_PAIEMENT"));
        // IS_TAXABLE stays 1 because the taxable box, ticked by default, was not touched.
        assertEquals("1", setting("IS_TAXABLE"));
        assertEquals("0", setting("IS_RIGHT_DEVISE"));
        assertEquals("Merci pour votre commande", setting("FOOTER_COMMANDE"));
        assertEquals("Payable à réception", setting("FOOTER_INVOICE"));
        assertEquals("2", setting("FORMAT_DATE"));
        assertEquals("CHF", AppUtils.currencySymbol);
        assertEquals(3, AppUtils.decimalPlaces);
        assertEquals("TPS", AppUtils.taxName);
        assertEquals("TVQ", AppUtils.taxName2);
        assertEquals("0", AppUtils.currencyAfterAmount);
        assertEquals("SARL Dupont", AppUtils.footerText);
        assertEquals(11f, AppUtils.pdfFontSize, 0f);
        assertEquals(30, AppUtils.paymentTerms);
    }

    /**
     * Unticking taxable disables the tax spinner and the second tax name at once. Saving then
     * stores IS_TAXABLE 0 and both tax ids as 0, with no tax rows in the database at all.
     */
    @Test
    public void settings_untaxedStoresNoTaxIds() {
        AdministrationActivityTab a = start(1);
        View v = page(a, 1);
        CheckBox taxable = v.findViewById(R.id.ckb_admin_divers_taxable);
        assertTrue(taxable.isChecked());
        taxable.setChecked(false);
        assertFalse(v.findViewById(R.id.ddl_admin_divers_id_tva).isEnabled());
        assertFalse(v.findViewById(R.id.txt_admin_divers_name_tax2).isEnabled());
        v.findViewById(R.id.btn_admin_divers_maj).performClick();
        idle();
        assertEquals("0", setting("IS_TAXABLE"));
        assertEquals("0", setting("ID_TAX"));
        assertEquals("0", setting("ID_TAX2"));
    }

    /**
     * Image bytes written to disk as the picked file; native graphics mode lets the app decode
     * them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Clicks the image button, picks "load" in its dialog and answers the image picker with a file. */
    private String pickImage(AdministrationActivityTab a, View v, int button, String name) throws Exception {
        // The file goes under AppUtils.documentsDir, and its path is the value LOGO and CACHET are
        // expected to hold.
        File file = new File(AppUtils.documentsDir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
        v.findViewById(button).performClick();
        idle();
        // The image button's dialog offers loading on its positive button.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Loading starts a chooser for a result, wrapping an ACTION_GET_CONTENT request for
        // images. receiveResult answers that request with the file's URI, as if the user had
        // picked it.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Intent picker = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return file.getPath();
    }

    /**
     * Logo and stamp are picked and saved, and the settings hold their file paths. A catalogue PDF
     * generated with no products still has XObject resources on page 1, so the saved images reach
     * the PDF. Reopening tab 1 shows the stamp. Its dialog's negative button clears CACHET, keeps
     * LOGO, finishes the activity and restarts it on tab 1.
     */
    @Test
    public void logoAndStamp_pickedStoredAndShown_thenRemoved() throws Exception {
        AdministrationActivityTab a = start(1);
        View v = page(a, 1);
        String logo = pickImage(a, v, R.id.imgBtn_logo, "logo.png");
        String stamp = pickImage(a, v, R.id.imgBtn_cachet, "cachet.png");
        assertNotNull(((ImageButton) v.findViewById(R.id.imgBtn_logo)).getDrawable());
        v.findViewById(R.id.btn_admin_divers_maj).performClick();
        idle();
        assertEquals(logo, setting("LOGO"));
        assertEquals(stamp, setting("CACHET"));
        String pdf = new PdfGenerator(app).generateCatalogue(new ArrayList(), app);
        PdfReader reader = new PdfReader(AppUtils.exportDir + pdf);
        assertNotNull(reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
        reader.close();

        a = start(1);
        v = page(a, 1);
        assertNotNull(((ImageButton) v.findViewById(R.id.imgBtn_cachet)).getDrawable());
        v.findViewById(R.id.imgBtn_cachet).performClick();
        idle();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(setting("CACHET"));
        assertEquals(logo, setting("LOGO"));
        assertTrue(a.isFinishing());
        Intent reopen = shadowOf(a).getNextStartedActivity();
        assertEquals(AdministrationActivityTab.class.getName(), reopen.getComponent().getClassName());
        assertEquals(1, reopen.getIntExtra("AdminTabSelected", -1));
    }

    /**
     * The six subject and message fields are stored under OBJET_ and MESSAGE_ keys for invoices,
     * quotes and orders. A freshly started email tab shows the saved quote subject again.
     */
    @Test
    public void emailTexts_savedForInvoicesQuotesAndOrders() {
        AdministrationActivityTab a = start(2);
        View v = page(a, 2);
        type(v, R.id.txt_objet_email_invoice, "Votre facture");
        type(v, R.id.txt_message_email_invoice, "Ci-joint la facture.");
        type(v, R.id.txt_objet_email_devis, "Votre devis");
        type(v, R.id.txt_message_email_devis, "Ci-joint le devis.");
        type(v, R.id.txt_objet_email_commande, "Votre commande");
        type(v, R.id.txt_message_email_commande, "Ci-joint la commande.");
        v.findViewById(R.id.btn_admin_email_maj).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals("Votre facture", setting("OBJET_INVOICE"));
        assertEquals("Ci-joint la facture.", setting("MESSAGE_INVOICE"));
        assertEquals("Votre devis", setting("OBJET_DEVIS"));
        assertEquals("Ci-joint le devis.", setting("MESSAGE_DEVIS"));
        assertEquals("Votre commande", setting("OBJET_COMMANDE"));
        assertEquals("Ci-joint la commande.", setting("MESSAGE_COMMANDE"));
        assertEquals("Votre devis", ((EditText) page(start(2), 2).findViewById(R.id.txt_objet_email_devis)).getText().toString());
    }

    /**
     * The log file is deleted first, so sending reports that no log exists. Ticking the checkbox
     * saves IS_LOG 1 at once, with no save button, and writes a header with VERSION_BDD, NB_CL and
     * the setting names. Clearing keeps the version line but drops NB_CL. Sending then starts a
     * chooser around ACTION_SEND to the administrator address. Unticking saves IS_LOG 0 and turns
     * AppUtils.logEnabled off.
     */
    @Test
    public void log_turnedOnWritesItsHeader_clearedAndSentByEmail_thenTurnedOff() throws Exception {
        AdministrationActivityTab a = start(3);
        View v = page(a, 3);
        File log = new File(AppUtils.logDir + AppUtils.logFileName);
        log.delete();
        v.findViewById(R.id.btn_log_envoyer).performClick();
        idle();
        assertEquals(app.getString(R.string.log_inexistant), shadowOf(dialog()).getMessage().toString());

        ((CheckBox) v.findViewById(R.id.ckb_admin_log)).setChecked(true);
        assertEquals("1", setting("IS_LOG"));
        assertTrue(AppUtils.logEnabled);
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("VERSION_BDD:9") && text.contains("NB_CL:1") && text.contains("Nom:DEVISE"));

        v.findViewById(R.id.btn_vider_log).performClick();
        idle();
        assertEquals(app.getString(R.string.Log_vide), ShadowToast.getTextOfLatestToast());
        text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("NB_CL:1"));
        assertTrue(text.contains("VERSION_BDD:9"));

        v.findViewById(R.id.btn_log_envoyer).performClick();
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.email_administrateur), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI whose path ends with the log file name, so it is served
        // through a content provider rather than as a raw file path.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith(AppUtils.logFileName));

        ((CheckBox) v.findViewById(R.id.ckb_admin_log)).setChecked(false);
        assertEquals("0", setting("IS_LOG"));
        assertFalse(AppUtils.logEnabled);
    }

    /**
     * Selects the library type by its value, then idles so any work the selection posts has run
     * before the next step.
     */
    private void chooseType(View v, LibraryType type) {
        pick(v, R.id.ddl_admin_library_id_type_library, type.getValue());
        idle();
    }

    /**
     * Text of the latest dialog; used for confirmations and validation errors alike.
     */
    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * On the value-list tab, Kg is added under the product-unit type. Picking it fills the id
     * field with its id, renaming it updates the row, and menu item 10 with confirmation deletes
     * it. The activity then restarts on tab 4.
     */
    @Test
    public void valueLists_addRenameAndDelete() {
        AdministrationActivityTab a = start(4);
        View v = page(a, 4);
        chooseType(v, LibraryType.UNIT_PRODUCT);
        type(v, R.id.txt_admin_library_name_library, "Kg");
        v.findViewById(R.id.btn_admin_library_add).performClick();
        idle();
        assertEquals(app.getString(R.string.library_added), message());
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        Library kg = dao.findLibrary(LibraryType.UNIT_PRODUCT.getValue(), "Kg");
        dao.close();
        assertNotNull(kg);

        pick(v, R.id.ddl_admin_library_id_library, kg.getId());
        idle();
        assertEquals("" + kg.getId(), ((EditText) v.findViewById(R.id.txt_admin_library_id_library)).getText().toString());
        type(v, R.id.txt_admin_library_name_library, "Kilogramme");
        v.findViewById(R.id.btn_admin_library_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.library_updated), message());
        dao.open();
        assertEquals("Kilogramme", dao.getLibrary(kg.getId()).getName());
        dao.close();

        pick(v, R.id.ddl_admin_library_id_library, kg.getId());
        idle();
        a.onOptionsItemSelected(new RoboMenuItem(10));
        idle();
        assertEquals(app.getString(R.string.confirmDelLibrary), message());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.library_deleted), message());
        dao.open();
        assertNull(dao.getLibrary(kg.getId()));
        dao.close();
        Intent reopen = shadowOf(a).getNextStartedActivity();
        assertEquals(4, reopen.getIntExtra("AdminTabSelected", -1));
    }

    /**
     * With no type chosen, add asks for the required fields. A duplicate tax name gives
     * Library_exist, and a non-numeric tax name is refused on both add and update. An empty name
     * is required. With the id-0 entry picked, both update and delete ask for a value. Adding 7
     * succeeds and puts the new id in AppUtils.labelCache with name 7.
     */
    @Test
    public void valueLists_refuseMissingDuplicateAndNonNumericTax() {
        library(LibraryType.TAX.getValue(), "5.5");
        AdministrationActivityTab a = start(4);
        View v = page(a, 4);
        type(v, R.id.txt_admin_library_name_library, "Carte");
        v.findViewById(R.id.btn_admin_library_add).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());

        chooseType(v, LibraryType.TAX);
        type(v, R.id.txt_admin_library_name_library, "5.5");
        v.findViewById(R.id.btn_admin_library_add).performClick();
        idle();
        assertEquals(app.getString(R.string.Library_exist), message());
        type(v, R.id.txt_admin_library_name_library, "abc");
        v.findViewById(R.id.btn_admin_library_add).performClick();
        idle();
        assertEquals(app.getString(R.string.ValuelibraryInvalide), message());
        type(v, R.id.txt_admin_library_name_library, "");
        v.findViewById(R.id.btn_admin_library_add).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());

        pick(v, R.id.ddl_admin_library_id_library, findTax("5.5"));
        idle();
        type(v, R.id.txt_admin_library_name_library, "abc");
        v.findViewById(R.id.btn_admin_library_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.ValuelibraryInvalide), message());
        // The value spinner has an entry with item id 0, and selecting it means no existing value
        // is picked.
        pick(v, R.id.ddl_admin_library_id_library, 0);
        idle();
        v.findViewById(R.id.btn_admin_library_maj).performClick();
        idle();
        assertEquals(app.getString(R.string.Type_value_obligatoire), message());
        a.onOptionsItemSelected(new RoboMenuItem(10));
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.Type_value_obligatoire), message());
        type(v, R.id.txt_admin_library_name_library, "7");
        v.findViewById(R.id.btn_admin_library_add).performClick();
        idle();
        assertEquals(app.getString(R.string.library_added), message());
        assertEquals("7", AppUtils.labelCache.get(findTax("7")));
    }

    /**
     * Id of the tax row with this name, found through findLibrary.
     */
    private Integer findTax(String name) {
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        int id = dao.findLibrary(LibraryType.TAX.getValue(), name).getId();
        dao.close();
        return id;
    }

    /**
     * Menu items 1 to 3 of the settings tab each show the buy prompt. Its positive button starts
     * an ACTION_VIEW of the full-edition store URL. The negative button on item 2's prompt starts
     * nothing and leaves the activity open.
     */
    @Test
    public void databaseBackupRestoreAndSend_showTheBuyPrompt_whoseAcheterOpensTheStorePage() {
        AdministrationActivityTab a = start(1);
        for (int id = 1; id <= 3; id++) {
            a.onOptionsItemSelected(new RoboMenuItem(id));
            idle();
            assertEquals(app.getString(R.string.Message_acheter_app), message());
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
        }
        a.onOptionsItemSelected(new RoboMenuItem(2));
        idle();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
