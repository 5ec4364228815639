/*
 * Creates group overlays and turns layout suppression on or off across platform versions.
 */
package transition;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

class ViewGroupUtils {
    /**
     * Shared by all callers; once it is false, legacy calls do nothing.
     */
    private static boolean sSuppressLayoutSupported = true;

    static GroupOverlayImpl createGroupOverlay(ViewGroup group) {
        return new GroupOverlayAdapter(group);
    }

    @SuppressLint("NewApi")
    private static void setSuppressLayoutLegacy(ViewGroup group, boolean suppress) {
        if (sSuppressLayoutSupported) {
            try {
                // Before API 29 this method may be missing at runtime; NoSuchMethodError switches
                // the flag off so it is not tried again.
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                sSuppressLayoutSupported = false;
            }

        }
    }

    static void setSuppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
        } else {
            setSuppressLayoutLegacy(group, suppress);
        }

    }
}
