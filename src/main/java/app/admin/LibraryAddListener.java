/*
 * Adds a new library entry of the type chosen in typeSpinner. The name must be non-empty, a real
 * type (id other than 0) must be selected, no entry of that type may already have the name, and
 * AppUtils.isValidLibraryValue must accept it. After an insert, tax entries reload the shared
 * label cache. The library spinner is then requeried for fragment.selectedIndex, the type last
 * recorded by LibraryTypeSpinnerListener.
 */
package app.admin;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.model.Library;
import app.util.AppUtils;
import app.util.LibraryType;
import app.util.MessageType;

class LibraryAddListener implements View.OnClickListener {
    private final AdminLibraryFragment fragment;
    private final View view;

    LibraryAddListener(AdminLibraryFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The + "" turns a null field value into "null", so the empty check only catches a truly
        // empty field.
        String saisie = AppUtils.getEditTextValueFromView(R.id.txt_admin_library_name_library, view) + "";
        // Item id 0 is treated as "no type chosen", so nothing is added without a type.
        if (!saisie.equals("") && (int) fragment.typeSpinner.getSelectedItemId() != 0) {
            fragment.db.open();
            // A null lookup means no entry of this type has the name yet; a match reports that the
            // entry exists.
            if (fragment.db.findLibrary((int) fragment.typeSpinner.getSelectedItemId(), saisie) == null) {
                Library library = new Library();
                library.setName(saisie);
                library.setTypeId((int) fragment.typeSpinner.getSelectedItemId());
                if (AppUtils.isValidLibraryValue(library, saisie)) {
                fragment.db.insertLibrary(library);
                    // Tax entries feed AppUtils.labelCache, so it is rebuilt right after a tax is
                    // inserted.
                    if (library.getTypeId() == LibraryType.TAX.getValue()) {
                        AppUtils.labelCache = AppUtils.loadLabelCache(fragment.activity);
                    }

                AppUtils.showDialog(fragment.activity, fragment.getString(R.string.library_added), MessageType.INFO);
                // The old cursor is closed only after the spinner has its new adapter, so the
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
                    // Each branch that opened the DAO closes it; the empty-input branch below
                    // never opens it.
                    fragment.db.close();
                    AppUtils.showDialog(fragment.activity, fragment.getString(R.string.ValuelibraryInvalide), MessageType.ERROR);
                }
            } else {
                fragment.db.close();
                AppUtils.showDialog(fragment.activity, fragment.getString(R.string.Library_exist), MessageType.ERROR);
            }

        } else {
            AppUtils.showDialog(fragment.activity, fragment.getString(R.string.Champs_obligatoires), MessageType.ERROR);
        }
    }
}
