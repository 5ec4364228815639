/*
 * Enables or disables the owner fragment's two tax-rate spinners and two tax-name fields together,
 * following the checked state of the compound button it listens to.
 */
package app.admin;

import android.widget.CompoundButton;

class ToggleEnabledListener implements CompoundButton.OnCheckedChangeListener {

    final AdminDiversFragment owner;

    ToggleEnabledListener(AdminDiversFragment owner){
        this.owner=owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.tvaSpinner.setEnabled(isChecked);
        owner.tva2Spinner.setEnabled(isChecked);
        owner.taxNameEdit.setEnabled(isChecked);
        owner.taxName2Edit.setEnabled(isChecked);
    }
}
