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

import androidx.fragment.app.b3_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.Invoice.InvoiceFicheActivityTab;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.adapters.InvoiceListAdapter;
import app.database.InvoiceDao;
import app.database.LibraryDao;

import java.util.List;

import app.util.AppUtils;
import app.util.DocumentType2;

/**
 * List of invoices or quotes, filtered by type, validity and customer, with a free-text name
 * filter.
 */
public class InvoiceListFragment extends b3_2 {

    Activity activity = null;
    Context context = null;
    InvoiceDao invoiceDb = null;
    List invoices = null;
    int invoiceType= DocumentType2.INVOICE.getId(); //pour filtrer
    /**
     * Used when the "isvalid" argument is absent. The value is passed straight to searchInvoices.
     */
    int validFilter = 2; //pour filtrer
    int customerId = 0; //pour filtrer
    EditText filterEdit= null;
    InvoiceListAdapter adapter = null;
    View view = null;

    /**
     * These keys must match the ones read in n0.
     */
    public static InvoiceListFragment newInstance(int isValid, int idTypeInvoice, int customerId) {
        InvoiceListFragment fragment = new InvoiceListFragment();
        Bundle args = new Bundle();
        args.putInt("isvalid", isValid);
        args.putInt("idTypeInvoice", idTypeInvoice);
        args.putInt("id_customer", customerId);
        fragment.v1(args);
        return fragment;
    }
    /**
     * Reruns the search with the current filter text, so the typed filter stays applied.
     */
    @Override
    public void I0() {
        super.I0();
        invoiceDb.open();
        invoices = invoiceDb.searchInvoices(customerId,invoiceType,validFilter,AppUtils.getEditTextValueFromView(R.id.txt_invoice_list_filtre_name,view));
        invoiceDb.close();
        adapter.setItems(invoices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void M1(ListView listView, View itemView, int position, long id) {
        try {
            // The position indexes the same list the adapter was given, so both must always be
            // replaced together.
            Invoice invoice = (Invoice)invoices.get(position);
            if(("" + invoice.getId() != "")) {
                Intent intent = new Intent(activity, InvoiceFicheActivityTab.class);
                intent.putExtra("id_invoice", invoice.getId());
                F1(intent);
            }
        } catch (Exception e) {
            AppUtils.addLog("InvoiceListFragmentList:onListItemClick().setOnItemClickListener:", e);
        }
    }
    @Override
    public void n0(Bundle savedInstanceState) {
        super.n0(savedInstanceState);
        if (p() != null) {
            try {
                // Only this key is checked with containsKey. Missing idTypeInvoice or id_customer
                // keys give 0 from getInt, not the field initialisers.
                validFilter = (p().containsKey("isvalid"))?p().getInt("isvalid"):validFilter;
            } catch (Exception e) {
            }
            try {
                invoiceType = p().getInt("idTypeInvoice");
            } catch (Exception e) {
            }
            try {
                customerId = p().getInt("id_customer");
            } catch (Exception e) {
            }
        }
    }
    @Override
    public View r0(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invoice_list, container, false);
        activity =k();
        context =r();
        invoiceDb = new InvoiceDao(context);
        filterEdit = (EditText)view.findViewById(R.id.txt_invoice_list_filtre_name);
        FloatingActionButton btn_new_invoice = (FloatingActionButton) view.findViewById(R.id.btn_new);
        try {
            invoiceDb.open();
            TextView emptyView = (TextView)view.findViewById(android.R.id.empty);
            emptyView.setText(AppUtils.pickQuoteOrOther(invoiceType,Q(R.string.pasdevisenregistre),Q(R.string.pasfactureenregistre)));
            // The first load uses an empty filter. Later input is handled by the watcher attached
            // below.
            invoices = invoiceDb.searchInvoices(customerId,invoiceType,validFilter,"");
            invoiceDb.close();
            LibraryDao libraryDb = new LibraryDao(context);
            // Taxable unless IS_TAXABLE is exactly "0", the same rule as the fiche.
            boolean taxable = (AppUtils.nullToDefault(AppUtils.getSettingValue(context, "IS_TAXABLE"),"").equals("0"))?false:true;
            adapter = new InvoiceListAdapter(context, invoices,taxable);
            N1(adapter);
        } catch (Exception e) {
            AppUtils.addLog("InvoiceListFragmentList:onCreate" ,e);
        }
        filterEdit.addTextChangedListener(new InvoiceFilterWatcher(this));
        btn_new_invoice.setOnClickListener(new NewInvoiceListener(this));
        return view;
    }
}
