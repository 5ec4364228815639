/*
 * Handles the email save button. It reopens the fragment's DAO and copies the six edited text
 * fields into the fragment's Setting objects. It writes each setting back by its id, closes the
 * DAO and finishes the hosting activity.
 */
package app.admin;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class EmailSaveListener implements View.OnClickListener {
    private final AdminEmailFragment fragment;
    private final View view;

    EmailSaveListener(AdminEmailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The fragment closed the DAO after loading, so it must be reopened before any update.
        fragment.dbHelper.open();
        String objet;
        String msg;
        // All six values are copied into the Setting objects first; the database writes follow as
        // a separate block.
        objet = AppUtils.getEditTextValueFromView(R.id.txt_objet_email_invoice, view);
        fragment.objetInvoiceSetting.setValue(objet);

        msg = AppUtils.getEditTextValueFromView(R.id.txt_message_email_invoice, view);
        fragment.messageInvoiceSetting.setValue(msg);

        objet = AppUtils.getEditTextValueFromView(R.id.txt_objet_email_devis, view);
        fragment.objetDevisSetting.setValue(objet);

        msg = AppUtils.getEditTextValueFromView(R.id.txt_message_email_devis, view);
        fragment.messageDevisSetting.setValue(msg);

        objet = AppUtils.getEditTextValueFromView(R.id.txt_objet_email_commande, view);
        fragment.objetCommandeSetting.setValue(objet);

        msg = AppUtils.getEditTextValueFromView(R.id.txt_message_email_commande, view);
        fragment.messageCommandeSetting.setValue(msg);

        // Each row is overwritten by the id it was loaded with, so no new setting rows are
        // created.
        fragment.dbHelper.updateParametrage(fragment.objetInvoiceSetting.getId(), fragment.objetInvoiceSetting);
        fragment.dbHelper.updateParametrage(fragment.messageInvoiceSetting.getId(), fragment.messageInvoiceSetting);
        fragment.dbHelper.updateParametrage(fragment.objetDevisSetting.getId(), fragment.objetDevisSetting);
        fragment.dbHelper.updateParametrage(fragment.messageDevisSetting.getId(), fragment.messageDevisSetting);
        fragment.dbHelper.updateParametrage(fragment.objetCommandeSetting.getId(), fragment.objetCommandeSetting);
        fragment.dbHelper.updateParametrage(fragment.messageCommandeSetting.getId(), fragment.messageCommandeSetting);

        fragment.dbHelper.close();
        // Leaves the screen after saving; the closed DAO is not used again here.
        fragment.activity.finish();
    }
}
