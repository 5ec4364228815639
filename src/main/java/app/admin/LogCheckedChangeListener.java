/*
 * Persists the logging switch. It stores "1" or "0" in the fragment's IS_LOG entry, copies the
 * state into AppUtils.logEnabled and writes a log line with the new state. Turning logging on also
 * appends version details, order counts and the full settings list.
 */
package app.admin;

import android.widget.CompoundButton;

import app.util.AppUtils;

class LogCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final AdminLogFragment owner;

    LogCheckedChangeListener(AdminLogFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {			
        // If no IS_LOG entry was loaded, the toggle changes nothing, not even the global flag.
        if (this.owner.logEntry != null)
        {
            String logMessage = "";
            this.owner.db.open();
            this.owner.logEntry.setValue(isChecked ? "1" : "0");
            AppUtils.logEnabled = isChecked;
            this.owner.db.updateParametrage(this.owner.logEntry.getId(), this.owner.logEntry);
            logMessage = "Etat Log:" + isChecked;
            if (isChecked)
            {
                //stats
                logMessage = logMessage + "\n" + "VERSION_NAME:" + AppUtils.versionName;
                logMessage = logMessage + "\n" + "VERSION_BDD:9";
                logMessage = logMessage + "\n" + "DATA:" + this.owner.getLogData();
                logMessage = logMessage + "\n" + this.owner.db.listParametrages();
            }

            AppUtils.addLog(logMessage, null);
            this.owner.db.close();
        }
    }
}
