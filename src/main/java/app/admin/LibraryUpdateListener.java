/*
 * Renames the library entry that LibrarySelectListener stored in
 * AdminLibraryFragment.dbHelperShared. A loaded entry, a library selection and a type selection
 * (ids other than 0) and a non-empty name are required, and AppUtils.isValidLibraryValue must
 * accept the name. The listener then updates the row by its id, reloads the label cache for taxes
 * and requeries the library spinner.
 */
package app.admin;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.LibraryType;
import app.util.MessageType;

class LibraryUpdateListener implements View.OnClickListener {
    private final AdminLibraryFragment fragment;
    private final View view;

    LibraryUpdateListener(AdminLibraryFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Item id 0 in either spinner means no real choice, so the update is refused with the
        // "type and value required" message.
        if (AdminLibraryFragment.dbHelperShared != null && (int) fragment.librarySpinner.getSelectedItemId() != 0 && (int) fragment.typeSpinner.getSelectedItemId() != 0) {
            String saisie = AppUtils.getEditTextValueFromView(R.id.txt_admin_library_name_library, view) + "";
            if (!saisie.equals("")) {
                fragment.db.open();
                // Validation is given the existing entry, so it can judge the new name against
                // that entry's type.
                if (AppUtils.isValidLibraryValue(AdminLibraryFragment.dbHelperShared, saisie)) {
                // The shared object is changed in place and then written back under its existing
                // id.
                AdminLibraryFragment.dbHelperShared.setName(saisie);
                fragment.db.updateLibrary(AdminLibraryFragment.dbHelperShared.getId(), AdminLibraryFragment.dbHelperShared);
                    // A renamed tax changes the labels held in AppUtils.labelCache, so it is
                    // rebuilt.
                    if (AdminLibraryFragment.dbHelperShared.getTypeId() == LibraryType.TAX.getValue()) {
                        AppUtils.labelCache = AppUtils.loadLabelCache(fragment.activity);
                    }

                AppUtils.showDialog(fragment.activity, fragment.getString(R.string.library_updated), MessageType.INFO);
                // The new cursor goes into the spinner before the old one is closed, so the
                // spinner is never bound to a closed cursor.
                Cursor previousCursor = fragment.libraryCursor;
                fragment.libraryCursor = fragment.db.getLibraryCursor(true, "", fragment.selectedIndex);
                String[] from = new String[]{"name_library"};
                int[] to = new int[]{R.id.TV_Name_library};
                SimpleCursorAdapter adapterLibrary = new SimpleCursorAdapter(fragment.context, R.layout.lyt_library_item_spn, fragment.libraryCursor, from, to);
                adapterLibrary.setDropDownViewResource(R.layout.lyt_library_item_spn);
                fragment.librarySpinner.setAdapter(adapterLibrary);
                if (previousCursor != null) {
                    previousCursor.close();
                }

                fragment.db.close();
                } else {
                    fragment.db.close();
                    AppUtils.showDialog(fragment.activity, fragment.getString(R.string.ValuelibraryInvalide), MessageType.ERROR);
                }
            } else {
                // Reached before the DAO is opened, so there is nothing to close here.
                AppUtils.showDialog(fragment.activity, fragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
            }
        } else {
            AppUtils.showDialog(fragment.activity, fragment.getString(R.string.Type_value_obligatoire), MessageType.ERROR);
        }
    }
}
