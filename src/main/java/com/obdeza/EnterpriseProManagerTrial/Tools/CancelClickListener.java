/*
 * Dialog button handler that finishes the FileBrowser's activity when pressed, so answering No to
 * the import closes the browser.
 */
package com.obdeza.EnterpriseProManagerTrial.Tools;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FileBrowser browser;

    CancelClickListener(FileBrowser fileBrowser) {
        browser = fileBrowser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.activity.finish();
    }
}
