/*
 * Handles the Install button of the missing-scanner dialog built by ScanBarcodeListener. It
 * reaches the hosting stock fragment through that listener's fragment field, then either opens the
 * scanner's store page or reports that there is no connection.
 */
package product;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class InstallScannerListener implements DialogInterface.OnClickListener {
    final ScanBarcodeListener scanListener;
    InstallScannerListener(ScanBarcodeListener scanListener){
        this.scanListener = scanListener;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Connectivity is checked first because the store page needs the network; when offline, an
        // error dialog replaces the launch.
        if(AppUtils.isNetworkConnected(scanListener.fragment.activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android"));
            scanListener.fragment.startActivity(intent);
        }else{
            AppUtils.showDialog(scanListener.fragment.activity,
                    scanListener.fragment.getString(R.string.pas_connexion_internet), MessageType.ERROR);
        }
    }
}
