/*
 * Shows one account as a two-tab pager, with the account sheet on one tab and its operations on
 * the other, and changes the options menu to match the selected tab. onCreate reads the account id
 * from the launching intent, passes it to the pager adapter and labels both tabs. On every tab
 * selection, the tab listener calls invalidateOptionsMenu, so onCreateOptionsMenu runs again and
 * reads the new tab position. Delete and export each open a confirmation dialog whose Yes listener
 * does the work with this activity's accountId. Add opens the operation form for the same account,
 * and quit finishes.
 */
package com.obdeza.EnterpriseProManagerTrial.Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.Operation.OperationNew;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.core.ui.ProfilePagerAdapter;
import app.database.AccountDao;

public class AccountFicheActivityTab extends BaseActivity {

    TabLayout tabLayout;
    /**
     * Assigned by the delete listener, which opens it, deletes the account and closes it; nothing
     * in this class opens it.
     */
    AccountDao db;
    /**
     * Both this field and activity refer to this instance; the dialog listeners reach them through
     * their tab field.
     */
    Context context=this;
    Activity activity = this;
    /**
     * Stays 0 when no id is given. The same value goes to the pager adapter, to the new-operation
     * intent and to the export listener.
     */
    int accountId = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_event_list_tab);
        // With no extras, getExtras returns null and the getInt call throws; the empty catch then
        // leaves accountId at 0. If extras exist but lack id_account, getInt returns 0.
        final Bundle extras=getIntent().getExtras();
        try
//        Get Intent argument if present
            {
                accountId = extras.getInt("id_account");
            }
            catch(Exception e){}
            setTitle(getString(R.string.Fiche_account));
            final ProfilePagerAdapter adapter = new ProfilePagerAdapter(context, getSupportFragmentManager(),accountId);

            final ViewPager viewPager =
                (ViewPager) findViewById(R.id.view_pager);

            viewPager.setAdapter(adapter);

            tabLayout = (TabLayout) findViewById(R.id.tabs);

            tabLayout.setupWithViewPager(viewPager);
            // setupWithViewPager rebuilds the tabs from the adapter, so these tags and texts must
            // be set after it or they would be replaced. getTabAt(0) and getTabAt(1) need the
            // adapter to supply at least two pages.
            tabLayout.getTabAt(0).setTag("fiche");
            tabLayout.getTabAt(0).setText(getString(R.string.Fiche_account));
            tabLayout.getTabAt(1).setTag("Operations");
            tabLayout.getTabAt(1).setText(getString(R.string.Operations));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Rebuild the options menu when the selected tab changes
            tabLayout.addOnTabSelectedListener(new AccountFicheTabListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         
        MenuItem item;
        // Position 0 is the sheet, which gets only Delete (id 1); any other position gets Add
        // operation (10) and Export (20). Quit (9) is added in both cases. These ids must match
        // the cases in onOptionsItemSelected.
        if (tabLayout.getSelectedTabPosition()==0) {
            
            item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.supprimer);
            item.setIcon(R.drawable.menu_supprimer);

        }else{
            // Fill the menu
            item = menu.add(Menu.NONE, 10, Menu.NONE, R.string.add_operation);
            item.setIcon(R.drawable.menu_ajouter);
            item = menu.add(Menu.NONE, 20, Menu.NONE, R.string.Exporter);
            item.setIcon(R.drawable.menu_exporter);
        }
        item = menu.add(Menu.NONE, 9, Menu.NONE, R.string.quitter);
        item.setIcon(R.drawable.menu_quitter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
                builder.setMessage(R.string.confirmDelAccount) ;
                builder.setTitle(R.string.confirmer) ;
                builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                // The delete listener reads accountId and db from this activity when Yes is
                // clicked, not when the dialog is built.
                builder.setPositiveButton(getString(R.string.Oui), new AccountFicheDeleteListener(this));
                builder.setNegativeButton(getString(R.string.Non), new AccountFicheCancelListener(this));
                builder.show();
                return true;
            case 10:
                intent = new Intent(context,OperationNew.class);
                intent.putExtra("id_account", accountId);
                startActivity(intent);
                return true;
            case 20:
                builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
                builder.setMessage(R.string.confirmExportElements) ;
                builder.setTitle(R.string.confirmer) ;
                builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                // Here accountId is copied into the listener now, so the export uses the value it
                // has when the dialog opens.
                builder.setPositiveButton(getString(R.string.Oui), new AccountFicheExportListener(this, accountId));
                builder.setNegativeButton(getString(R.string.Non), new AccountFicheExportCancelListener(this));
                builder.show();
                return true;
            case 9:
                // Finishing returns to whichever screen launched the sheet.
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Respond to the action bar's Up/Home button
        onBackPressed();
        return true;
    }

}
