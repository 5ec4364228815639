package transition;

import android.graphics.Rect;

import androidx.transition.Transition;

/**
 * The epicenter given as a rectangle; a null or empty one means no epicenter.
 */
class RectEpicenterCallback extends Transition.EpicenterCallback {
    private final Rect epicenter;

    RectEpicenterCallback(TransitionImpl impl, Rect epicenter) {
        this.epicenter = epicenter;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenter == null || epicenter.isEmpty() ? null : epicenter;
    }
}
