package transition;

import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import java.util.ArrayList;

/**
 * Hides the fragment view when the transition ends, and shows again the views that left with it.
 */
class HideViewOnEndListener extends TransitionListenerAdapter {
    private final View fragmentView;
    private final ArrayList exitingViews;

    HideViewOnEndListener(TransitionImpl impl, View fragmentView, ArrayList exitingViews) {
        this.fragmentView = fragmentView;
        this.exitingViews = exitingViews;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        transition.removeListener(this);
        fragmentView.setVisibility(View.GONE);
        for (int i = 0; i < exitingViews.size(); i++) {
            ((View) exitingViews.get(i)).setVisibility(View.VISIBLE);
        }
    }
}
