package transition;

import android.graphics.Rect;

import androidx.transition.Transition;

/**
 * The epicenter taken from a view's screen bounds when it was set.
 */
class ViewBoundsEpicenterCallback extends Transition.EpicenterCallback {
    private final Rect epicenter;

    ViewBoundsEpicenterCallback(TransitionImpl impl, Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenter;
    }
}
