/*
 * Minimal overlay contract for adding and removing drawables.
 */
package transition;

import android.graphics.drawable.Drawable;

interface OverlayImpl {
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);
}
