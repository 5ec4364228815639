/*
 * Reacts to a change of library type. It records the chosen type id in fragment.selectedIndex and
 * requeries that type's entries into a new adapter for the library spinner. LibraryAddListener and
 * LibraryUpdateListener requery with the same selectedIndex after they change data.
 */
package app.admin;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

class LibraryTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final AdminLibraryFragment fragment;

    LibraryTypeSpinnerListener(AdminLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // Id 0 is the "no type" row; picking it keeps the current list and selectedIndex.
        if (id != 0) {
            fragment.selectedIndex = (int) id;
            fragment.db.open();
            Cursor previousCursor = fragment.libraryCursor;
            fragment.libraryCursor = fragment.db.getLibraryCursor(true, "", (int) id);
            String[] from = new String[]{"name_library"};
            int[] to = new int[]{R.id.TV_Name_library};
            SimpleCursorAdapter adapterLibrary = new SimpleCursorAdapter(fragment.context, R.layout.lyt_library_item_spn, fragment.libraryCursor, from, to);
            adapterLibrary.setDropDownViewResource(R.layout.lyt_library_item_spn);
            fragment.librarySpinner.setAdapter(adapterLibrary);
            // The old cursor is closed only after the spinner switches adapters, and only if it is
            // a different object.
            if (previousCursor != null && previousCursor != fragment.libraryCursor) {
                previousCursor.close();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
