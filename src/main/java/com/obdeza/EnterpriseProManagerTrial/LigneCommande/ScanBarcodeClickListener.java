package com.obdeza.EnterpriseProManagerTrial.LigneCommande;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

/**
 * Starts an external barcode scanner in QR code mode. The result comes back to the screen's
 * onActivityResult with request code 0.
 */
class ScanBarcodeClickListener implements View.OnClickListener {
    final LigneCommandeNew screen;

    ScanBarcodeClickListener(LigneCommandeNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        //on premier lieu on de mande a android d'intercepter l'intent
        try{
            //onDemande à android d'intercepter l'intent via son nom
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            //on récupère le résultat de l'interception dans la méthode onActivityResult
            // If no installed app handles this action, startActivityForResult throws
            // ActivityNotFoundException. The catch then offers to install a scanner instead.
            screen.startActivityForResult(intent, 0);
        }catch (Exception ex){

            AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity,
                    R.style.AlertDialogCustomStyle);
            builder.setMessage(R.string.App_Zxing_no_installed);
            builder.setTitle(R.string.Barcode_Scanner);
            builder.setIcon(screen.activity.getResources().getDrawable(R.drawable.dialog_erreur));
            builder.setPositiveButton(screen.getString(R.string.Installer),
                    new InstallClickListener(this));

            builder.setNegativeButton(screen.getString(R.string.Cancel),
                    new ZxingCancelListener(this));

            builder.show();
        }

    }
}
