/*
 * Builds a property values holder whose values are points taken along a path, with no type
 * converter.
 */
package transition;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.util.Property;

class PathValuesHolderUtils {
    static PropertyValuesHolder createPathValuesHolder(Property property, Path path) {
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
