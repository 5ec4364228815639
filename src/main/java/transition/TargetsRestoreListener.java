/*
 * Listener that, when the transition it is attached to starts, strips the recorded views from each
 * of up to three sub-transitions, then detaches itself when that transition ends.
 */
package transition;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import java.util.ArrayList;

class TargetsRestoreListener extends TransitionListenerAdapter {
    final TransitionImpl impl;
    final Object exitTransition;
    final ArrayList exitViews;
    final Object enterTransition;
    final ArrayList enterViews;
    final Object sharedTransition;
    final ArrayList sharedViews;

    TargetsRestoreListener(TransitionImpl impl, Object exitTransition, ArrayList exitViews, Object enterTransition, ArrayList enterViews, Object sharedTransition, ArrayList sharedViews) {
        this.impl = impl;
        this.exitTransition = exitTransition;
        this.exitViews = exitViews;
        this.enterTransition = enterTransition;
        this.enterViews = enterViews;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        // Passing null as the new targets makes replaceTargets only remove the views; a
        // sub-transition changes only when its targets exactly match its recorded list.
        if (this.exitTransition != null) {
            this.impl.replaceTargets(this.exitTransition, this.exitViews, (ArrayList)null);
        }
        if (this.enterTransition != null) {
            this.impl.replaceTargets(this.enterTransition, this.enterViews, (ArrayList)null);
        }
        if (this.sharedTransition != null) {
            this.impl.replaceTargets(this.sharedTransition, this.sharedViews, (ArrayList)null);
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing itself keeps this listener from acting on any later run of the same transition.
        transition.removeListener(this);
    }
}
