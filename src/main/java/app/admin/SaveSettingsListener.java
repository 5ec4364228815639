/*
 * Saves the miscellaneous settings form. On click it opens the fragment's dbHelper and copies each
 * edit field, checkbox, spinner and stored path into the matching setting object the fragment
 * holds. It then writes each object back by its id, closes the database, reloads the settings
 * through AppUtils.loadSettings, and finishes the activity. The setting objects must already have
 * been loaded by the fragment, because their ids select the rows that get updated.
 */
package app.admin;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

/**
 * Has no state beyond the two references; everything it changes lives in the fragment or in the
 * database.
 */
class SaveSettingsListener implements View.OnClickListener
{

    final   AdminDiversFragment fragment;
    /**
     * The form the edit fields are read from, which can differ from the clicked view v.
     */
    final   View                rootView;


    /*****************************************************************/
    SaveSettingsListener(AdminDiversFragment fragment, View rootView)
    {
        this.fragment       = fragment;
        this.rootView       = rootView;

    }


    @Override
    public void onClick(View v)
    {

        // Ouverture de la base
        fragment.dbHelper.open();


        // Text fields are stored as the raw text of the views, with no parsing here, including
        // precision and PDF font size.
        fragment.deviseSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_monnaie,       rootView));
        fragment.precisionSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_precision,  rootView));
        // The logo and stamp paths come from the fragment's logoPath and stampPath fields, not
        // from any view in the form.
        fragment.logoSetting.setValue(fragment.logoPath);
        fragment.stampSetting.setValue(fragment.stampPath);
        fragment.nameTaxSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_name_tax,     rootView));
        fragment.nameTax2Setting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_name_tax2,   rootView));
        // With taxable unchecked, both tax ids are stored as 0 whatever the spinners show. With it
        // checked, the selected row id is stored, so row id 3 becomes "3".
        fragment.idTaxSetting.setValue((fragment.taxableCheckBox.isChecked()) ? "" + (int)fragment.tvaSpinner.getSelectedItemId() : "0");
        fragment.idTax2Setting.setValue((fragment.taxableCheckBox.isChecked()) ? "" + (int)fragment.tva2Spinner.getSelectedItemId() : "0");
        fragment.footerOrderSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_footer_commande, rootView));
        fragment.footerInvoiceSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_footer_invoice, rootView));
        // Each checkbox is stored as "1" when checked and "0" otherwise.
        fragment.isTaxableSetting.setValue((fragment.taxableCheckBox.isChecked()) ? "1" : "0");
        // Payment mode and payment terms keep the selected cursor row id, unlike the date format,
        // which keeps the list position.
        fragment.paymentModeSetting.setValue("" + (int)fragment.paymentSpinner.getSelectedItemId());
        fragment.paymentTermsSetting.setValue("" + (int)fragment.paymentTermsSpinner.getSelectedItemId());
        fragment.isRightDeviseSetting.setValue((fragment.rightDeviseCheckBox.isChecked()) ? "1" : "0");

        fragment.footerPdfSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_footer_pdf, rootView));
        fragment.sizeFontPdfSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_size_font_pdf, rootView));
        // The date format is stored by list position, 1 for FR and 2 for EN, whatever the row ids.
        fragment.formatDateSetting.setValue("" + (fragment.formatDateSpinner.getSelectedItemPosition() + 1));


        // Each setting is written by the id it was loaded with, and the settings are reloaded only
        // after the database is closed.
        fragment.dbHelper.updateParametrage(fragment.deviseSetting.getId(),        fragment.deviseSetting);
        // All seventeen updates run while the database opened at the start of onClick is still
        // open, one row per setting.
        fragment.dbHelper.updateParametrage(fragment.precisionSetting.getId(),     fragment.precisionSetting);
        fragment.dbHelper.updateParametrage(fragment.logoSetting.getId(),          fragment.logoSetting);
        fragment.dbHelper.updateParametrage(fragment.stampSetting.getId(),          fragment.stampSetting);
        fragment.dbHelper.updateParametrage(fragment.nameTaxSetting.getId(),       fragment.nameTaxSetting);
        fragment.dbHelper.updateParametrage(fragment.nameTax2Setting.getId(),      fragment.nameTax2Setting);
        fragment.dbHelper.updateParametrage(fragment.idTaxSetting.getId(),         fragment.idTaxSetting);
        fragment.dbHelper.updateParametrage(fragment.idTax2Setting.getId(),        fragment.idTax2Setting);
        fragment.dbHelper.updateParametrage(fragment.footerOrderSetting.getId(),   fragment.footerOrderSetting);
        fragment.dbHelper.updateParametrage(fragment.footerInvoiceSetting.getId(), fragment.footerInvoiceSetting);
        fragment.dbHelper.updateParametrage(fragment.isTaxableSetting.getId(),     fragment.isTaxableSetting);
        fragment.dbHelper.updateParametrage(fragment.paymentModeSetting.getId(),   fragment.paymentModeSetting);
        fragment.dbHelper.updateParametrage(fragment.paymentTermsSetting.getId(),  fragment.paymentTermsSetting);
        fragment.dbHelper.updateParametrage(fragment.isRightDeviseSetting.getId(), fragment.isRightDeviseSetting);

        fragment.dbHelper.updateParametrage(fragment.footerPdfSetting.getId(), fragment.footerPdfSetting);
        fragment.dbHelper.updateParametrage(fragment.sizeFontPdfSetting.getId(), fragment.sizeFontPdfSetting);
        fragment.dbHelper.updateParametrage(fragment.formatDateSetting.getId(), fragment.formatDateSetting);


        // Fermeture de la base
        fragment.dbHelper.close();


        // Rechargement des infos de paramètrage
        AppUtils.loadSettings(fragment.context, null);

        // Fermeture de l'activité associée
        fragment.activity.finish();


    }

}
