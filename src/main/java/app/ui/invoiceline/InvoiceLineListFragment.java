/*
 * Lists the lines of one invoice and lets the user filter them, open one, or add a new one.
 * newInstance puts the invoice id into the arguments, onCreate reads it, and onCreateView uses it
 * to load the invoice and its lines into the adapter. The filter watcher and the new-line listener
 * share the fragment's fields: the DAO, the lines, the adapter, the root view and the id. onResume
 * reloads the list using the current filter text, so changes made on other screens show up when
 * the user returns.
 */
package app.ui.invoiceline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.LigneInvoice.LigneInvoiceFiche;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.adapters.InvoiceLineAdapter;
import app.core.model.Invoice;
import app.database.InvoiceDao;
import app.database.InvoiceLineDao;
import app.util.AppUtils;
import app.util.MessageType;

import java.util.List;

public class InvoiceLineListFragment extends ListFragment {
    Activity activity = null;
    Context context = null;
    InvoiceDao invoiceDb;
    InvoiceLineDao lineDb = null;
    Invoice invoice = null;
    List lines = null;
    EditText filterEdit = null;
    InvoiceLineAdapter adapter = null;
    View rootView = null;
    /**
     * Read from the "id_invoice" argument in onCreate. It stays 0 when getArguments() returns null.
     */
    int invoiceId;

    /**
     * Creates the fragment listing the lines of the given invoice.
     *
     * @param invoiceId Id of the invoice.
     * @return A new instance of InvoiceLineListFragment.
     */
    public static InvoiceLineListFragment newInstance(int invoiceId) {
        InvoiceLineListFragment fragment = new InvoiceLineListFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putInt("id_invoice", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter stays null when loading failed in onCreateView; in that case there is no
        // list to refresh.
        if (adapter == null) {
            return;
        }
        lineDb.open();
        // Uses the current filter text so the refreshed list matches what the user typed.
        lines = lineDb.listByInvoice(invoiceId, AppUtils.getEditTextValueFromView(R.id.txt_ligne_invoice_list_filtre_name, rootView));
        lineDb.close();
        adapter.updateListData(lines);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // The item at the clicked position is cast to InvoiceLineItem; any failure here is
            // logged and reported in a dialog.
            int lineId = ((InvoiceLineItem) getListAdapter().getItem(position)).getId();
            if (lineId >= 0) {
                Intent intent = new Intent(context, LigneInvoiceFiche.class);
                // The detail screen receives the line id under the "id_ligne_invoice" extra.
                intent.putExtra("id_ligne_invoice", lineId);
                startActivity(intent);
            }
        } catch (Exception e) {
            AppUtils.addLog("LigneInvoiceList:getListView().setOnItemClickListener:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            invoiceId = getArguments().getInt("id_invoice");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_invoice_line_list, container, false);
        activity = getActivity();
        context = getContext();
        filterEdit = (EditText) rootView.findViewById(R.id.txt_ligne_invoice_list_filtre_name);
        // The button is looked up before the try block so its listener can be attached even when
        // loading fails.
        ImageButton newButton = (FloatingActionButton) rootView.findViewById(R.id.btn_new);

        this.invoiceDb = new InvoiceDao(context);
        this.lineDb = new InvoiceLineDao(context);
        lineDb.open();
        invoiceDb.open();
        try {
            // The invoice type chooses which empty-list text is shown.
            invoice = invoiceDb.findById(invoiceId);
            // the empty-list text depends on the invoice type
            ((TextView) rootView.findViewById(android.R.id.empty))
                    .setText(AppUtils.selectByDocumentType(invoice.getType(),
                            getString(R.string.pas_detail_devis),
                            getString(R.string.pas_detail_facture)));
            // The first load uses an empty filter because nothing has been typed yet.
            lines = lineDb.listByInvoice(invoiceId, "");
            lineDb.close();
            this.adapter = new InvoiceLineAdapter(context, lines);
            setListAdapter(adapter);
        } catch (Exception e) {
            AppUtils.addLog("LigneInvoiceList:onCreate:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        } finally {
            // invoiceDb is closed in finally, whether or not loading succeeded.
            invoiceDb.close();
        }

        // trigger add line activity
        newButton.setOnClickListener(new NewLineClickListener(this));
        // Both listeners are attached after the try block, so they are set even when loading
        // failed.
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));
        return rootView;
    }


}
