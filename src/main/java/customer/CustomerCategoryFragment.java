package customer;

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

import com.obdeza.EnterpriseProManagerTrial.LigneCommande.LigneCommandeFiche;
import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.List;

import app.adapters.OrderLineAdapter;
import app.database.OrderLineDao;
import app.model.OrderLine;
import app.util.AppUtils;
import app.util.MessageType;

/**
 * Lines tab of the order screen: lists the lines of one order, filtered by a text field. A tap on a
 * line opens it in LigneCommandeFiche; lines are added from the activity's menu.
 */
public class CustomerCategoryFragment extends ListFragment {
    Activity activity = null;
    Context context = null;
    OrderLineDao lineDb = null;
    List lines = null;
    OrderLineAdapter adapter = null;
    View rootView = null;
    /**
     * Read from the "id_commande" argument in onCreate.
     */
    int orderId;

    /**
     * Creates the fragment listing the lines of the given order.
     *
     * @param orderId Id of the order.
     * @return A new instance of CustomerCategoryFragment.
     */
    public static CustomerCategoryFragment newInstance(int orderId) {
        CustomerCategoryFragment fragment = new CustomerCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("id_commande", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the lines with the current filter text, so lines added, changed or deleted on the
     * line screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        lineDb.open();
        lines = lineDb.listByOrder(orderId, AppUtils.getEditTextValueFromView(R.id.txt_ligne_commande_list_filtre_name, rootView));
        lineDb.close();
        adapter.setListData(lines);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            int lineId = ((OrderLine) lines.get(position)).getId();
            Intent intent = new Intent(context, LigneCommandeFiche.class);
            intent.putExtra("id_ligne_commande", lineId);
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.addLog("CustomerCategoryFragment:onListItemClick:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getInt("id_commande");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_order_line_list, container, false);
        activity = getActivity();
        context = getContext();
        EditText filterEdit = (EditText) rootView.findViewById(R.id.txt_ligne_commande_list_filtre_name);
        lineDb = new OrderLineDao(context);
        lineDb.open();
        lines = lineDb.listByOrder(orderId, "");
        lineDb.close();
        adapter = new OrderLineAdapter(context, lines);
        setListAdapter(adapter);
        filterEdit.addTextChangedListener(new OrderLineFilterWatcher(this));
        return rootView;
    }
}
