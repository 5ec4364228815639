package app.admin;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

/**
 * Saves the settings screen. Every field is copied into its setting object and each one is written
 * to the database. Settings are then reloaded and the activity closes.
 */
class SaveSettingsListener implements View.OnClickListener
{

    final   AdminDiversFragment fragment;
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


        // All values are copied into the setting objects first and written afterwards; the
        // database stays open across both steps.
        fragment.deviseSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_monnaie,       rootView));
        fragment.precisionSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_precision,  rootView));
        // Logo and stamp come from paths kept on the fragment, not from a text field.
        fragment.logoSetting.setValue(fragment.logoPath);
        fragment.stampSetting.setValue(fragment.stampPath);
        fragment.nameTaxSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_name_tax,     rootView));
        fragment.nameTax2Setting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_name_tax2,   rootView));
        // When the taxable box is unchecked, both tax ids are stored as "0" whatever the spinners
        // show. Otherwise the selected row id is stored as text, for example "3".
        fragment.idTaxSetting.setValue((fragment.taxableCheckBox.isChecked()) ? "" + (int)fragment.tvaSpinner.getSelectedItemId() : "0");
        fragment.idTax2Setting.setValue((fragment.taxableCheckBox.isChecked()) ? "" + (int)fragment.tva2Spinner.getSelectedItemId() : "0");
        fragment.footerOrderSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_footer_commande, rootView));
        fragment.footerInvoiceSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_footer_invoice, rootView));
        // Flags are stored as "1" or "0".
        fragment.isTaxableSetting.setValue((fragment.taxableCheckBox.isChecked()) ? "1" : "0");
        // Spinner choices are saved as the selected row id cast to int, not as the list position.
        fragment.paymentModeSetting.setValue("" + (int)fragment.paymentSpinner.getSelectedItemId());
        fragment.paymentTermsSetting.setValue("" + (int)fragment.paymentTermsSpinner.getSelectedItemId());
        fragment.isRightDeviseSetting.setValue((fragment.rightDeviseCheckBox.isChecked()) ? "1" : "0");

        fragment.footerPdfSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_footer_pdf, rootView));
        fragment.sizeFontPdfSetting.setValue(AppUtils.getEditTextValueFromView(R.id.txt_admin_divers_size_font_pdf, rootView));
        fragment.formatDateSetting.setValue("" + (int)fragment.formatDateSpinner.getSelectedItemId());


        // Each setting is written under its own name, and the settings are reloaded only after the
        // database is closed.
        fragment.dbHelper.updateSetting(fragment.deviseSetting.getName(),        fragment.deviseSetting);
        fragment.dbHelper.updateSetting(fragment.precisionSetting.getName(),     fragment.precisionSetting);
        fragment.dbHelper.updateSetting(fragment.logoSetting.getName(),          fragment.logoSetting);
        fragment.dbHelper.updateSetting(fragment.stampSetting.getName(),          fragment.stampSetting);
        fragment.dbHelper.updateSetting(fragment.nameTaxSetting.getName(),       fragment.nameTaxSetting);
        fragment.dbHelper.updateSetting(fragment.nameTax2Setting.getName(),      fragment.nameTax2Setting);
        fragment.dbHelper.updateSetting(fragment.idTaxSetting.getName(),         fragment.idTaxSetting);
        fragment.dbHelper.updateSetting(fragment.idTax2Setting.getName(),        fragment.idTax2Setting);
        fragment.dbHelper.updateSetting(fragment.footerOrderSetting.getName(),   fragment.footerOrderSetting);
        fragment.dbHelper.updateSetting(fragment.footerInvoiceSetting.getName(), fragment.footerInvoiceSetting);
        fragment.dbHelper.updateSetting(fragment.isTaxableSetting.getName(),     fragment.isTaxableSetting);
        fragment.dbHelper.updateSetting(fragment.paymentModeSetting.getName(),   fragment.paymentModeSetting);
        fragment.dbHelper.updateSetting(fragment.paymentTermsSetting.getName(),  fragment.paymentTermsSetting);
        fragment.dbHelper.updateSetting(fragment.isRightDeviseSetting.getName(), fragment.isRightDeviseSetting);

        fragment.dbHelper.updateSetting(fragment.footerPdfSetting.getName(), fragment.footerPdfSetting);
        fragment.dbHelper.updateSetting(fragment.sizeFontPdfSetting.getName(), fragment.sizeFontPdfSetting);
        fragment.dbHelper.updateSetting(fragment.formatDateSetting.getName(), fragment.formatDateSetting);


        // Fermeture de la base
        fragment.dbHelper.close();


        // Rechargement des infos de paramètrage
        AppUtils.loadSettings(fragment.context, null);

        // Fermeture de l'activité associée
        fragment.activity.finish();


    }

}
