/*
 * Drives the account screens through Robolectric. Helpers insert accounts and operations through
 * the DAOs, build AccountListActivityTab or AccountFicheActivityTab, find the pager's pages by the
 * android:switcher tag that a FragmentPagerAdapter gives them, and render rows through the list
 * adapter. Each test seeds its data before building an activity, because the lists are read in
 * onResume during setup. Dialogs are read as the latest AlertDialog after idling the main looper,
 * and started activities are read from the activity's shadow.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.Operation.OperationFiche;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import app.account.Account;
import app.database.AccountDao;
import app.database.ExportDao;
import app.database.OperationDao;
import app.export.ExportParams;
import app.operation.Operation;
import app.util.AppUtils;
import app.util.DocumentType;
import app.util.ExportFormat;
import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accounting jobs, from their screens, on a fresh database (Main's Accounting button stays locked). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Application context for the DAOs and for looking up the expected strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Inserts an account with the given name and balance and the note "note " plus the name, and
     * returns the new row id. The fiche test checks that note.
     */
    private int account(String name, float balance) {
        Account a = new Account();
        a.setName(name);
        a.setValue(balance);
        a.setDescription("note " + name);
        AccountDao dao = new AccountDao(app);
        dao.open();
        int id = (int) dao.insertAccount(a);
        dao.close();
        return id;
    }

    /**
     * Inserts one operation with a fixed date and an empty description. The list and export tests
     * assert that date in the row view and in the sheet.
     */
    private int operation(int accountId, String name, float value) {
        Operation o = new Operation();
        o.setAccountId(accountId);
        o.setName(name);
        o.setDate("05/03/2024");
        o.setValue(value);
        o.setDescription("");
        OperationDao dao = new OperationDao(app);
        dao.open();
        int id = (int) dao.insert(o);
        dao.close();
        return id;
    }

    /**
     * Reads an account back by id. The delete test expects null here once the account is gone.
     */
    private Account stored(int id) {
        AccountDao dao = new AccountDao(app);
        dao.open();
        Account a = dao.getAccount(id);
        dao.close();
        return a;
    }

    /**
     * Runs queued main-looper work, so that dialogs and click handlers that post work have
     * finished before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Position 0 is the accounts or fiche page and position 1 the operations page. The cast means
     * it only works for list pages.
     */
    private static ListFragment page(FragmentActivity a, int position) {
        return (ListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a child of the ListView, so it
     * works even when the list has not laid out its rows.
     */
    private static View row(ListFragment list, int position) {
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The most recent AlertDialog shown anywhere, so each check must come right after the action
     * that opens its dialog.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AccountFicheActivityTab fiche(int accountId) {
        Intent intent = new Intent(app, AccountFicheActivityTab.class).putExtra("id_account", accountId);
        return Robolectric.buildActivity(AccountFicheActivityTab.class, intent).setup().get();
    }

    /**
     * The accounts page shows Caisse before Banque and colours the negative balance red. The
     * operations page starts with both operations, and typing "loyer" leaves only the one named
     * Loyer, so the filter ignores case.
     */
    @Test
    public void list_showsEachAccountWithItsBalance_andAllOperationsWithASearch() {
        int bank = account("Banque", 1250.5f);
        int cash = account("Caisse", -20f);
        operation(bank, "Loyer", -800f);
        operation(cash, "Fournitures", -20f);

        AccountListActivityTab list = Robolectric.buildActivity(AccountListActivityTab.class).setup().get();
        ListFragment accounts = page(list, 0);
        // Two accounts were seeded, so the adapter counts exactly two rows.
        assertEquals(2, accounts.getListAdapter().getCount());
        View caisse = row(accounts, 0);
        assertEquals("Caisse", text(caisse, R.id.TV_name_account));
        assertEquals(Color.RED, ((TextView) caisse.findViewById(R.id.TV_value_account)).getCurrentTextColor());
        assertEquals("Banque", text(row(accounts, 1), R.id.TV_name_account));
        assertTrue(text(row(accounts, 1), R.id.TV_value_account).startsWith("1250.5"));

        ListFragment operations = page(list, 1);
        assertEquals(2, operations.getListAdapter().getCount());
        ((EditText) operations.getView().findViewById(R.id.txt_operation_list_filtre_name)).setText("loyer");
        // The count changes without idling because the filter watcher reloads the list
        // synchronously inside setText.
        assertEquals(1, operations.getListAdapter().getCount());
        View loyer = row(operations, 0);
        // The row shows the account's name, looked up from the account map that loadOperations
        // loads, not its id.
        assertEquals("Banque", text(loyer, R.id.TV_account_operation));
        assertEquals("05/03/2024", text(loyer, R.id.TV_date_operation));

        // The click reaches onListItemClick, which starts OperationFiche with the operation's id.
        operations.getListView().performItemClick(loyer, 0, 0);
        assertEquals(OperationFiche.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Row 1 is Banque, so the fiche is opened with Banque's id as id_account.
        accounts.getListView().performItemClick(row(accounts, 1), 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AccountFicheActivityTab.class.getName(), intent.getComponent().getClassName());
        assertEquals(bank, intent.getIntExtra("id_account", 0));
    }

    /**
     * Menu item 1 of the list starts AccountNew. A note without a name gives the required-fields
     * dialog and the form stays open. With a name it saves and finishes, and the new account
     * starts at balance 0.
     */
    @Test
    public void newAccount_fromTheListMenu_needsAName_andStartsAtZero() {
        AccountListActivityTab list = Robolectric.buildActivity(AccountListActivityTab.class).setup().get();
        assertTrue(shadowOf(list).clickMenuItem(1));
        Intent intent = shadowOf(list).getNextStartedActivity();
        AccountNew form = Robolectric.buildActivity(AccountNew.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.txt_account_new_note)).setText("Compte courant");
        form.findViewById(R.id.btn_add_account).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), shadowOf(dialog()).getMessage().toString());
        assertTrue(!form.isFinishing());

        ((EditText) form.findViewById(R.id.txt_account_new_name)).setText("Banque");
        form.findViewById(R.id.btn_add_account).performClick();
        idle();
        assertTrue(form.isFinishing());
        // Id 1 relies on the fresh database, where this is the first account inserted.
        Account saved = stored(1);
        assertEquals("Banque", saved.getName());
        assertEquals("Compte courant", saved.getDescription());
        assertEquals(0f, saved.getValue(), 0f);
    }

    /**
     * The fiche shows Banque's name, balance and note, and its operations page lists only Banque's
     * operation. Menu item 1 then asks for confirmation, deletes the account, reopens the list and
     * finishes the fiche.
     */
    @Test
    public void fiche_showsTheAccountAndOnlyItsOperations_andDeleteReopensTheList() {
        int bank = account("Banque", 430f);
        int cash = account("Caisse", 0f);
        operation(bank, "Loyer", -800f);
        operation(cash, "Fournitures", -20f);

        AccountFicheActivityTab fiche = fiche(bank);
        // Page 0 of the fiche is read directly rather than through page(), since page() casts to
        // ListFragment.
        View form = fiche.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        assertEquals("Banque", text(form, R.id.TV_account_fiche_name));
        assertTrue(text(form, R.id.TV_account_fiche_value).startsWith("430"));
        assertEquals("note Banque", text(form, R.id.TV_account_fiche_note));
        ListFragment operations = page(fiche, 1);
        // Caisse's operation is left out, so the fiche's operations page is limited to the account
        // it was opened for.
        assertEquals(1, operations.getListAdapter().getCount());
        assertEquals("Loyer", text(row(operations, 0), R.id.TV_name_operation));

        assertTrue(shadowOf(fiche).clickMenuItem(1));
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(stored(bank));
        assertEquals(AccountListActivityTab.class.getName(), shadowOf(fiche).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fiche.isFinishing());
    }

    /**
     * Selecting tab 1 and idling lets the operations page become current. Menu item 20 then
     * exports with that page's "client" filter, so only one of Banque's two operations is written
     * and one export is recorded.
     */
    @Test
    public void export_fromTheOperationsTab_writesTheAccountsOperationsToExcel_andRecordsIt() throws Exception {
        int bank = account("Banque", 0f);
        int cash = account("Caisse", 0f);
        operation(bank, "Loyer", -800f);
        operation(bank, "Virement client", 1500.25f);
        operation(cash, "Fournitures", -20f);

        AccountFicheActivityTab fiche = fiche(bank);
        fiche.tabLayout.getTabAt(1).select();
        idle();
        ((EditText) page(fiche, 1).getView().findViewById(R.id.txt_operation_list_filtre_name)).setText("client");
        assertTrue(shadowOf(fiche).clickMenuItem(20));
        idle();
        assertEquals(app.getString(R.string.confirmExportElements), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.Export_elem_fait_voir_list_Export), shadowOf(dialog()).getMessage().toString());

        ExportDao exports = new ExportDao(app);
        exports.open();
        ArrayList list = exports.getExports();
        exports.close();
        assertEquals(1, list.size());
        ExportParams record = (ExportParams) list.get(0);
        assertEquals(DocumentType.TRANSACTION.getValue(), record.getEntityTypeId());
        assertEquals(ExportFormat.EXCEL.getValue(), record.getExportTypeId());
        // Entity count 1 matches the single operation that passes both the account and the filter.
        assertEquals(1, record.getEntityCount());
        File file = new File(AppUtils.exportDir + record.getFileName());
        assertTrue(file.exists());
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // Two rows: a header row plus the one exported operation.
        assertEquals(2, sheet.getRows());
        // Column 2 holds the operation name, with its header in row 0. Row 1 has the account name
        // in column 1, the date in column 3 and the amount as a number cell in column 4.
        assertEquals(app.getString(R.string.acc_export_name_operation), sheet.getCell(2, 0).getContents());
        assertEquals("Banque", sheet.getCell(1, 1).getContents());
        assertEquals("Virement client", sheet.getCell(2, 1).getContents());
        assertEquals("05/03/2024", sheet.getCell(3, 1).getContents());
        assertEquals(1500.25, ((jxl.NumberCell) sheet.getCell(4, 1)).getValue(), 0.001);
    }

    /**
     * Exporting from the list activity covers every account. The third operation uses id 2
     * directly, which is Caisse because it was inserted second into a fresh database. With the
     * "client" filter, two operations match, giving three rows with Banque before Caisse.
     */
    @Test
    public void export_fromTheListsOperationsTab_coversEveryAccount_withTheFilter() throws Exception {
        operation(account("Banque", 0f), "Virement client", 1500.25f);
        operation(account("Caisse", 0f), "Acompte client", 200f);
        operation(2, "Fournitures", -20f);

        AccountListActivityTab list = Robolectric.buildActivity(AccountListActivityTab.class).setup().get();
        list.tabLayout.getTabAt(1).select();
        idle();
        ((EditText) page(list, 1).getView().findViewById(R.id.txt_operation_list_filtre_name)).setText("client");
        assertTrue(shadowOf(list).clickMenuItem(20));
        idle();
        assertEquals(app.getString(R.string.confirmExportElements), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.Export_elem_fait_voir_list_Export), shadowOf(dialog()).getMessage().toString());

        ExportDao exports = new ExportDao(app);
        exports.open();
        ExportParams record = (ExportParams) exports.getExports().get(0);
        exports.close();
        assertEquals(2, record.getEntityCount());
        Sheet sheet = Workbook.getWorkbook(new File(AppUtils.exportDir + record.getFileName())).getSheet(0);
        assertEquals(3, sheet.getRows());
        assertEquals("Banque", sheet.getCell(1, 1).getContents());
        assertEquals("Caisse", sheet.getCell(1, 2).getContents());
        assertEquals("Acompte client", sheet.getCell(2, 2).getContents());
    }
}
