/*
 * Starts an external barcode scanner through its SCAN intent action from the stock fragment, whose
 * onActivityResult receives the code under request code 0. When the launch throws, for instance
 * because no app handles the action, it shows a dialog whose install and cancel buttons go to
 * InstallScannerListener and CancelScanListener.
 */
package product;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

class ScanBarcodeListener implements View.OnClickListener {

    final ProductStockFicheFragment fragment;
    ScanBarcodeListener(ProductStockFicheFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        try {
            Intent scanIntent = new Intent("com.google.zxing.client.android.SCAN");
            // The scanner is started from the fragment rather than the activity, so the result
            // comes back to the fragment's onActivityResult.
            fragment.startActivityForResult(scanIntent, 0);
        }
        catch (Exception ex) {
            //Dialog bouite d'alerte demander a l'utilisateur d'installer l'application Zxing
            AlertDialog.Builder messageScan = new AlertDialog.Builder(fragment.activity, R.style.AlertDialogCustomStyle);
            messageScan.setMessage(R.string.App_Zxing_no_installed);
            messageScan.setTitle(R.string.Barcode_Scanner);
            messageScan.setIcon(fragment.activity.getResources().getDrawable(R.drawable.dialog_erreur));
            messageScan.setPositiveButton(fragment.getString(R.string.Installer),
                    new InstallScannerListener(this));
            messageScan.setNegativeButton(fragment.getString(R.string.Cancel),
                    new CancelScanListener(this));
            messageScan.show();
        }
    }
}
