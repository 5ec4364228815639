/*
 * Shows the logging switch, which is backed by the IS_LOG setting, and buttons to mail or clear
 * the log file. onCreateView loads the setting once and keeps it in logEntry.
 * LogCheckedChangeListener updates that entry and persists it through the shared db. The send and
 * clear listeners use the fragment's activity and context. getLogData supplies the order counts
 * summary that the log listener appends when logging is switched on.
 */
package app.admin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.database.CommandeDao;
import app.database.LibraryDao;
import app.model.Setting;
import app.util.AppUtils;

import com.obdeza.EnterpriseProManagerTrial.R;

public class AdminLogFragment extends Fragment
{
	Activity activity                     = null;
	Context context 		              = null;
	LibraryDao db     					  = null;
	CheckBox   logCheckBox                = null;
	Setting logEntry					  = null;	
	
	int selectedIndex      = 0;

	public static AdminLogFragment newInstance() 
	{
		AdminLogFragment fragment = new AdminLogFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public AdminLogFragment() 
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
		View rootView = inflater.inflate(R.layout.fragment_admin_log, container, false);

		this.activity      = getActivity();
		this.context       = getContext();

		db      	  = new LibraryDao(context);

		db.open();

		// Chargement de l'option IS_LOG
		this.logEntry = db.getParametrage("IS_LOG");

		db.close();

		this.logCheckBox = (CheckBox) rootView.findViewById(R.id.ckb_admin_log);
		// A missing IS_LOG entry shows as unchecked; otherwise only the value "1" counts as on.
		this.logCheckBox.setChecked(this.logEntry != null ? this.logEntry.getValue().equals("1") : false);
		// The listener is attached after setChecked, so loading the initial state neither writes
		// the setting back nor adds a log line.
		this.logCheckBox.setOnCheckedChangeListener(new LogCheckedChangeListener(this));

		// Gérer l'envoi du fichier de log par mail
		((Button) rootView.findViewById(R.id.btn_log_envoyer)).setOnClickListener(new SendLogClickListener(this));

		// Vider le log
		((Button) rootView.findViewById(R.id.btn_vider_log)).setOnClickListener(new ClearLogClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Opens its own CommandeDao instead of the shared db. Any failure is logged and yields an
	 * empty string.
	 */
	final String getLogData()
	{
		String       logMessage = "";
		CommandeDao orderDao    = null;
		
		try
		{
			orderDao     = new CommandeDao(context);
			orderDao.open();
			logMessage = orderDao.getCountsSummary();
			orderDao.close();
		}
		catch (Exception e)
		{
			AppUtils.addLog("AdminLogFragment:getLogDataStat:",e);
		}
		return logMessage;
	}
}
