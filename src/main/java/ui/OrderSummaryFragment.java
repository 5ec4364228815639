package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.Account.AccountFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;
import java.util.List;

import app.account.Account;
import app.adapters.AccountListAdapter;
import app.database.AccountDao;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.LibraryType;

/**
 * Accounts page of AccountListActivityTab: every account with its type and balance. A row opens
 * the account's fiche. The list is read again on each resume, so a new account or a balance
 * changed by an operation shows when the user comes back.
 */
public class OrderSummaryFragment extends ListFragment {
    Activity activity = null;
    Context context = null;
    List accounts = null;

    public OrderSummaryFragment() {
        // Required empty public constructor
    }

    public static OrderSummaryFragment newInstance() {
        return new OrderSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_list, container, false);
        activity = getActivity();
        context = getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AccountDao accountDb = new AccountDao(context);
            accountDb.open();
            // null when there is no account; the adapter shows an empty list then.
            accounts = accountDb.getAccounts();
            accountDb.close();

            // Type labels: the TYPE_ACCOUNT library rows, keyed by their id as Account.typeId is.
            LibraryDao libraryDb = new LibraryDao(context);
            libraryDb.open();
            Hashtable labels = libraryDb.getLibraryMap(false, "", LibraryType.TYPE_ACCOUNT.getValue());
            libraryDb.close();

            setListAdapter(new AccountListAdapter(context, accounts, labels));
        } catch (Exception e) {
            AppUtils.addLog("OrderSummaryFragment:onResume:", e);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Account account = (Account) getListAdapter().getItem(position);
        Intent intent = new Intent(activity, AccountFicheActivityTab.class);
        intent.putExtra("id_account", account.getId());
        startActivity(intent);
    }
}
