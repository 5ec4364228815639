/*
 * Extends the drawable overlay contract with adding and removing whole views.
 */
package transition;

import android.view.View;

interface GroupOverlayImpl extends OverlayImpl {
    void addView(View view);

    void removeView(View view);
}
