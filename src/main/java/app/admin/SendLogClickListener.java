/*
 * Offers the log file for sending by email through the system chooser, with a subject built from a
 * string resource plus the app version. Three cases show a dialog instead: no log file, no network
 * connection, or any exception while building or launching the intent.
 */
package app.admin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.io.File;

class SendLogClickListener implements View.OnClickListener
{
    final AdminLogFragment owner;

    SendLogClickListener(AdminLogFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) 
    {
        File file = new File(AppUtils.logDir + AppUtils.logFileName);

        if (file.exists())
        {
            try
            {
                if (AppUtils.isNetworkConnected(owner.activity)) 
                {
                    String objet       = owner.getString(R.string.objet_email_log) + " " + AppUtils.versionName;
                    String message      = owner.getString(R.string.message_email_log);

                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                    // FileProvider.getUriForFile throws IllegalArgumentException if the authority
                    // matches no declared provider or if the file lies outside its configured
                    // paths. That exception lands in the catch below.
                    Uri contentUri = FileProvider.getUriForFile(owner.activity, "com.obdeza.EnterpriseProManagerTrial", file);

                    // The grant flags let the app that receives the intent open the content URI.
                    emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.setDataAndType(contentUri, owner.context.getContentResolver().getType(contentUri));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // setType clears the data URI set just above, so the attachment reaches the
                    // mail app through EXTRA_STREAM alone.
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, objet);
                    // EXTRA_EMAIL takes a String array of recipients; here it holds the single
                    // address from the email_administrateur resource.
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { owner.getString(R.string.email_administrateur)});
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

                    owner.startActivity(Intent.createChooser(emailIntent, owner.getString(R.string.envoi_log)));
                }
                else 
                {
                    AppUtils.showDialog(owner.activity, owner.getString(R.string.pas_connexion_internet), MessageType.ERROR);		
                }
            }
            catch (Exception e)
            {
                AppUtils.addLog("AdminLogFragment:btn_log_envoyer:",e);
                AppUtils.showDialog(owner.activity, owner.getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
        }
        else 
        {
            AppUtils.showDialog(owner.activity, owner.getString(R.string.log_inexistant), MessageType.ERROR);				
        }
    }
}
