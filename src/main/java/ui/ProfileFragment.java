/*
 * Shows one account's details. onCreate takes the account id from the arguments, and onCreateView
 * inflates the layout and keeps the root view and context for later. Each onResume reads the
 * account and the account-type labels again from the database, then writes the name, type label,
 * formatted balance and note into the views. Because the read happens on every resume rather than
 * once, the balance stays current after operations are added elsewhere.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;

import app.account.Account;
import app.database.AccountDao;
import app.database.LibraryDao;
import app.util.AppUtils;
import app.util.LibraryType;

/**
 * Fiche page of AccountFicheActivityTab: name, type, balance and note of the account given by the
 * id_account argument. It is read again on each resume, so the balance follows the operations
 * added from the other tab.
 */
public class ProfileFragment extends Fragment {
    Context context = null;
    View rootView = null;
    /**
     * Set from the arguments in onCreate; every lookup in onResume uses it.
     */
    int accountId = 0;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the fragment arguments rather than a field, so it survives the framework
     * recreating the fragment, and onCreate reads it back.
     */
    public static ProfileFragment newInstance(int id_account) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("id_account", id_account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id_account reads as 0, which matches no account.
        if (getArguments() != null) {
            accountId = getArguments().getInt("id_account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that onResume can find the detail views on each resume.
        rootView = inflater.inflate(R.layout.fragment_account_fiche, container, false);
        context = getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AccountDao accountDb = new AccountDao(context);
            accountDb.open();
            // The DAO is open only around this single read. When no account has the id, the result
            // is null and the views keep whatever they showed before.
            Account account = accountDb.getAccount(accountId);
            accountDb.close();

            if (account != null) {
                LibraryDao libraryDb = new LibraryDao(context);
                libraryDb.open();
                // Type labels are read only once an account is found. When the account's typeId
                // has no label, the type view gets an empty string instead of failing.
                Hashtable labels = libraryDb.getLibraryMap(false, "", LibraryType.TYPE_ACCOUNT.getValue());
                libraryDb.close();

                ((TextView) rootView.findViewById(R.id.TV_account_fiche_name)).setText(account.getName());
                ((TextView) rootView.findViewById(R.id.TV_account_fiche_type)).setText(
                        labels.containsKey(account.getTypeId()) ? (CharSequence) labels.get(account.getTypeId()) : "");
                ((TextView) rootView.findViewById(R.id.TV_account_fiche_value)).setText(
                        AppUtils.formatCurrency("" + account.getValue(), ""));
                ((TextView) rootView.findViewById(R.id.TV_account_fiche_note)).setText(account.getDescription());
            }
        } catch (Exception e) {
            // On any failure the error is logged and the views keep their last values; nothing is
            // shown to the user.
            AppUtils.addLog("ProfileFragment:onResume:", e);
        }
    }
}
