package transition;

import android.view.View;

/**
 * Reads and writes a view's transition alpha.
 */
class ViewUtils {
    static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    static void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }
}
