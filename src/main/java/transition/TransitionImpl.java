/*
 * Supplies fragment transitions through androidx Transition and TransitionSet objects: wrapping,
 * cloning and merging transitions, and assigning, swapping and removing their view targets. Target
 * changes recurse through sets down to leaf transitions. A leaf only gains or loses view targets
 * when it has no targets by id, name or type. scheduleRemoveTargets and scheduleHideFragmentView
 * attach listeners to a transition, so their work happens during its run rather than at call time.
 */
package transition;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransitionImpl;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the fragment framework's untyped transition calls to androidx.transition's Transition classes.
 * Each Object argument is cast to Transition or TransitionSet, so any other type throws
 * ClassCastException.
 */
@SuppressLint("RestrictedApi")
public class TransitionImpl extends FragmentTransitionImpl {

    /**
     * Returns true when any of the id, name or type target lists is non-empty; callers skip such
     * transitions when adding or replacing view targets.
     */
    private static boolean hasEmptyTargets(Transition transition) {
        return !isNullOrEmpty(transition.getTargetIds())
                || !isNullOrEmpty(transition.getTargetNames())
                || !isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public void swapSharedElementTargets(Object container, ArrayList transitions, ArrayList targets) {
        // The set's own target list is replaced outright, while each child only has its targets
        // swapped from the views in transitions to targets where they match exactly.
        TransitionSet transitionSet = (TransitionSet) container;
        if (transitionSet != null) {
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(targets);
            this.replaceTargets(transitionSet, transitions, targets);
        }
    }

    @Override
    public Object wrapTransitionInSet(Object transition) {
        // Null stays null; otherwise the transition becomes the only child of a new set.
        if (transition == null) {
            return null;
        } else {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.addTransition((Transition) transition);

            return transitionSet;
        }
    }

    @Override
    public void addTarget(Object transition, View target) {
        // Null transitions are ignored here and in removeTarget.
        if (transition != null) {
            ((Transition) transition).addTarget(target);
        }
    }

    @Override
    public void addTargets(Object transition, ArrayList targets) {
        // Recurses into sets; a leaf receives all the views only when it has no id, name, type or
        // view targets, so transitions that already pick their views are unchanged.
        Transition _transition = (Transition) transition;
        if (_transition == null) {
            return;
        }
        if (_transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) _transition;
            int count = transitionSet.getTransitionCount();
            for (int i = 0; i < count; i++) {
                Transition child = transitionSet.getTransitionAt(i);
                this.addTargets(child, targets);
            }
        } else if (!hasEmptyTargets(_transition) && isNullOrEmpty(_transition.getTargets())) {
            // Example: for a set holding a Fade with no targets and a Slide targeting one id, only
            // the Fade gets the views added.
            int targetCount = targets.size();
            for (int i = 0; i < targetCount; i++) {
                _transition.addTarget((View) targets.get(i));
            }
        }

    }

    @Override
    public void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        // TransitionManager records the scene root's current state and animates the changes made
        // after this call.
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    @Override
    public boolean canHandle(Object transition) {
        // False for null and for framework android.transition objects, since only androidx
        // Transition is accepted.
        return transition instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object transition) {
        // Null yields null instead of failing.
        Transition tmp = transition != null ? ((Transition) transition).clone() : null;
        return tmp;
    }

    @Override
    public Object mergeTransitionsInSequence(Object transition1, Object transition2, Object transition3) {
        Transition tmp1 = (Transition) transition1;
        Transition tmp2 = (Transition) transition2;
        Transition tmp3 = (Transition) transition3;
        // With both present, the first two go into a set with ordering 1, sequential, so the
        // second starts after the first ends; with only one present, that one is kept alone.
        if (tmp1 != null && tmp2 != null) {
            tmp1 = (new TransitionSet()).addTransition(tmp1).addTransition(tmp2).setOrdering(1);
        } else if (tmp1 == null) {
            tmp1 = tmp2 != null ? tmp2 : null;
        }

        // The third is grouped with that result in a set of default, together ordering. Example:
        // t1, t2 and t3 all present give Set[Seq[t1, t2], t3]; all null give null.
        if (tmp3 != null) {
            TransitionSet tmp = new TransitionSet();
            if (tmp1 != null) {
                tmp.addTransition(tmp1);
            }

            tmp.addTransition(tmp3);
            return tmp;
        } else {
            return tmp1;
        }
    }

