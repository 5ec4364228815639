/*
 * Deletes the log file on click. When logging is enabled, it then writes a fresh header of version
 * name, database version and current settings through AppUtils.addLog. A toast confirms the log is
 * empty unless an exception occurred; in that case the error is logged and a dialog is shown
 * instead.
 */
package app.admin;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.MessageType;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.io.File;

class ClearLogClickListener implements View.OnClickListener
{
    final AdminLogFragment owner;

    ClearLogClickListener(AdminLogFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) 
    {
        boolean gestion = true;
        File file = new File(AppUtils.logDir + AppUtils.logFileName);

        // If the file is absent, the delete is skipped, but the confirmation toast still appears
        // because gestion stays true.
        if (file.exists())
        {
            try
            {
                file.delete();
                if (AppUtils.logEnabled)
                {
                    String logMessage = "";
                    owner.db.open();

                    //stats
                    logMessage = logMessage + "\n" + "VERSION_NAME:" + AppUtils.versionName;
                    logMessage = logMessage + "\n" + "VERSION_BDD:9";
                    logMessage = logMessage + "\n" + owner.db.listParametrages();

                    owner.db.close();

                    AppUtils.addLog(logMessage, null);
                }
            }
            catch (Exception e)
            {
                gestion = false;
                AppUtils.addLog("AdminLogFragment:btn_vider_log:",e);
                AppUtils.showDialog(owner.activity, owner.getString(R.string.erreur_inattendue), MessageType.ERROR);	
            }
        }

        if (gestion)
        {
            Toast toast = Toast.makeText(owner.activity, owner.getString(R.string.Log_vide), Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
