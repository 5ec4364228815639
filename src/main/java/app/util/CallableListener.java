/*
 * Runs the callable when the dialog button is clicked, ignoring which button it was and the
 * callable's result; an exception it throws is logged and not rethrown.
 */
package app.util;

import android.content.DialogInterface;

import java.util.concurrent.Callable;

/**
 * Dialog button that runs the callable handed to AppUtils.showDialogWithCallback.
 */
class CallableListener implements DialogInterface.OnClickListener {
    final Callable callable;

    CallableListener(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            callable.call();
        } catch (Exception e) {
            AppUtils.addLog("CallableListener:onClick:", e);
        }
    }
}
