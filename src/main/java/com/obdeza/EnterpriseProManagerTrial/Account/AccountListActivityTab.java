/*
 * Shows the accounts screen as two tabs, accounts and operations, and fits the options menu to the
 * selected tab. onCreate reads an optional account id from the intent, gives it to the pager
 * adapter, labels the tabs and registers a listener that calls invalidateOptionsMenu on each
 * selection. The accounts tab offers adding an account. The operations tab offers adding an
 * operation and an Excel export confirmed through a dialog; that dialog reuses the account sheet's
 * export listener with this activity's accountId. The account sheet's delete listener brings the
 * user back here.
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

import app.core.ui.OrderPagerAdapter;
import app.database.OperationDao;

public class AccountListActivityTab extends BaseActivity {
    TabLayout tabLayout;
    OperationDao operationDao;
    Context context = this;
    Activity activity = this;
    /**
     * Stays 0 unless the intent carries id_account. The value is shared by the pager adapter, the
     * new-operation intent and the export listener.
     */
    int accountId = 0;
    
    @Override
    public boolean onSupportNavigateUp() {
        // Respond to the action bar's Up/Home button
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_accounting_tab);
        // A missing extras bundle makes getInt throw, and the empty catch keeps accountId at 0; a
        // bundle without the key also yields 0.
        final Bundle extras=getIntent().getExtras();
        try
//        Get Intent argument if present
            {
                accountId = extras.getInt("id_account");
            }
            catch(Exception e){}
            setTitle(getString(R.string.Accounts));
            final OrderPagerAdapter adapter = new OrderPagerAdapter(context, getSupportFragmentManager(),accountId);

            operationDao = new OperationDao(this);;

            final ViewPager viewPager =
                (ViewPager) findViewById(R.id.view_pager);

            viewPager.setAdapter(adapter);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // These labels must come after setupWithViewPager, which recreates the tabs from the
            // adapter; the two getTabAt calls need at least two pages.
            tabLayout.getTabAt(0).setTag("Account");
            tabLayout.getTabAt(0).setText(getString(R.string.Accounts));
            tabLayout.getTabAt(1).setTag("Operation");
            tabLayout.getTabAt(1).setText(getString(R.string.Operations));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Rebuild the options menu when the selected tab changes
            tabLayout.addOnTabSelectedListener(new AccountListTabListener(this));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         
        MenuItem item;
        // Position 1 is operations, which gets Add operation (10) and Export (20); any other
        // position gets Add account (1). Quit (9) is added in every case. The ids must match the
        // switch in onOptionsItemSelected.
        if (tabLayout.getSelectedTabPosition()==1){
            // Fill the menu
            item = menu.add(Menu.NONE, 10, Menu.NONE, R.string.add_operation);
            item.setIcon(R.drawable.menu_ajouter);
            item = menu.add(Menu.NONE, 20, Menu.NONE, R.string.Exporter);
            item.setIcon(R.drawable.menu_exporter);
        }else{
            item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_account);
            item.setIcon(R.drawable.menu_ajouter);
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
                // AccountNew finishes itself after a save and also in onStop, so it does not stay
                // on the back stack above this list.
                startActivity(new Intent(context, AccountNew.class));
                return true;
            case 10:
                intent = new Intent(context,OperationNew.class);
                intent.putExtra("id_account", accountId);
                startActivity(intent);
                return true;
            case 20:
                // Same confirmation and export as the account sheet's, over this tab's operations.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
                builder.setMessage(R.string.confirmExportElements) ;
                builder.setTitle(R.string.confirmer) ;
                builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                builder.setPositiveButton(getString(R.string.Oui), new AccountFicheExportListener(this, accountId));
                // With a null listener, No only dismisses the dialog.
                builder.setNegativeButton(getString(R.string.Non), null);
                builder.show();
                return true;
            case 9:
                activity.finish();
                return true;
            default:
                return false;
        }
    }
}
