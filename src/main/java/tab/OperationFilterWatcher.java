/*
 * Re-reads the operations list on each edit of the filter text by calling the fragment's
 * loadOperations. That method reads the filter from the view itself, so nothing here is passed
 * along.
 */
package tab;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-reads the operations list after every edit of its filter field.
 */
class OperationFilterWatcher implements TextWatcher {
    final TabContentFragment fragment;

    OperationFilterWatcher(TabContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.loadOperations();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
