/*
 * Refreshes a movement list fragment as its filter text changes, by rerunning the fragment's
 * database search and pushing the result into its adapter; it works directly on the fragment's
 * package-visible fields.
 */
package movement;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class FilterTextWatcher implements TextWatcher {
    final MouvementListFragment fragment;

    FilterTextWatcher(MouvementListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query text is read back from the filter view, not taken from s, and the DAO is
        // opened for this one search and closed before the adapter gets the new list.
        this.fragment.dataHelper.open();
        this.fragment.mouvements = this.fragment.dataHelper.search(AppUtils.getEditTextValueFromView(R.id.txt_mvt_list_filtre_name, this.fragment.rootView), this.fragment.typeMouvementId, this.fragment.produitId);
        this.fragment.dataHelper.close();
        this.fragment.adapter.setListData(this.fragment.mouvements);
        this.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
