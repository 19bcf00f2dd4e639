/*
 * Abstract named float accessor whose subclasses read and write a float on a target object; the
 * factory wraps a platform FloatProperty in FloatValueWrapper under the same name.
 */
package unnamed;

import android.util.FloatProperty;

public abstract class FloatPropertyCompat {
    final String mPropertyName;

    public FloatPropertyCompat(String str) {
        this.mPropertyName = str;
    }

    public static <T> FloatPropertyCompat createFloatPropertyCompat(FloatProperty<T> property) {
        return new FloatValueWrapper(property.getName(), property);
    }

    public abstract float getValue(Object obj);

    public abstract void setValue(Object obj, float f);
}
