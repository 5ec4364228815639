/*
 * Shows an editable card for the customer stored under AppUtils.initialStatus, together with the
 * three INFOARTISAN settings. onCreateView reads all four records, closes both DAOs, then copies
 * the values into the edit texts. The customer, the settings and the DAO references stay in
 * fields, so SaveCustomerClickListener can reopen the DAOs and write the edits back. The save
 * button is wired only when the customer exists; otherwise the Client_Non_enregistre error dialog
 * appears.
 */
package app.admin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.database.CustomerDao;
import app.database.LibraryDao;
import app.customer.Customer;
import app.model.Setting;
import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.R;

public class MyCompanyFragment extends Fragment
{
	Activity      activity              = null;
	Context       context 		    = null;

	/**
	 * These are shared with SaveCustomerClickListener, which opens and closes the same DAOs and
	 * updates the same settings objects.
	 */
	CustomerDao customerDb				        = null;
	LibraryDao db     					        = null;
	Customer   customer					        = null;	
	Setting info1Entry					        = null;	
	Setting info2Entry					        = null;	
	Setting info3Entry					        = null;	

    public static MyCompanyFragment newInstance()
    {
        MyCompanyFragment fragment = new MyCompanyFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public MyCompanyFragment()
    {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.lyt_my_company, container, false);

        this.activity      = getActivity();
        this.context       = getContext();

        db   = new LibraryDao(this.activity);
        customerDb = new CustomerDao(this.activity);

        try
        {
            customerDb.open();
            db.open();
            // AppUtils.initialStatus is the customer key here and in the save listener, so both
            // work on the same record.
            customer = customerDb.getCustomer(AppUtils.initialStatus);

            info1Entry  = db.getParametrage("INFOARTISAN1");
            info2Entry  = db.getParametrage("INFOARTISAN2");
            info3Entry  = db.getParametrage("INFOARTISAN3");

            // Both DAOs are closed before the views are filled, since every value needed is
            // already held in memory.
            db.close();
            customerDb.close();
            if (customer != null) {

                AppUtils.setEditTextValueFromView(R.id.txt_name_customer_fiche, rootView, customer.getName());
                AppUtils.setEditTextValueFromView(R.id.txt_adresse_customer_fiche, rootView, customer.getAddress());
                AppUtils.setEditTextValueFromView(R.id.txt_tel_customer_fiche, rootView, customer.getPhone());
                AppUtils.setEditTextValueFromView(R.id.txt_fax_customer_fiche, rootView, customer.getFax());
                AppUtils.setEditTextValueFromView(R.id.txt_email_customer_fiche, rootView, customer.getEmail());
                AppUtils.setEditTextValueFromView(R.id.txt_web_customer_fiche, rootView, customer.getWebsite());
                AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_info1, rootView, ""+info1Entry.getValue());
                AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_info2, rootView, ""+info2Entry.getValue());
                AppUtils.setEditTextValueFromView(R.id.txt_admin_divers_info3, rootView, ""+info3Entry.getValue());
                ((Button) rootView.findViewById(R.id.btn_maj_customer_fiche)).setOnClickListener(new SaveCustomerClickListener(this, rootView));
            } else {

                AppUtils.showDialog(activity, getString(R.string.Client_Non_enregistre), MessageType.ERROR);
            }
        }catch (Exception e){
            AppUtils.addLog("MyCompany:onCreate:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