    @Override
    public Object mergeTransitionsTogether(Object transition1, Object transition2, Object transition3) {
        // Always returns a new set, which is empty when all three are null, unlike the sequential
        // merge, which can return null.
        TransitionSet transitionSet = new TransitionSet();
        if (transition1 != null) {
            transitionSet.addTransition((Transition) transition1);
        }

        if (transition2 != null) {
            transitionSet.addTransition((Transition) transition2);
        }

        if (transition3 != null) {
            transitionSet.addTransition((Transition) transition3);
        }

        return transitionSet;
    }

    @Override
    public void removeTarget(Object transition, View target) {
        if (transition != null) {
            ((Transition) transition).removeTarget(target);
        }
    }

    @Override
    public void replaceTargets(Object transition, ArrayList oldTargets, ArrayList newTargets) {
        // Sets are walked recursively, so only leaf transitions change.
        Transition _transition = (Transition)transition;
        if (_transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet)_transition;
            int count = transitionSet.getTransitionCount();
            for (int i = 0; i < count; ++i) {
                Transition child = transitionSet.getTransitionAt(i);
                this.replaceTargets(child, oldTargets, newTargets);
            }
            return;
        }
        // A leaf with id, name or type targets is skipped; otherwise its targets are swapped only
        // when they hold the same views as oldTargets, in any order.
        if (!hasEmptyTargets(_transition)) {
            List currentTargets = _transition.getTargets();
            if (currentTargets.size() == oldTargets.size()
                    && currentTargets.containsAll(oldTargets)) {
                // A null newTargets counts as empty, so the old views are just removed. Example:
                // targets [A, B], old [B, A] and new [C] give [C]; targets [A, B, C] with old [A,
                // B] stay unchanged.
                int targetCount = newTargets == null ? 0 : newTargets.size();
                        for (int i = 0; i < targetCount; ++i) {
                    _transition.addTarget((View)newTargets.get(i));
                }
                for (int i = oldTargets.size() - 1; i >= 0; --i) {
                    _transition.removeTarget((View)oldTargets.get(i));
                }
            }
        }
    }

    /**
     * The listener receives this impl, the view and the targets; nothing is done to the view at
     * call time.
     */
    @Override
    public void scheduleHideFragmentView(Object transition, View nonExistentView, ArrayList targets) {
        ((Transition) transition).addListener(new HideViewOnEndListener(this, nonExistentView, targets));
    }

    /**
     * Attaches a TargetsRestoreListener so the listed views are stripped from the sub-transitions
     * when this transition starts, not now.
     */
    @Override
    public void scheduleRemoveTargets(Object transition, Object exitTransition, ArrayList exitingViews, Object enterTransition, ArrayList enteringViews, Object sharedElementTransition, ArrayList sharedElementTargets) {
        ((Transition) transition).addListener(new TargetsRestoreListener(this, exitTransition, exitingViews, enterTransition, enteringViews, sharedElementTransition, sharedElementTargets));
    }

    @Override
    public void setEpicenter(Object transition, Rect epicenter) {
        // A null transition is ignored; otherwise the fixed rectangle is handed to the epicenter
        // callback.
        if (transition != null) {
            ((Transition) transition).setEpicenterCallback(new RectEpicenterCallback(this, epicenter));
        }
    }

    @Override
    public void setEpicenter(Object transition, View view) {
        // A null view skips the call; otherwise the view's on-screen bounds are captured once,
        // here at call time, and passed to the callback.
        if (view != null) {
            Transition _transition = (Transition) transition;
            Rect epicenter = new Rect();
            getBoundsOnScreen(view, epicenter);
            _transition.setEpicenterCallback(new ViewBoundsEpicenterCallback(this, epicenter));
        }
    }

    @Override
    public void setSharedElementTargets(Object transition, View view, ArrayList textView) {
        // The set's own targets are rebuilt from each listed view through bfsAddViewChildren. view
        // is then appended both there and to the caller's textView list, which is changed in
        // place, before that list is pushed into untargeted children.
        TransitionSet transitionSet = (TransitionSet)transition;
        List targets = transitionSet.getTargets();
        targets.clear();
        int size = textView.size();
        for (int i = 0; i < size; ++i) {
            View v = (View)textView.get(i);
            bfsAddViewChildren(targets, v);
        }
        targets.add(view);
        textView.add(view);
        this.addTargets(transitionSet, textView);
    }
}
