/*
 * Checks each permission with ContextCompat and passes only the missing ones to
 * ActivityCompat.requestPermissions under REQUEST_CODE; the user's answer goes to the activity's
 * onRequestPermissionsResult, not to this class.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks the user, in one system prompt, for those of the given permissions that are not granted yet.
 */
public class PermissionRequester {
    static final int REQUEST_CODE = 100;
    final Activity activity;
    final Context context;
    final String[] permissions;

    public PermissionRequester(Activity activity, Context context, String[] permissions) {
        this.activity = activity;
        this.context = context;
        this.permissions = permissions;
    }

    public void request() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no prompt is shown and no result callback
        // arrives, so a caller cannot wait on that callback to continue.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
