/*
 * Form for creating an account from a name, a note and a type. The type is chosen from a spinner
 * filled with library entries of the account type. onCreate opens the account database, reads the
 * type list into a cursor, binds it to the spinner and gives the save button to
 * AccountNewSaveListener. That listener checks the name and inserts through this activity's db and
 * spinner fields. The type cursor stays open while the spinner shows it and is closed in
 * onDestroy, after which the account database is closed.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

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
import app.database.LibraryDao;

import app.util.LibraryType;

public class AccountNew extends BaseActivity {
    /**
     * Both DAOs are built with this during field initialization, before onCreate runs; they are
     * opened only in onCreate.
     */
    AccountDao db = new AccountDao(this);
    LibraryDao libraryDb = new LibraryDao(this);
    Spinner accountTypeSpinner;
    /**
     * Must stay open as long as the spinner adapter reads from it; onDestroy closes it.
     */
    Cursor accountTypeCursor = null;
    Activity activity = this;
    private Context context = this;
    
    @Override
    public boolean onSupportNavigateUp() {
        // Respond to the action bar's Up/Home button
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_account_new);

        accountTypeSpinner=null;
        accountTypeCursor=null;

        setTitle(getString(R.string.New_account));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        db.open();
        libraryDb.open();
//      SPINNER
        accountTypeSpinner= (Spinner)findViewById(R.id.ddl_account_new_id_type_account);
        accountTypeCursor = libraryDb.getLibraryCursor(true, "", LibraryType.TYPE_ACCOUNT.getValue());
        // SimpleCursorAdapter needs an _id column in the cursor. The spinner's getSelectedItemId
        // returns that _id, which the save listener stores as the account type.
        SimpleCursorAdapter adTypeAccount = new SimpleCursorAdapter(this,
            R.layout.lyt_library_item_spn,
            accountTypeCursor,
            new String[] { "name_library" }, 
            new int[] { R.id.TV_Name_library });
        adTypeAccount.setDropDownViewResource(R.layout.lyt_library_item_spn);
        accountTypeSpinner.setAdapter(adTypeAccount);
        // Only the library connection is closed here; the account db stays open for the save
        // listener and onDestroy.
        libraryDb.close();

//        BUTTON
        Button saveBtn = (Button) findViewById(R.id.btn_add_account);
        saveBtn.setOnClickListener(new AccountNewSaveListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        MenuItem item = menu.add(Menu.NONE, 9, Menu.NONE, R.string.quitter);
        item.setIcon(R.drawable.menu_quitter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case 9:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, including switching to another app, ends the form; unsaved input is lost, and
        // coming back shows the previous screen.
        this.activity.finish();
    }

    @Override
    protected void onDestroy() {
        // The cursor is null if onCreate did not reach the query.
        if (accountTypeCursor != null) {
            accountTypeCursor.close();
        }
        db.close();
        super.onDestroy();
    }

}
