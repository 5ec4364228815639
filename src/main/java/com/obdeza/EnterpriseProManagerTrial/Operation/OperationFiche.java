/*
 * Detail screen for one stored operation, found by the id_operation extra. onCreate loads the
 * operation and its account and fills the form fields. It wires the save button to
 * UpdateOperationClickListener only when the operation was found. The options menu offers quit and
 * delete, which asks for confirmation through DeleteOperationConfirmListener and
 * DeleteOperationCancelListener. The listeners read the package-visible fields operation,
 * operationId, dateFormat, activity and both DAOs, so onCreate must set these before any click.
 */
package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.AccountDao;
import app.database.OperationDao;

import app.util.AppUtils;
import app.util.MessageType;

import app.operation.Operation;

import app.account.Account;

public class OperationFiche extends BaseActivity {
    /**
     * Id taken from the id_operation extra; UpdateOperationClickListener writes the update under
     * this id.
     */
    int operationId;
    /**
     * Stays null when the id is not found or loading fails. The delete listener then returns
     * without changes, and the save button is never wired.
     */
    Operation operation = null;
    Account account = null;
    /**
     * Replaced in onCreate by the FORMAT_DATE setting, with 1 as the fallback.
     */
    int dateFormat = 0;
    Activity activity = this;
    /**
     * Opened in onCreate and left open, because the update listener calls update on it directly
     * and then closes it. onDestroy closes it as well.
     */
    OperationDao operationDatabase = new OperationDao(this);
    AccountDao accountDatabase = new AccountDao(activity);
    private Context context = this;
    /**
     * When the Activity starts
     **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while loading, such as a missing extras bundle, shows the not-saved error
        // instead of ending the activity.
        try {
            setContentView(R.layout.lyt_operation_fiche);
            setTitle(getString(R.string.Fiche_operation));
            dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            Bundle extras = getIntent().getExtras();
            operationId = extras.getInt("id_operation");
            operationDatabase.open();
            // The account DAO stays open only long enough to read the account, while the operation
            // DAO stays open.
            accountDatabase.open();
            operation = operationDatabase.findById(operationId);
            // The account lookup is skipped when no operation was found, and a missing account
            // shows an empty account name.
            account = operation != null ? accountDatabase.getAccount(operation.getAccountId()) : null;
            accountDatabase.close();
            Button dateTV = (Button) findViewById(R.id.btn_operation_fiche_date);
            dateTV.setOnClickListener(AppUtils.createDateButtonListener(activity, context, null, dateFormat));
            if (operation != null) {
                AppUtils.setEditTextValue(R.id.txt_ID_operation_fiche, activity, "" + operation.getId());
                AppUtils.setEditTextValue(R.id.txt_operation_fiche_name, activity, operation.getName());
                AppUtils.setEditTextValue(R.id.txt_operation_fiche_account_name, activity, account != null ? account.getName() : "");
                AppUtils.setEditTextValue(R.id.txt_operation_fiche_montant, activity, "" + operation.getValue());
                AppUtils.setEditTextValue(R.id.txt_operation_fiche_note, activity, operation.getDescription());
                AppUtils.setButtonText(R.id.btn_operation_fiche_date, activity, operation.formatDate(dateFormat));
                Button saveBtn = (Button) findViewById(R.id.btn_maj_operation);
                saveBtn.setOnClickListener(new UpdateOperationClickListener(this));
            } else {
                AppUtils.showDialog(activity, getString(R.string.Operation_Non_enregistre), MessageType.ERROR);
            }
        } catch (Exception e) {
            AppUtils.showDialog(activity, getString(R.string.Operation_Non_enregistre), MessageType.ERROR);
        }
    }

    /**
     * Create options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST + 0 is delete and Menu.FIRST + 8 is quit; onOptionsItemSelected switches on
        // the same ids.
        menu.add(Menu.NONE, Menu.FIRST + 0, Menu.NONE,
                R.string.supprimer).setIcon(
                R.drawable.menu_supprimer);
        menu.add(Menu.NONE, Menu.FIRST + 8, Menu.NONE,
                R.string.quitter).setIcon(R.drawable.menu_quitter);
        return true;
    }

    @Override
    public void onDestroy() {
        operationDatabase.close();
        super.onDestroy();
    }

    /**
     * What happen when the user choose an element in optionmenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete only shows the confirmation dialog; the removal happens in the listener's
        // positive click. Unmatched ids return false so that default handling continues.
        switch (item.getItemId()) {
            case (Menu.FIRST + 0):
                //Delete OPeration
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
                alt_bld.setMessage(R.string.confirmDelOperation);
                alt_bld.setTitle(R.string.confirmer);
                alt_bld.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                alt_bld.setPositiveButton(getString(R.string.Oui),
                        new DeleteOperationConfirmListener(this));
                alt_bld.setNegativeButton(getString(R.string.Non),
                        new DeleteOperationCancelListener(this));
                alt_bld.show();
                return true;
            case (Menu.FIRST + 8):
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like Back.
        this.onBackPressed();
        return true;
    }
}
