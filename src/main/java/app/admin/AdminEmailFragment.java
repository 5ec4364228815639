/*
 * Edits the email subject and message templates kept under the OBJET_ and MESSAGE_ keys for
 * INVOICE, DEVIS and COMMANDE. onCreateView opens the DAO, loads the six settings, closes it, and
 * copies each value into its text field. EmailSaveListener, built with this fragment and the root
 * view, later reads the fields back into the same Setting objects and saves them.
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

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.LibraryDao;
import app.model.Setting;
import app.util.AppUtils;

/**
 * Fragment class.
 * <p/>
 * Use the {@link AdminEmailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AdminEmailFragment extends Fragment {
    /**
     * Subject and message pairs; EmailSaveListener updates these same objects and writes them back
     * by their ids.
     */
    Setting objetInvoiceSetting, messageInvoiceSetting;
    Setting objetDevisSetting, messageDevisSetting;
    Setting objetCommandeSetting, messageCommandeSetting;
    LibraryDao dbHelper;
    Activity activity = null;
    Context context = null;
    int unused = 0;

    /**
     * Use this factory method to create a new instance of
     * this fragment with an empty arguments bundle.
     *
     * @return A new instance of fragment AdminEmailFragment.
     */
    public static AdminEmailFragment newInstance() {
        // Attaches an empty bundle so getArguments returns a bundle rather than null.
        AdminEmailFragment fragment = new AdminEmailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Required empty public constructor.
     */
    public AdminEmailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_admin_email, container, false);
        // Cached for EmailSaveListener, which finishes this activity after saving.
        activity = getActivity();
        context = getContext();

        dbHelper = new LibraryDao(context);
        dbHelper.open();

        objetInvoiceSetting = dbHelper.getParametrage("OBJET_INVOICE");
        messageInvoiceSetting = dbHelper.getParametrage("MESSAGE_INVOICE");
        objetDevisSetting = dbHelper.getParametrage("OBJET_DEVIS");
        messageDevisSetting = dbHelper.getParametrage("MESSAGE_DEVIS");
        objetCommandeSetting = dbHelper.getParametrage("OBJET_COMMANDE");
        messageCommandeSetting = dbHelper.getParametrage("MESSAGE_COMMANDE");

        // Closed right after the reads; EmailSaveListener reopens it on save.
        dbHelper.close();

        // The + "" turns a null setting value into the text "null".
        AppUtils.setEditTextValueFromView(R.id.txt_objet_email_invoice, view, objetInvoiceSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_message_email_invoice, view, messageInvoiceSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_objet_email_devis, view, objetDevisSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_message_email_devis, view, messageDevisSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_objet_email_commande, view, objetCommandeSetting.getValue() + "");
        AppUtils.setEditTextValueFromView(R.id.txt_message_email_commande, view, messageCommandeSetting.getValue() + "");

        Button saveBtn = (Button) view.findViewById(R.id.btn_admin_email_maj);
        // The listener keeps the root view so it reads the same six fields filled above.
        saveBtn.setOnClickListener(new EmailSaveListener(this, view));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
