/*
 * Callable given to result dialogs; calling it finishes the owning FileBrowser activity and
 * returns null.
 */
package com.obdeza.EnterpriseProManagerTrial.Tools;

import java.util.concurrent.Callable;

class FinishActivityCallable implements Callable {
    final FileBrowser browser;

    FinishActivityCallable(FileBrowser fileBrowser) {
        browser = fileBrowser;
    }

    @Override
    public Void call() {
        browser.activity.finish();
        return null;
    }
}
