/*
 * Exposes a view's transition alpha as an animatable property, reading and writing it through
 * ViewUtils.
 */
package transition;

import android.util.Property;
import android.view.View;

final class ViewFloatProperty extends Property {

    ViewFloatProperty(Class valueType, String name) {
        super(valueType, name);
    }

    public Float getValue(View view) {
        return ViewUtils.getTransitionAlpha(view);
    }

    public void setValue(View view, Float value) {
        ViewUtils.setTransitionAlpha(view, value);
    }

    /**
     * The untyped get and set cast to View and Float, so other argument types throw
     * ClassCastException.
     */
    @Override
    public Object get(Object o) {
        return getValue((View) o);
    }

    @Override
    public void set(Object o, Object o1) {
        setValue((View) o, (Float) o1);
    }
}
