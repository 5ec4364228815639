/*
 * Adapts a view group's overlay to the overlay interfaces, so callers can add and remove both
 * child views and drawables through one type.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class GroupOverlayAdapter implements GroupOverlayImpl {
    private final ViewGroupOverlay overlay;

    GroupOverlayAdapter(ViewGroup group) {
        // The overlay is fetched once here and reused by every later call.
        this.overlay = group.getOverlay();
    }

    @Override
    public void addView(View view) {
        this.overlay.add(view);
    }

    @Override
    public void addDrawable(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public void removeView(View view) {
        this.overlay.remove(view);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        this.overlay.remove(drawable);
    }
}
