/*
 * Fills two spinners from LibraryDao cursors, one for library types and one for libraries, and
 * attaches the spinner and button listeners. The DAO is open only while the cursors are fetched.
 * The cursors stay with the adapters and are closed in onDestroyView, once the spinners showing
 * them are gone. Each listener receives the fragment, and most also receive the root view, so they
 * can read its fields directly. Those fields are set in onCreateView before any listener is
 * attached.
 */
package app.admin;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.database.LibraryDao;
import app.model.Library;

import com.obdeza.EnterpriseProManagerTrial.R;

public class AdminLibraryFragment extends Fragment
{
	/**
	 * These fields are package-visible so the listeners in this package can reach them, and the
	 * view-related ones are assigned in onCreateView.
	 */
	Activity activity         = null;
	Context context 		  = null;
	LibraryDao db             = null;
	
	Spinner librarySpinner    = null;
	Cursor  libraryCursor    = null;
	int selectedIndex      = 0;
	
	Spinner typeSpinner = null;
	Cursor  typeCursor = null;

	public static Library dbHelperShared;

	public static AdminLibraryFragment newInstance() 
	{
		AdminLibraryFragment fragment = new AdminLibraryFragment();
		Bundle args = new Bundle();

		// Attaching an empty Bundle means getArguments() later returns a non-null object.
		fragment.setArguments(args);
		return fragment;
	}

	public AdminLibraryFragment() 
	{}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_admin_library, container, false);

		this.activity      = getActivity();
		this.context       = getContext();
		
		this.db      	   = new LibraryDao(activity);
		
		librarySpinner     = (Spinner) rootView.findViewById(R.id.ddl_admin_library_id_library);
		typeSpinner        = (Spinner) rootView.findViewById(R.id.ddl_admin_library_id_type_library);
		
		db.open();

		typeCursor = db.getTypeLibraryCursor(true, "");

		// SimpleCursorAdapter maps the name_type_library column onto TV_Name_library, and like any
		// CursorAdapter it needs the cursor to carry an _id column.
		SimpleCursorAdapter TypeSpinnerCursorAdapter = new SimpleCursorAdapter(
				context,
				R.layout.lyt_library_item_spn,
				typeCursor,
				new String[] { "name_type_library" },
				new int[] {R.id.TV_Name_library} );
		TypeSpinnerCursorAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
		typeSpinner.setAdapter(TypeSpinnerCursorAdapter);
		
		libraryCursor = db.getLibraryCursor(true, "", -1);

		// This uses the same item layout and TextView as the type spinner, and only the source
		// column differs.
		SimpleCursorAdapter LibrarySpinnerCursorAdapter = new SimpleCursorAdapter(
				context,
				R.layout.lyt_library_item_spn,
				libraryCursor,
				new String[] { "name_library" },
				new int[] {R.id.TV_Name_library} );
		LibrarySpinnerCursorAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
		librarySpinner.setAdapter(LibrarySpinnerCursorAdapter);

		db.close();

		//Spinner Type Library
		this.typeSpinner.setOnItemSelectedListener(new LibraryTypeSpinnerListener(this));

		//Spinner bibliotheque
		this.librarySpinner.setOnItemSelectedListener(new LibrarySelectListener(this, rootView));

		Button maj  = (Button) rootView.findViewById(R.id.btn_admin_library_maj);
		Button add  = (Button) rootView.findViewById(R.id.btn_admin_library_add);

		//MAJ 
		maj.setOnClickListener(new LibraryUpdateListener(this, rootView));
		// Ajout
		add.setOnClickListener(new LibraryAddListener(this, rootView));
	
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		// The cursors close with the view because the adapters read from them for as long as the
		// spinners are shown. The null checks cover a view that never finished building.
		if (typeCursor != null) typeCursor.close();
		if (libraryCursor != null) libraryCursor.close();
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		if (db != null) db.close();
		super.onDestroy();
	}
}
