/*
 * Lists invoices filtered by customer, document type and a validity value, with a text box that
 * narrows the list further. onCreate reads the filters from the arguments. onCreateView runs the
 * first search with empty text, builds the adapter, and attaches the filter watcher and the
 * new-invoice button. onResume and InvoiceFilterWatcher repeat the search with the current text.
 * Both keep the invoices field and the adapter's items pointing at the same list, which
 * onListItemClick relies on.
 */
package app.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.adapters.InvoiceListAdapter;
import app.database.InvoiceDao;
import app.database.LibraryDao;

import java.util.List;

import app.util.AppUtils;
import app.util.DocumentType2;

public class InvoiceListFragment extends ListFragment {

    Activity activity = null;
    Context context = null;
    InvoiceDao invoiceDb = null;
    List invoices = null;
    int invoiceType= DocumentType2.INVOICE.getValue(); //pour filtrer
    /**
     * Kept at 2 unless the arguments carry "isvalid".
     */
    int validFilter = 2; //pour filtrer
    int customerId = 0; //pour filtrer
    EditText filterEdit= null;
    InvoiceListAdapter adapter = null;
    View view = null;

    /**
     * These keys must match the ones read in onCreate.
     */
    public static InvoiceListFragment newInstance(int isValid, int idTypeInvoice, int customerId) {
        InvoiceListFragment fragment = new InvoiceListFragment();
        Bundle args = new Bundle();
        args.putInt("isvalid", isValid);
        args.putInt("idTypeInvoice", idTypeInvoice);
        args.putInt("id_customer", customerId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null when onCreateView failed before creating it; then nothing is
        // refreshed.
        if (adapter == null) {
            return;
        }
        invoiceDb.open();
        // Uses the current filter text, so the refreshed list matches what is typed in the box.
        invoices = invoiceDb.searchInvoices(customerId,invoiceType,validFilter,AppUtils.getEditTextValueFromView(R.id.txt_invoice_list_filtre_name,view));
        invoiceDb.close();
        adapter.setItems(invoices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView listView, View itemView, int position, long id) {
        try {
            // Position indexes the invoices field, which is kept in step with the adapter; any
            // failure here, such as a stale index, is only logged.
            Invoice invoice = (Invoice)invoices.get(position);
            if(("" + invoice.getId() != "")) {
                Intent intent = new Intent(activity, InvoiceFicheActivityTab.class);
                intent.putExtra("id_invoice", invoice.getId());
                startActivity(intent);
            }
        } catch (Exception e) {
            AppUtils.addLog("InvoiceListFragmentList:onListItemClick().setOnItemClickListener:", e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // Bundle.getInt returns 0 for a missing key, so an absent type or customer becomes
                // 0, while the containsKey check keeps validFilter at 2.
                validFilter = (getArguments().containsKey("isvalid"))?getArguments().getInt("isvalid"):validFilter;
            } catch (Exception e) {
            }
            try {
                invoiceType = getArguments().getInt("idTypeInvoice");
            } catch (Exception e) {
            }
            try {
                customerId = getArguments().getInt("id_customer");
            } catch (Exception e) {
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invoice_list, container, false);
        activity =getActivity();
        context =getContext();
        invoiceDb = new InvoiceDao(context);
        filterEdit = (EditText)view.findViewById(R.id.txt_invoice_list_filtre_name);
        FloatingActionButton btn_new_invoice = (FloatingActionButton) view.findViewById(R.id.btn_new);
        try {
            invoiceDb.open();
            TextView emptyView = (TextView)view.findViewById(android.R.id.empty);
            // The empty-list message is chosen by document type.
            emptyView.setText(AppUtils.selectByDocumentType(invoiceType,getString(R.string.pasdevisenregistre),getString(R.string.pasfactureenregistre)));
            invoices = invoiceDb.searchInvoices(customerId,invoiceType,validFilter,"");
            invoiceDb.close();
            LibraryDao libraryDb = new LibraryDao(context);
            // The same rule as the fiche uses: only an IS_TAXABLE value of exactly "0" turns taxes
            // off in the adapter.
            boolean taxable = (AppUtils.nullToDefault(AppUtils.getSettingValue(context, "IS_TAXABLE"),"").equals("0"))?false:true;
            adapter = new InvoiceListAdapter(context, invoices,taxable);
            setListAdapter(adapter);
        } catch (Exception e) {
            AppUtils.addLog("InvoiceListFragmentList:onCreate" ,e);
        }
        // Attached after the try block, so the text box and button are wired even when loading
        // failed.
        filterEdit.addTextChangedListener(new InvoiceFilterWatcher(this));
        btn_new_invoice.setOnClickListener(new NewInvoiceListener(this));
        return view;
    }
}
