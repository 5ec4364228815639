/*
 * Checks that both a freshly created database and a hand-built version-8 file end up at version 9.
 * Each must hold every setting the screens read, the tables and columns added since version 8, and
 * the value lists behind two spinners on the Administration settings tab. olderDatabase writes the
 * old file at the app's database path before any DAO touches it, so the first DAO open in
 * assertScreensRead or settingsTab is what creates or upgrades the file. A third test saves a
 * date-format choice through the settings tab and reads it back.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.LibraryDao;
import app.util.AppUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh install and an upgrade from an older database give the tables and the settings the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseSchemaTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every setting name the screens look up, and each must have a row after create or upgrade.
     * Six of them are absent from the version-8 file: FOOTER_PDF, IS_RIGHT_DEVISE, MODE_PAIEMENT,
     * PAIEMENT_TERMS, SIZE_FONT_PDF and FORMAT_DATE. In the upgrade test those six must come from
     * the upgrade itself.
     */
    private static final String[] SETTINGS = {"DEVISE", "PRECISION", "LOGO", "CACHET", "INFOARTISAN1", "INFOARTISAN2",
            "INFOARTISAN3", "NAME_TAX", "NAME_TAX2", "ID_TAX", "ID_TAX2", "FOOTER_COMMANDE", "FOOTER_INVOICE", "FOOTER_PDF",
            "IS_LOG", "IS_TAXABLE", "IS_RIGHT_DEVISE", "MODE_PAIEMENT", "PAIEMENT_TERMS", "SIZE_FONT_PDF", "FORMAT_DATE",
            "OBJET_INVOICE", "MESSAGE_INVOICE", "OBJET_DEVIS", "MESSAGE_DEVIS", "OBJET_COMMANDE", "MESSAGE_COMMANDE"};

    /** A version-8 database: the tables and columns, settings and value lists before the ones onUpgrade adds. */
    private void olderDatabase() {
        // Written under the same file name the app opens later, so the app's own open finds this
        // file instead of creating a new one.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db_enterprise_pro_manager_trial.db"), null);
        db.execSQL("CREATE TABLE t_customer (id_customer INTEGER PRIMARY KEY AUTOINCREMENT, name_customer TEXT, adresse_customer TEXT, tel_customer TEXT, fax_customer TEXT, ref_customer TEXT, email_customer TEXT, web_customer TEXT, id_type_customer TEXT, adresse_livraison TEXT, info1_customer TEXT)");
        db.execSQL("CREATE TABLE t_commande (id_commande INTEGER PRIMARY KEY AUTOINCREMENT, id_customer INTEGER, code_commande TEXT, date_create_commande TEXT, num_commande INTEGER, total_ht_commande REAL, total_ttc_commande REAL, footer_commande TEXT, date_commande TEXT, id_tva_commande INTEGER, id_tva2_commande INTEGER, id_type_paiement_commande INTEGER, date_paiement_commande TEXT, path_file_pdf TEXT, name_file_pdf TEXT, date_generate_pdf TEXT, date_livraison_commande TEXT, is_valide_commande Boolean, date_maj_stock TEXT, to_provider Boolean, frais_port REAL, id_type_commande INTEGER, total_net_commande REAL, path_signature_commande TEXT, id_state_commande INTEGER)");
        db.execSQL("CREATE TABLE t_invoice (id_invoice INTEGER PRIMARY KEY AUTOINCREMENT, id_customer INTEGER, code_invoice TEXT, date_create_invoice TEXT, num_invoice INTEGER, id_tva_invoice INTEGER, id_tva2_invoice INTEGER, id_type_paiement_invoice INTEGER, date_paiement_invoice TEXT, total_ht_invoice REAL, total_ttc_invoice REAL, footer_invoice TEXT, date_invoice TEXT, id_type_invoice INTEGER, path_file_pdf TEXT, name_file_pdf TEXT, date_generate_pdf TEXT, is_valide_invoice Boolean, remise_invoice REAL, path_signature_invoice TEXT, id_state_invoice INTEGER)");
        db.execSQL("CREATE TABLE t_categorie (id_categorie INTEGER PRIMARY KEY AUTOINCREMENT, name_categorie TEXT)");
        db.execSQL("CREATE TABLE t_produit (id_produit INTEGER PRIMARY KEY AUTOINCREMENT, id_categorie_produit INTEGER, id_provider INTEGER, ref_produit TEXT, name_produit TEXT, pua_produit REAL, puv_produit REAL, qt_produit REAL, desc_produit TEXT, qt_stock_produit REAL, qt_stock_min_produit REAL, stock_actif_produit BOOLEAN, code_barre_produit TEXT, id_emplacement_produit INTEGER, path_photo_produit TEXT, path_fiche_pdf_produit TEXT)");
        db.execSQL("CREATE TABLE t_ligne_commande (id_ligne_commande INTEGER PRIMARY KEY AUTOINCREMENT, id_commande INTEGER, ref_ligne_commande TEXT, desc_ligne_commande TEXT, pu_ht_ligne_commande REAL, qt_ligne_commande REAL, total_ht_ligne_commande REAL, id_produit INTEGER, date_stock_updated TEXT, remise_ligne_commande REAL, position_ligne_commande INTEGER)");
        db.execSQL("CREATE TABLE t_ligne_invoice (id_ligne_invoice INTEGER PRIMARY KEY AUTOINCREMENT, id_invoice INTEGER, ref_ligne_invoice TEXT, desc_ligne_invoice TEXT, pu_ht_ligne_invoice REAL, qt_ligne_invoice REAL, total_ht_ligne_invoice REAL, remise_ligne_invoice REAL, position_ligne_invoice INTEGER)");
        db.execSQL("CREATE TABLE t_parametrage (id_parametrage INTEGER PRIMARY KEY AUTOINCREMENT, name_parametrage TEXT, value_parametrage TEXT)");
        db.execSQL("CREATE TABLE t_export (id_export INTEGER PRIMARY KEY AUTOINCREMENT, date_debut TEXT, date_fin TEXT, id_type_entity_export INTEGER, id_type_etat INTEGER, date_export TEXT, name_file_export TEXT, path_file_export TEXT, id_type_export INTEGER, nbr_entity_export INTEGER)");
        db.execSQL("CREATE TABLE t_mouvement (id_mouvement INTEGER PRIMARY KEY AUTOINCREMENT, id_produit INTEGER, id_type_mouvement INTEGER, date_mouvement TEXT, qt_mouvement REAL, pu_mouvement REAL, total_mouvement REAL, desc_mouvement TEXT)");
        db.execSQL("CREATE TABLE t_library (id_library INTEGER PRIMARY KEY AUTOINCREMENT, name_library TEXT, id_type_library INTEGER)");
        // One customer row with data, so the file being upgraded is not just empty tables.
        db.execSQL("INSERT INTO t_customer (name_customer, adresse_customer, tel_customer) VALUES ('Atelier Dupont', '1 rue des Lilas', '0102030405')");
        // The 21 settings the version-8 file holds. Names starting with IS_ get "0" and all others
        // an empty value.
        for (String name : new String[]{"DEVISE", "PRECISION", "LOGO", "CACHET", "INFOARTISAN1", "INFOARTISAN2", "INFOARTISAN3",
                "NAME_TAX", "ID_TAX", "NAME_TAX2", "ID_TAX2", "FOOTER_INVOICE", "OBJET_INVOICE", "MESSAGE_INVOICE", "OBJET_DEVIS",
                "MESSAGE_DEVIS", "FOOTER_COMMANDE", "OBJET_COMMANDE", "MESSAGE_COMMANDE", "IS_LOG", "IS_TAXABLE"}) {
            db.execSQL("INSERT INTO t_parametrage (name_parametrage, value_parametrage) VALUES (?, ?)", new Object[]{name, name.startsWith("IS_") ? "0" : ""});
        }
        // A single library row of type 5, the only value-list entry the old file carries.
        db.execSQL("INSERT INTO t_library (id_type_library, name_library) VALUES (5, '20')");
        // The stored version number is what marks this file as older than the version 9 expected
        // afterwards. Closing the handle leaves the file for the app to open.
        db.setVersion(8);
        db.close();
    }

    /**
     * Shared checks for a new and an upgraded database: setting rows, then version, then columns,
     * then the settings-tab spinners. The LibraryDao open comes first, so it is the call that
     * creates or upgrades the file before the read-only handle inspects it.
     */
    private void assertScreensRead() {
        LibraryDao settings = new LibraryDao(app);
        settings.open();
        for (String name : SETTINGS) {
            // The setting name is the assertion message, so a failure reports which setting has no
            // row.
            assertNotNull(name, settings.getParametrage(name));
        }
        settings.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("db_enterprise_pro_manager_trial.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Opened read-only after the DAO has closed, so the version read is the one the app left
        // behind, 9 for both starting points.
        assertEquals(9, db.getVersion());
        // Each entry is table.column. The tables t_event, t_report, t_account and t_operation do
        // not exist in the version-8 file at all, so the upgrade must create them as well as add
        // the new columns.
        for (String column : new String[]{"t_customer.zipcode_customer", "t_customer.comment_customer", "t_commande.remise_commande",
                "t_produit.id_unite_produit", "t_ligne_invoice.id_produit", "t_ligne_invoice.comment_ligne_invoice",
                "t_ligne_commande.comment_ligne_commande", "t_event.id_report", "t_report.title_report",
                "t_account.value_account", "t_operation.value_operation"}) {
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches every character. For example, "t_event.id_report" splits into t_event and
            // id_report.
            String[] tc = column.split("\\.");
            // LIMIT 0 returns no rows, but SQLite still compiles the statement. A missing table or
            // column therefore throws and fails the test. The cursor is closed at once.
            db.rawQuery("SELECT " + tc[1] + " FROM " + tc[0] + " LIMIT 0", null).close();
        }
        db.close();

        View v = settingsTab();
        // Once the database is set up, the date-format list must hold 2 entries and the
        // payment-terms list 7.
        assertEquals(2, ((Spinner) v.findViewById(R.id.ddl_admin_divers_id_format_date)).getCount());
        assertEquals(7, ((Spinner) v.findViewById(R.id.ddl_admin_divers_paiement_terms)).getCount());
    }

    /** The Administration screen opened on its settings tab. */
    private View settingsTab() {
        // The AdminTabSelected extra set to 1 asks the activity to open on the page at index 1.
        AdministrationActivityTab a = Robolectric.buildActivity(AdministrationActivityTab.class,
                new Intent(app, AdministrationActivityTab.class).putExtra("AdminTabSelected", 1)).setup().get();
        // Running pending main-thread work lets the view pager attach its fragments before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // finds the fragment at position 1.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
    }

    @Test
    public void freshInstall() {
        // No file is written first, so the DAO opens with nothing on disk and builds the schema
        // from scratch.
        assertScreensRead();
    }

    @Test
    public void upgradeFromAnOlderVersion() {
        // The old file has to exist before assertScreensRead, whose first DAO open then upgrades
        // it.
        olderDatabase();
        assertScreensRead();
    }

    @Test
    public void englishDateFormatAfterAnUpgrade() {
        olderDatabase();
        View v = settingsTab();
        ((Spinner) v.findViewById(R.id.ddl_admin_divers_id_format_date)).setSelection(1);
        // With index 1 selected, the update button saves the date format, and index 1 is stored as
        // the setting value "2".
        v.findViewById(R.id.btn_admin_divers_maj).performClick();
        assertEquals("2", AppUtils.getSettingValue(app, "FORMAT_DATE"));
        // A second, freshly built settings tab must read the saved value and select index 1 again,
        // so the choice survives reopening the screen.
        assertEquals(1, ((Spinner) settingsTab().findViewById(R.id.ddl_admin_divers_id_format_date)).getSelectedItemPosition());
    }
}
