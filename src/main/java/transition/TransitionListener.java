package transition;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

/**
 * A transition listener that takes its targets off when the transition starts (restoreTargets)
 * and lets go of the transition when it ends (accept).
 */
abstract class TransitionListener extends TransitionListenerAdapter {

    public abstract void restoreTargets(Transition transition);

    public abstract void accept(Transition transition);

    @Override
    public void onTransitionStart(Transition transition) {
        restoreTargets(transition);
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        accept(transition);
    }
}
