/*
 * Robolectric tests that drive the operation screens against the app database and check what they
 * store. The helpers each open a DAO for one call and close it again: one inserts an account, one
 * reads a balance back, one loads a stored operation. Each test builds an activity from an intent,
 * fills its fields and clicks a button. It then idles the main looper so that posted work and
 * dialogs have run, and asserts on the stored operation and the account balance. Together the
 * tests show that saving an operation adds its amount to the account, an edit applies only the
 * difference, and a delete takes the amount back out.
 */
package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.Account.AccountFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.Account;
import app.database.AccountDao;
import app.database.OperationDao;
import app.operation.Operation;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding, editing and deleting an operation, from the account's screens, on a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {
    /**
     * Application context shared by every DAO and intent in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the new row id narrowed to int, which tests pass on as the "id_account" extra.
     */
    private int account(String name, float balance) {
        Account a = new Account();
        a.setName(name);
        a.setValue(balance);
        AccountDao dao = new AccountDao(app);
        dao.open();
        int id = (int) dao.insertAccount(a);
        dao.close();
        return id;
    }

    /**
     * Reads the account again after a screen has saved, so the value reflects what the activity
     * wrote rather than the object built here.
     */
    private float balance(int accountId) {
        AccountDao dao = new AccountDao(app);
        dao.open();
        float value = dao.getAccount(accountId).getValue();
        dao.close();
        return value;
    }

    /**
     * Returns whatever findById gives; tests treat null as "no such operation".
     */
    private Operation stored(int id) {
        OperationDao dao = new OperationDao(app);
        dao.open();
        Operation o = dao.findById(id);
        dao.close();
        return o;
    }

    /**
     * The main looper does not run queued tasks on its own here, so each click must be followed by
     * this before asserting on results or dialogs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the newest alert dialog; it fails with a null dereference if no dialog has been shown
     * yet.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void add_fromTheAccountsOperationsTab_storesTheOperation_andMovesTheBalance() {
        // Another account is inserted first so the cash account is not the first row, and the
        // spinner check below proves the form preselects the account it was given.
        account("Banque", 0f);
        int cash = account("Caisse", 100f);
        Intent open = new Intent(app, AccountFicheActivityTab.class).putExtra("id_account", cash);
        AccountFicheActivityTab fiche = Robolectric.buildActivity(AccountFicheActivityTab.class, open).setup().get();
        ((com.google.android.material.tabs.TabLayout) fiche.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab switch settle so the options menu belongs to the operations tab.
        idle();
        // On the operations tab, menu item 10 starts the new-operation form with the account id as
        // an extra.
        assertTrue(shadowOf(fiche).clickMenuItem(10));
        Intent intent = shadowOf(fiche).getNextStartedActivity();
        assertEquals(OperationNew.class.getName(), intent.getComponent().getClassName());

        // The form is built from the captured intent so it receives the same extras the account
        // screen sent.
        OperationNew form = Robolectric.buildActivity(OperationNew.class, intent).setup().get();
        assertEquals(cash, ((Spinner) form.findViewById(R.id.ddl_operation_new_id_account)).getSelectedItemId());
        set(form, R.id.txt_operation_new_name, "Fournitures");
        set(form, R.id.txt_operation_new_montant, "-30.5");
        set(form, R.id.txt_operation_new_note, "Papeterie");
        form.findViewById(R.id.btn_add_operation).performClick();
        idle();

        // Finishing is the sign that the form accepted the input and saved.
        assertTrue(form.isFinishing());
        // The first operation in this database gets id 1.
        Operation saved = stored(1);
        assertEquals(cash, saved.getAccountId());
        assertEquals("Fournitures", saved.getName());
        assertEquals(-30.5f, saved.getValue(), 0.001f);
        assertEquals("Papeterie", saved.getDescription());
        // No date field was filled, so the stored date is the default from
        // AppUtils.todayDate(false, 1).
        assertEquals(AppUtils.todayDate(false, 1), saved.getDate());
        // The amount is added to the balance: 100 + (-30.5) = 69.5.
        assertEquals(69.5f, balance(cash), 0.001f);
    }

    @Test
    public void add_needsAnAccountANameAndAnAmount() {
        int cash = account("Caisse", 100f);
        // An "id_account" of 0 leaves the spinner on an entry whose item id is 0, which the form
        // counts as "no account chosen".
        OperationNew form = Robolectric.buildActivity(OperationNew.class, new Intent(app, OperationNew.class).putExtra("id_account", 0)).setup().get();
        Spinner accounts = form.findViewById(R.id.ddl_operation_new_id_account);
        assertEquals(0, accounts.getSelectedItemId());
        set(form, R.id.txt_operation_new_name, "Fournitures");
        set(form, R.id.txt_operation_new_montant, "12");
        form.findViewById(R.id.btn_add_operation).performClick();
        idle();
        // With name and amount given, the missing account alone triggers the required-fields
        // message.
        assertEquals(form.getString(R.string.Champs_obligatoires), message());

        // Position 1 picks the real account, and clearing the amount makes the amount the only
        // missing field.
        accounts.setSelection(1);
        set(form, R.id.txt_operation_new_montant, "");
        form.findViewById(R.id.btn_add_operation).performClick();
        idle();
        assertEquals(form.getString(R.string.Champs_obligatoires), message());
        assertFalse(form.isFinishing());
        // Neither refusal stored anything or touched the balance.
        assertNull(stored(1));
        assertEquals(100f, balance(cash), 0f);
    }

    /**
     * Inserting through the DAO leaves the balance alone, so the tests below can measure only what
     * the fiche screen changes.
     */
    private OperationFiche fiche(int accountId) {
        Operation o = new Operation();
        o.setAccountId(accountId);
        o.setName("Loyer");
        o.setDate("05/03/2024");
        o.setValue(-800f);
        o.setDescription("Mars");
        OperationDao dao = new OperationDao(app);
        dao.open();
        int id = (int) dao.insert(o);
        dao.close();
        Intent intent = new Intent(app, OperationFiche.class).putExtra("id_operation", id);
        return Robolectric.buildActivity(OperationFiche.class, intent).setup().get();
    }

    @Test
    public void fiche_showsTheOperation_andSavesItsNameNoteAndAmount_movingTheBalance() {
        int bank = account("Banque", 1000f);
        OperationFiche fiche = fiche(bank);
        assertEquals("Banque", ((EditText) fiche.findViewById(R.id.txt_operation_fiche_account_name)).getText().toString());
        // The amount is shown as the float's string form, so -800 shows as "-800.0".
        assertEquals("-800.0", ((EditText) fiche.findViewById(R.id.txt_operation_fiche_montant)).getText().toString());
        assertEquals("05/03/2024", ((android.widget.Button) fiche.findViewById(R.id.btn_operation_fiche_date)).getText().toString());
        set(fiche, R.id.txt_operation_fiche_name, "Loyer bureau");
        set(fiche, R.id.txt_operation_fiche_note, "Mars 2024");
        set(fiche, R.id.txt_operation_fiche_montant, "-850.5");
        fiche.findViewById(R.id.btn_maj_operation).performClick();
        idle();
        assertTrue(fiche.isFinishing());
        Operation saved = stored(1);
        assertEquals("Loyer bureau", saved.getName());
        assertEquals("Mars 2024", saved.getDescription());
        assertEquals("05/03/2024", saved.getDate());
        assertEquals(-850.5f, saved.getValue(), 0f);
        // Only the difference is applied: 1000 + (-850.5 - (-800)) = 949.5.
        assertEquals(949.5f, balance(bank), 0f);
    }

    @Test
    public void fiche_deleteAfterConfirmation_removesTheOperation_andItsAmountFromTheBalance() {
        int bank = account("Banque", 200f);
        OperationFiche fiche = fiche(bank);
        // Menu.FIRST is the delete item; it asks for confirmation before anything is removed.
        assertTrue(shadowOf(fiche).clickMenuItem(Menu.FIRST));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fiche.getString(R.string.confirmDelOperation), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(stored(1));
        assertTrue(fiche.isFinishing());
        // Deleting removes the amount from the balance: 200 - (-800) = 1000.
        assertEquals(1000f, balance(bank), 0f);

        // Reopening the removed id shows the "not recorded" message. The delete that follows has
        // no assertion, so it only has to complete without throwing.
        fiche = Robolectric.buildActivity(OperationFiche.class, new Intent(app, OperationFiche.class).putExtra("id_operation", 1)).setup().get();
        assertEquals(fiche.getString(R.string.Operation_Non_enregistre), message());
        assertTrue(shadowOf(fiche).clickMenuItem(Menu.FIRST));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
