/*
 * Dialog choice handler that sets pickTarget to 1 on owner.owner and opens a system chooser for
 * apps that can return image content, with request code 1 for the result.
 */
package app.admin;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdeza.EnterpriseProManagerTrial.R;

// Nous prévoyons l'ouverture de la galerie d'images
class PickImageListener implements DialogInterface.OnClickListener
{

    final   CustomerImageOptionsListener owner;


    PickImageListener(CustomerImageOptionsListener owner)
    {
        this.owner      = owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.owner.pickTarget  = 1;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        owner.owner.startActivityForResult(Intent.createChooser(intent, owner.owner.getString(R.string.select_picture)), 1);
    }

}
