/*
 * Entry screen for a new operation. onCreate reads optional extras (name, amount, account id) to
 * prefill the fields and puts today's date on the date button. It fills the account spinner from a
 * cursor and selects the account passed in. The add button hands this form to
 * AddOperationClickListener, which reads accountCursor, accountSpinner, dateFormat, activity and
 * both DAOs from it. The cursor and DAOs are released in onDestroy, and the activity finishes
 * itself whenever it stops.
 */
package com.obdeza.EnterpriseProManagerTrial.Operation;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.AccountDao;
import app.database.OperationDao;

import app.util.AppUtils;

public class OperationNew extends BaseActivity {
    int dateFormat;
    /**
     * Kept as a field so that AddOperationClickListener can check it is non-empty and onDestroy
     * can close it.
     */
    Cursor accountCursor = null;
    Spinner accountSpinner = null;
    String name = "";
    String value = "";
    /**
     * Stays 0 when the extras bundle is missing; getInt also yields 0 for an absent key.
     */
    int accountId = 0;
    Activity activity = this;
    AccountDao accountDatabase = new AccountDao(this);
    OperationDao operationDatabase = new OperationDao(activity);
    private Context context = this;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_operation_new);

        //Preconditions
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context,
                "FORMAT_DATE"), 1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = getIntent().getExtras();
        // On r?cup?re les champs
        try {
            name = extras.getString("name_operation");
        } catch (Exception e) {
        }
        try {
            value = extras.getString("value_operation");
        } catch (Exception e) {
        }
        try {
            accountId = extras.getInt("id_account");
        } catch (Exception e) {
        }
        setTitle(getString(R.string.New_operation));
        operationDatabase.open();
        Button dateTV = (Button) findViewById(R.id.btn_operation_new_date);
        dateTV.setOnClickListener(AppUtils.createDateButtonListener(activity, context, null, dateFormat));
        // The date button starts at today's date in the configured format.
        AppUtils.setButtonText(R.id.btn_operation_new_date, activity, AppUtils.todayDate(true, dateFormat));
        AppUtils.setEditTextValue(R.id.txt_operation_new_name, activity, name);
        AppUtils.setEditTextValue(R.id.txt_operation_new_montant, activity, value);
        accountSpinner = (Spinner) findViewById(R.id.ddl_operation_new_id_account);
        //Account
        accountDatabase.open();
        accountCursor = accountDatabase.getAccountCursor(true, "");
        SimpleCursorAdapter accountAdapter = new SimpleCursorAdapter(this,
                R.layout.lyt_item_spn, accountCursor, new String[]{"name_account"},
                new int[]{R.id.TV_name_item});
        accountAdapter.setDropDownViewResource(R.layout.lyt_item_spn);
        accountSpinner.setAdapter(accountAdapter);
        //Selection
        int accountPos = AppUtils.findPositionByColumn(accountId, 0, accountCursor);
        accountSpinner.setSelection(accountPos);
        Button AddBtnBtn = (Button) findViewById(R.id.btn_add_operation);
        AddBtnBtn.setOnClickListener(new AddOperationClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST + 8, Menu.NONE, R.string.quitter)
                .setIcon(R.drawable.menu_quitter);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the form is not kept once the user leaves it; switching apps,
        // for example, discards the entries.
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the DAOs are closed.
        if (accountCursor != null) {
            accountCursor.close();
        }
        operationDatabase.close();
        accountDatabase.close();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            /*
             * Cancel scenario
             */
            case (Menu.FIRST + 8):
                finish();
                return true;
        }
        return false;
    }

}
