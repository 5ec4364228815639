/*
 * Builds and migrates the SQLite schema that the app's data classes open through SQLiteOpenHelper.
 * On a new database file, onCreate creates the tables and then calls insertDefaults, which seeds
 * one blank customer row, the t_parametrage settings rows and the t_library lookup rows. On an
 * existing file at a lower version, onUpgrade runs the same list of steps whatever the old and new
 * version numbers are, so each step is written to be repeatable. Its ALTER TABLE calls swallow
 * their exception, its inserts are guarded by NOT EXISTS, and its tables are created with IF NOT
 * EXISTS. Settings are stored as name/value text pairs and looked up by name_parametrage.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppUtils;
import app.util.LibraryType;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passes name, factory and version straight to SQLiteOpenHelper and opens nothing. onCreate or
     * onUpgrade runs only on the first getReadableDatabase or getWritableDatabase call. Which one
     * runs depends on how the version stored in the file compares with version.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Seeds a fresh database, so t_customer, t_parametrage and t_library must already exist; that
     * is why onCreate calls it last. These inserts have no NOT EXISTS guards, so a second call on
     * the same database adds duplicate rows, for example a second 'DEVISE' setting.
     */
    public void insertDefaults(SQLiteDatabase db) {
        // A customer row whose fields are all empty strings. On a new t_customer table it is the
        // first row, so AUTOINCREMENT gives it id_customer 1.
        db.execSQL(
                "INSERT INTO t_customer (name_customer,adresse_customer,tel_customer,fax_customer,ref_customer,email_customer,web_customer,id_type_customer,adresse_livraison) VALUES ('','','','','','','','','') ;");

        // Each setting is one row keyed by name_parametrage. The table has no unique constraint on
        // that name, so only the inserts themselves keep names from repeating.
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('DEVISE','€');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('PRECISION','2');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('LOGO','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('CACHET','');");

        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('INFOARTISAN1','');");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('INFOARTISAN2','');");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('INFOARTISAN3','');");

        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('NAME_TAX','Tva');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('ID_TAX','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('NAME_TAX2','Tva2');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('ID_TAX2','');");

        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('FOOTER_INVOICE','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('OBJET_INVOICE','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('MESSAGE_INVOICE','');");

        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('OBJET_DEVIS','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('MESSAGE_DEVIS','');");

        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('FOOTER_COMMANDE','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('OBJET_COMMANDE','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('MESSAGE_COMMANDE','');");

        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('IS_LOG','0');");
        // The timestamp is taken when this method runs and is concatenated into the SQL text as a
        // quoted literal.
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('LAST_INSTALL','"
                + AppUtils.nowDateTimeSeconds() + "');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('IS_TAXABLE','1');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('V_INST','X112233');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('MODE_PAIEMENT','0');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('IS_RIGHT_DEVISE','1');");

        
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('FOOTER_PDF','');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('SIZE_FONT_PDF','13');");
        
        // FORMAT_DATE starts at '1', which is also the fallback ReportDao passes when it parses
        // this setting.
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('FORMAT_DATE','1');");

        // Library rows are grouped by id_type_library, and the LibraryType value is written as a
        // quoted literal. The French entry is inserted before the English one, so on a new table
        // it gets the lower id_library.
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.FORMAT_DATE.getValue()+"','JJ/MM/AAAA (FR)');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.FORMAT_DATE.getValue()+"','MM/DD/AAAA (EN)');");


        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('IOAC','0');");

        // Add Libraries
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.PAYMENT_TERMS.getValue()+"','7');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.PAYMENT_TERMS.getValue()+"','10');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.PAYMENT_TERMS.getValue()+"','14');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.PAYMENT_TERMS.getValue()+"','30');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.PAYMENT_TERMS.getValue()+"','60');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.PAYMENT_TERMS.getValue()+"','90');");
        // The PAYMENT_TERMS library values are plain text in name_library, and the separate
        // PAIEMENT_TERMS setting starts at '0'. onUpgrade seeds both with the same values.
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('PAIEMENT_TERMS','0');");

        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('IOEV','0');");
        db.execSQL("INSERT INTO t_parametrage (name_parametrage,value_parametrage) VALUES ('DISABLE_COMMENT_APP','0');");

        // Two entries under the TAX library type. onUpgrade adds guarded copies of the
        // PAYMENT_TERMS and FORMAT_DATE entries but not of these.
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.TAX.getValue()+"','10');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) VALUES ('"+LibraryType.TAX.getValue()+"','20');");
    }

    /**
     * Runs only when the file has no schema yet. SQLiteOpenHelper then stores the constructor's
     * version, so onUpgrade does not run for this file until a higher version is requested.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // t_customer is created before the tables whose REFERENCES clauses point at it:
        // t_commande, t_invoice, t_produit through id_provider, and t_event.
        db.execSQL(
                "CREATE TABLE t_customer (id_customer INTEGER PRIMARY KEY AUTOINCREMENT, name_customer TEXT ,adresse_customer TEXT ,tel_customer TEXT ,fax_customer TEXT ,ref_customer TEXT ,email_customer TEXT ,web_customer TEXT ,id_type_customer TEXT ,adresse_livraison TEXT, info1_customer TEXT ,zipcode_customer TEXT ,city_customer TEXT ,country_customer TEXT ,comment_customer TEXT );");

        // Turns on SQLite foreign-key enforcement for this connection. The setting belongs to the
        // connection and is not stored in the database file.
        db.execSQL("PRAGMA foreign_keys = ON;");

        // remise_commande is also added by a guarded ALTER in onUpgrade, so databases made before
        // it existed gain the same column.
        db.execSQL("CREATE TABLE t_commande (id_commande INTEGER PRIMARY KEY AUTOINCREMENT, id_customer INTEGER CONSTRAINT fk_customer_id REFERENCES t_customer (id_customer),code_commande TEXT ,date_create_commande TEXT ,num_commande INTEGER ,total_ht_commande REAL,total_ttc_commande REAL,footer_commande TEXT ,date_commande TEXT ,id_tva_commande INTEGER,id_tva2_commande INTEGER,id_type_paiement_commande INTEGER ,date_paiement_commande TEXT ,path_file_pdf TEXT ,name_file_pdf TEXT ,date_generate_pdf TEXT,date_livraison_commande TEXT,is_valide_commande Boolean,date_maj_stock TEXT,to_provider Boolean,frais_port REAL,id_type_commande INTEGER,total_net_commande REAL,path_signature_commande TEXT, id_state_commande INTEGER,remise_commande REAL )");

        // t_invoice carries the same kinds of totals, tax ids, payment, PDF and signature columns
        // as t_commande, keyed by its own id_invoice.
        db.execSQL("CREATE TABLE t_invoice (id_invoice INTEGER PRIMARY KEY AUTOINCREMENT, id_customer INTEGER CONSTRAINT fk_customer_id REFERENCES t_customer (id_customer),code_invoice TEXT ,date_create_invoice TEXT ,num_invoice INTEGER ,id_tva_invoice INTEGER,id_tva2_invoice INTEGER,id_type_paiement_invoice INTEGER ,date_paiement_invoice TEXT ,total_ht_invoice REAL,total_ttc_invoice REAL,footer_invoice TEXT ,date_invoice TEXT ,id_type_invoice INTEGER,path_file_pdf TEXT ,name_file_pdf TEXT ,date_generate_pdf TEXT,is_valide_invoice Boolean,remise_invoice REAL,path_signature_invoice TEXT,id_state_invoice INTEGER  )");

        db.execSQL("CREATE TABLE IF NOT EXISTS t_categorie (id_categorie INTEGER PRIMARY KEY AUTOINCREMENT, name_categorie TEXT);");

        // t_categorie is created just before, so fk_categorie_id names a table already defined.
        // id_provider also points at t_customer.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_produit (id_produit INTEGER PRIMARY KEY AUTOINCREMENT, id_categorie_produit INTEGER CONSTRAINT fk_categorie_id REFERENCES t_categorie (id_categorie), id_provider INTEGER CONSTRAINT fk_provider_id REFERENCES t_customer (id_customer), ref_produit TEXT , name_produit TEXT , pua_produit REAL, puv_produit REAL, qt_produit REAL, desc_produit TEXT, qt_stock_produit REAL, qt_stock_min_produit REAL, stock_actif_produit BOOLEAN, code_barre_produit TEXT, id_emplacement_produit INTEGER, path_photo_produit TEXT, path_fiche_pdf_produit TEXT,id_unite_produit INTEGER);");

        // Order lines reference both their order and t_produit, and both tables are defined
        // earlier in this method.
        db.execSQL("CREATE TABLE t_ligne_commande (id_ligne_commande INTEGER PRIMARY KEY AUTOINCREMENT, id_commande INTEGER CONSTRAINT fk_commande_id REFERENCES t_commande (id_commande), ref_ligne_commande TEXT , desc_ligne_commande TEXT , pu_ht_ligne_commande REAL, qt_ligne_commande REAL, total_ht_ligne_commande REAL,id_produit INTEGER CONSTRAINT fk_ligne_commande_id_produit REFERENCES t_produit (id_produit), date_stock_updated TEXT, remise_ligne_commande REAL, position_ligne_commande INTEGER, comment_ligne_commande TEXT )");

        // Unlike t_ligne_commande, id_produit here is a plain INTEGER with no REFERENCES clause.
        // onUpgrade adds it with the same plain type, so new and upgraded databases get the same
        // column.
        db.execSQL("CREATE TABLE t_ligne_invoice (id_ligne_invoice INTEGER PRIMARY KEY AUTOINCREMENT, id_invoice INTEGER CONSTRAINT fk_invoice_id REFERENCES t_invoice (id_invoice), ref_ligne_invoice TEXT , desc_ligne_invoice TEXT , pu_ht_ligne_invoice REAL, qt_ligne_invoice REAL, total_ht_ligne_invoice REAL,remise_ligne_invoice REAL,position_ligne_invoice INTEGER, id_produit INTEGER, comment_ligne_invoice TEXT );");

        // All values are TEXT, so numeric settings are stored as strings (PRECISION is '2') and
        // must be parsed when read, as ReportDao does for FORMAT_DATE.
        db.execSQL(
                "CREATE TABLE t_parametrage (id_parametrage INTEGER PRIMARY KEY AUTOINCREMENT, name_parametrage TEXT,value_parametrage TEXT );");
        db.execSQL(
                "CREATE TABLE t_export (id_export INTEGER PRIMARY KEY AUTOINCREMENT, date_debut TEXT,date_fin TEXT ,id_type_entity_export INTEGER ,id_type_etat INTEGER ,date_export TEXT,name_file_export TEXT ,path_file_export TEXT ,id_type_export INTEGER ,nbr_entity_export INTEGER );");

        db.execSQL("CREATE TABLE t_mouvement (id_mouvement INTEGER PRIMARY KEY AUTOINCREMENT, id_produit INTEGER CONSTRAINT fk_mouvement_id_produit REFERENCES t_produit (id_produit), id_type_mouvement INTEGER , date_mouvement TEXT , qt_mouvement REAL , pu_mouvement REAL , total_mouvement REAL , desc_mouvement TEXT);");

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS t_library (id_library INTEGER PRIMARY KEY AUTOINCREMENT, name_library TEXT,id_type_library INTEGER );");

        // t_operation.id_account has no REFERENCES clause to t_account, which is created after it.
        // onUpgrade repeats both statements with IF NOT EXISTS.
        db.execSQL("CREATE TABLE t_operation (id_operation INTEGER PRIMARY KEY AUTOINCREMENT, id_type_operation INTEGER, id_account INTEGER, name_operation TEXT, date_operation TEXT , value_operation REAL , desc_operation TEXT);");

        db.execSQL("CREATE TABLE t_account (id_account INTEGER PRIMARY KEY AUTOINCREMENT, id_type_account INTEGER, name_account TEXT, value_account REAL, desc_account TEXT);");


        
        // t_event and t_report use the same DDL text as in onUpgrade. A change to either copy has
        // to be made in both, or new and upgraded databases end up with different columns.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS t_event (id_event INTEGER PRIMARY KEY AUTOINCREMENT, id_customer INTEGER CONSTRAINT fk_customer_id REFERENCES t_customer (id_customer),title_event TEXT ,description_event TEXT ,date_create_event TEXT ,date_begin_event TEXT,time_begin_event TEXT,date_end_event TEXT,time_end_event TEXT,with_alert Boolean,id_report INTEGER,id_type_event INTEGER,path_photo1 TEXT,path_photo2 TEXT,path_photo3 TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_report (id_report INTEGER PRIMARY KEY AUTOINCREMENT, date_create_report TEXT , title_report TEXT , description_report TEXT, date_export_report TEXT ) ");

        // Seeding comes last because it writes into t_customer, t_parametrage and t_library, which
        // must exist by then.
        insertDefaults(db);
    }

    /**
     * Ignores oldVersion and newVersion and runs each step on every upgrade, so a database from
     * any earlier version ends up with the same columns and seeded rows. A column added to a
     * CREATE TABLE in onCreate needs a matching guarded ALTER here, because CREATE TABLE IF NOT
     * EXISTS leaves an existing table's columns unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // ALTER TABLE ADD COLUMN fails when the column already exists, as on a database that
        // onCreate made with it. The empty catch makes that a no-op so the rest of the upgrade
        // still runs.
        try {
            db.execSQL("ALTER TABLE t_ligne_invoice ADD COLUMN id_produit INTEGER;");
        } catch (Exception e) {
        }

        // The SELECT yields a row only when no setting with this name exists. Rerunning the
        // upgrade, or running it on a database seeded by insertDefaults, therefore leaves exactly
        // one 'IOAC' row and keeps its stored value.
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'IOAC','0' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'IOAC');");

        try {
            db.execSQL("ALTER TABLE t_commande ADD COLUMN remise_commande REAL;");
        } catch (Exception e) {

        }

        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'PAIEMENT_TERMS','0' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'PAIEMENT_TERMS');");

        // Add default libraries for payment terms
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT '"+LibraryType.PAYMENT_TERMS.getValue()+"','7' WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = '"+LibraryType.PAYMENT_TERMS.getValue()+"' AND name_library = '7');");
        // Each entry is matched on both type and name. A missing value is added, while values
        // already present from insertDefaults or an earlier upgrade are skipped one by one.
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT '"+LibraryType.PAYMENT_TERMS.getValue()+"','10' WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = '"+LibraryType.PAYMENT_TERMS.getValue()+"' AND name_library = '10');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT '"+LibraryType.PAYMENT_TERMS.getValue()+"','14' WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = '"+LibraryType.PAYMENT_TERMS.getValue()+"' AND name_library = '14');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT '"+LibraryType.PAYMENT_TERMS.getValue()+"','30' WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = '"+LibraryType.PAYMENT_TERMS.getValue()+"' AND name_library = '30');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT '"+LibraryType.PAYMENT_TERMS.getValue()+"','60' WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = '"+LibraryType.PAYMENT_TERMS.getValue()+"' AND name_library = '60');");
        db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT '"+LibraryType.PAYMENT_TERMS.getValue()+"','90' WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = '"+LibraryType.PAYMENT_TERMS.getValue()+"' AND name_library = '90');");

        // These tables are created only when missing. A file that already has them keeps its
        // existing columns even if this DDL differs.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS t_event (id_event INTEGER PRIMARY KEY AUTOINCREMENT, id_customer INTEGER CONSTRAINT fk_customer_id REFERENCES t_customer (id_customer),title_event TEXT ,description_event TEXT ,date_create_event TEXT ,date_begin_event TEXT,time_begin_event TEXT,date_end_event TEXT,time_end_event TEXT,with_alert Boolean,id_report INTEGER,id_type_event INTEGER,path_photo1 TEXT,path_photo2 TEXT,path_photo3 TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_report (id_report INTEGER PRIMARY KEY AUTOINCREMENT, date_create_report TEXT , title_report TEXT , description_report TEXT, date_export_report TEXT ) ");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'IOEV','0' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'IOEV');");

        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'DISABLE_COMMENT_APP','0' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'DISABLE_COMMENT_APP');");

        // Each customer column gets its own try, so one column that already exists does not stop
        // the others from being added.
        try {
            db.execSQL(
                    "ALTER TABLE t_customer ADD COLUMN zipcode_customer TEXT;");
        } catch (Exception e) {
        }
        try {
            db.execSQL(
                    "ALTER TABLE t_customer ADD COLUMN city_customer TEXT;");
        } catch (Exception e) {
        }
        try {
            db.execSQL(
                    "ALTER TABLE t_customer ADD COLUMN country_customer TEXT;");
        } catch (Exception e) {
        }

        try {
            db.execSQL(
                    "ALTER TABLE t_customer ADD COLUMN comment_customer TEXT;");
        } catch (Exception e) {
        }
        try {
            // id_unite_produit is the last column of t_produit in onCreate, and adding it here
            // gives older product tables the same column set.
            db.execSQL(
                    "ALTER TABLE t_produit ADD COLUMN id_unite_produit INTEGER;");
        } catch (Exception e) {
        }

        try {
            db.execSQL(
                    "ALTER TABLE t_ligne_invoice ADD COLUMN comment_ligne_invoice TEXT;");
        } catch (Exception e) {
        }
        
        try {
            db.execSQL(
                    "ALTER TABLE t_ligne_commande ADD COLUMN comment_ligne_commande TEXT;");
        } catch (Exception e) {
        }

        // Same DDL as onCreate, for databases made before the accounting tables existed.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_operation (id_operation INTEGER PRIMARY KEY AUTOINCREMENT, id_type_operation INTEGER, id_account INTEGER, name_operation TEXT, date_operation TEXT , value_operation REAL , desc_operation TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_account (id_account INTEGER PRIMARY KEY AUTOINCREMENT, id_type_account INTEGER, name_account TEXT, value_account REAL, desc_account TEXT);");

        // Settings seeded by insertDefaults that the settings screen and loadSettings read without
        // a null check; same values as there.
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'MODE_PAIEMENT','0' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'MODE_PAIEMENT');");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'IS_RIGHT_DEVISE','1' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'IS_RIGHT_DEVISE');");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'FOOTER_PDF','' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'FOOTER_PDF');");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'SIZE_FONT_PDF','13' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'SIZE_FONT_PDF');");
        db.execSQL(
                "INSERT INTO t_parametrage (name_parametrage,value_parametrage) SELECT 'FORMAT_DATE','1' WHERE NOT EXISTS (SELECT * FROM t_parametrage WHERE name_parametrage = 'FORMAT_DATE');");
        // The date-format entries the settings screen lists, in the order insertDefaults gives them.
        for (String format : new String[]{"JJ/MM/AAAA (FR)", "MM/DD/AAAA (EN)"}) {
            // Uses bound arguments rather than concatenation. The type value and format string are
            // each passed twice because they fill both the inserted values and the NOT EXISTS
            // test.
            db.execSQL("INSERT INTO t_library (id_type_library,name_library) SELECT ?,? WHERE NOT EXISTS (SELECT * FROM t_library WHERE id_type_library = ? AND name_library = ?);",
                    new Object[]{LibraryType.FORMAT_DATE.getValue(), format, LibraryType.FORMAT_DATE.getValue(), format});
        }

        // This statement is unconditional, so any value stored for DISABLE_COMMENT_APP is set back
        // to '0' every time onUpgrade runs. That includes a row that was just inserted with '0'
        // above.
        db.execSQL(
                "UPDATE t_parametrage SET value_parametrage = '0' WHERE name_parametrage = 'DISABLE_COMMENT_APP';");

    }

}
