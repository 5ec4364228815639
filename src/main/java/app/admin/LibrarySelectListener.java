/*
 * When an entry is chosen in the library spinner, looks it up by its row id through the fragment's
 * DAO. The result is stored in the static AdminLibraryFragment.dbHelperShared, and its id and name
 * are shown in the edit fields. LibraryUpdateListener later renames that same object.
 */
package app.admin;

import android.view.View;
import android.widget.AdapterView;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class LibrarySelectListener implements AdapterView.OnItemSelectedListener {
    private final AdminLibraryFragment fragment;
    private final View view;

    LibrarySelectListener(AdminLibraryFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

        // Permet de sélectionner la ligne qui concerne la valeur sélectionnée.
        fragment.db.open();
        // Shared through a static field so LibraryUpdateListener edits exactly the entry selected
        // here.
        AdminLibraryFragment.dbHelperShared = fragment.db.getLibrary((int) id);
        if (null != AdminLibraryFragment.dbHelperShared) {

            AppUtils.setEditTextValueFromView(R.id.txt_admin_library_id_library, view, AdminLibraryFragment.dbHelperShared.getId() + "");
            AppUtils.setEditTextValueFromView(R.id.txt_admin_library_name_library, view, AdminLibraryFragment.dbHelperShared.getName());
        } else {
            // No entry matches this id, so both fields are cleared rather than left showing the
            // previous entry.
            AppUtils.setEditTextValueFromView(R.id.txt_admin_library_id_library, view, "");
            AppUtils.setEditTextValueFromView(R.id.txt_admin_library_name_library, view, "");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
