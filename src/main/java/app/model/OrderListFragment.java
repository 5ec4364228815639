/*
 * Shows a filtered list of orders. newInstance packs the filters into the arguments, onCreate
 * unpacks them into fields, and onCreateView loads the first result with an empty text filter and
 * builds the adapter. OrderFilterWatcher and onResume then reload orders through the shared
 * orderDb and push them into the adapter. orders and the adapter's items must hold the same list,
 * because onListItemClick maps the clicked position back into orders to open the order screen.
 */
package app.model;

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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.Commande.OrderFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import java.util.List;

import app.adapters.OrderListAdapter;
import app.database.CommandeDao;
import app.util.AppUtils;

/**
 * List of orders, filtered by party type, customer and validity, with a free-text filter on code,
 * customer name or customer reference. 0 means no filter for the type and the customer, 2 for the
 * validity (see CommandeDao.listCommandes).
 */
public class OrderListFragment extends ListFragment {

  Activity activity = null;
  Context context = null;
  CommandeDao orderDb = null;
  /**
   * Raw List whose items are cast to OrderDetails on click; each reload replaces it.
   */
  List orders = null;
  int customerTypeId = 0;
  int customerId = 0;
  /**
   * Same default as the getInt in onCreate, so the state without arguments matches the state when
   * the key is missing.
   */
  int validFilter = 2;
  String srcPage = "";
  OrderListAdapter adapter = null;
  View view = null;

  /**
   * Keys must match the ones read in onCreate.
   */
  public static OrderListFragment newInstance(int customerTypeId, int customerId, int validFilter, String srcPage) {
    OrderListFragment fragment = new OrderListFragment();
    Bundle args = new Bundle();
    args.putInt("id_type_customer", customerTypeId);
    args.putInt("id_customer", customerId);
    args.putInt("isvalid", validFilter);
    args.putString("src_page", srcPage);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Reruns the search with the current filter text, so orders added or changed elsewhere show up.
   */
  @Override
  public void onResume() {
    super.onResume();
    // adapter stays null when the first load in onCreateView threw; returning here skips the
    // reload for a list that was never attached.
    if (adapter == null) {
      return;
    }
    // The DAO is opened just for each query and closed right after it, as in onCreateView and the
    // filter watcher.
    orderDb.open();
    orders = orderDb.listCommandes(customerId, customerTypeId, validFilter,
        AppUtils.getEditTextValueFromView(R.id.txt_commande_list_filtre_name, view));
    orderDb.close();
    adapter.setItems(orders);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onListItemClick(ListView listView, View itemView, int position, long id) {
    try {
      // position indexes orders directly, which holds only while the adapter shows this same list;
      // any exception, such as a bad cast or index, is logged and the click opens nothing.
      OrderDetails order = (OrderDetails) orders.get(position);
      Intent intent = new Intent(activity, OrderFicheActivityTab.class);
      intent.putExtra("id_commande", order.getOrderId());
      intent.putExtra("id_type_customer", customerTypeId);
      intent.putExtra("src_page", srcPage);
      startActivity(intent);
    } catch (Exception e) {
      AppUtils.addLog("OrderListFragment:onListItemClick:", e);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      customerTypeId = getArguments().getInt("id_type_customer");
      customerId = getArguments().getInt("id_customer");
      // The defaults 2 and "" equal the field initialisers, as the implicit 0 does for the two
      // ids, so a missing key leaves the same state as no arguments.
      validFilter = getArguments().getInt("isvalid", 2);
      srcPage = getArguments().getString("src_page", "");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_order_list, container, false);
    activity = getActivity();
    context = getContext();
    orderDb = new CommandeDao(context);
    EditText filterEdit = (EditText) view.findViewById(R.id.txt_commande_list_filtre_name);
    FloatingActionButton btnNewOrder = (FloatingActionButton) view.findViewById(R.id.btn_new);
    try {
      orderDb.open();
      // The first load uses an empty text filter; later loads read the filter EditText instead.
      orders = orderDb.listCommandes(customerId, customerTypeId, validFilter, "");
      orderDb.close();
      // Taxable unless IS_TAXABLE is exactly "0", the same rule as the order screens.
      boolean taxable = !AppUtils.nullToDefault(AppUtils.getSettingValue(context, "IS_TAXABLE"), "").equals("0");
      adapter = new OrderListAdapter(context, orders, taxable);
      setListAdapter(adapter);
    } catch (Exception e) {
      AppUtils.addLog("OrderListFragment:onCreateView:", e);
    }
    filterEdit.addTextChangedListener(new OrderFilterWatcher(this));
    btnNewOrder.setOnClickListener(new NewOrderListener(this));
    return view;
  }
}
