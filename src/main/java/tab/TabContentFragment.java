package tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.obdeza.EnterpriseProManagerTrial.Operation.OperationFiche;
import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.Hashtable;

import app.adapters.OperationAdapter;
import app.database.AccountDao;
import app.database.OperationDao;
import app.operation.Operation;
import app.util.AppUtils;

/**
 * Operations page: the operations of the account given by the id_account argument (0 = every
 * account), narrowed by the name/description filter. A row opens the operation's fiche. The list
 * is read again on each resume and on each filter edit.
 */
public class TabContentFragment extends ListFragment {
    Activity activity = null;
    Context context = null;
    View rootView = null;
    int accountId = 0;
    OperationAdapter operationAdapter = null;

    public TabContentFragment() {
        // Required empty public constructor
    }

    public static TabContentFragment newInstance(int id_account) {
        TabContentFragment fragment = new TabContentFragment();
        Bundle args = new Bundle();
        args.putInt("id_account", id_account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountId = getArguments().getInt("id_account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_operation_list, container, false);
        activity = getActivity();
        context = getContext();

        operationAdapter = new OperationAdapter(context, null, new Hashtable());
        setListAdapter(operationAdapter);

        EditText editTxtFilter = rootView.findViewById(R.id.txt_operation_list_filtre_name);
        editTxtFilter.addTextChangedListener(new OperationFilterWatcher(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOperations();
    }

    /**
     * Reads the operations with the current filter text, and the account names shown on each row.
     */
    void loadOperations() {
        try {
            OperationDao operationDb = new OperationDao(context);
            operationDb.open();
            // null when nothing matches; the adapter shows an empty list then.
            operationAdapter.setListData(operationDb.listByAccount(accountId,
                    AppUtils.getEditTextValueFromView(R.id.txt_operation_list_filtre_name, rootView)));
            operationDb.close();

            AccountDao accountDb = new AccountDao(context);
            accountDb.open();
            operationAdapter.setAccountNames(accountDb.getAccountNameMap(false, ""));
            accountDb.close();

            operationAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppUtils.addLog("TabContentFragment:loadOperations:", e);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Operation operation = (Operation) getListAdapter().getItem(position);
        Intent intent = new Intent(activity, OperationFiche.class);
        intent.putExtra("id_operation", operation.getId());
        startActivity(intent);
    }
}
