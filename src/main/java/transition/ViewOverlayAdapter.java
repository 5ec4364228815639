/*
 * Adapts a single view's overlay to the drawable-only overlay interface; unlike the group adapter,
 * it cannot host views.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

class ViewOverlayAdapter implements OverlayImpl {
    private final ViewOverlay overlay;

    ViewOverlayAdapter(View view) {
        // Fetched once and reused by both methods.
        this.overlay = view.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        this.overlay.remove(drawable);
    }
}
