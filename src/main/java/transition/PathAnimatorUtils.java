/*
 * Builds an animator that moves a property along a path; with no converter, the property receives
 * PointF values.
 */
package transition;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.util.Property;

class PathAnimatorUtils {
    static ObjectAnimator createPathAnimator(Object target, Property property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }
}
