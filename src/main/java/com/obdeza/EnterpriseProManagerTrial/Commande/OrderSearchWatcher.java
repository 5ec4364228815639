/*
 * Refreshes the customer spinner of CommandeNew after each edit of the name filter field. It
 * replaces the shared cursor with a filtered one, attaches a new adapter built on it, and only
 * then closes the previous cursor.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SimpleCursorAdapter;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class OrderSearchWatcher implements TextWatcher{
    final CommandeNew commandeNew;

    OrderSearchWatcher(CommandeNew commandeNew) {
        this.commandeNew = commandeNew;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void afterTextChanged(Editable s) {
        //Refresh List !
        commandeNew.customerDao.open();
        // The previous cursor is kept so it can be closed after the spinner is bound to the new
        // one, never while it is still being displayed.
        Cursor oldCursor = commandeNew.c;
        commandeNew.c = commandeNew.customerDao.getCustomerCursor(false, commandeNew.getString(R.string.str_Tous), commandeNew.idTypeCustomer, AppUtils.getEditTextValue(R.id.txt_commande_new_filtre_name, commandeNew.activity));
        commandeNew.spinnerAdapterCustomer = new SimpleCursorAdapter(commandeNew.activity, R.layout.lyt_customer_item_spn, commandeNew.c, new String[]{"name_customer", "adresse_customer"}, new int[]{R.id.TV_Nom, R.id.TV_Adresse});
        commandeNew.spinnerAdapterCustomer.setDropDownViewResource(R.layout.lyt_customer_item_spn);
        commandeNew.customer.setAdapter(commandeNew.spinnerAdapterCustomer);
        // Closing is skipped when the DAO returned the same cursor object, or when that cursor is
        // already closed.
        if (oldCursor != null && oldCursor != commandeNew.c && !oldCursor.isClosed()) {
            oldCursor.close();
        }
        commandeNew.customerDao.close();
    }
}
