/*
 * Adapts either a mutable FloatValue holder or an Android FloatProperty to the FloatPropertyCompat
 * get/set calls. The constructor fixes mode, and mode picks which cast is applied to target, so
 * mode 0 always pairs with a FloatValue and mode 1 with a FloatProperty.
 */
package unnamed;

import android.util.FloatProperty;

public final class FloatValueWrapper extends FloatPropertyCompat {
    public final Object target;
    public final int mode;

    public FloatValueWrapper(String str, FloatProperty floatProperty) {
        super(str);
        this.mode = 1;
        this.target = floatProperty;
    }

    @Override
    public final void setValue(Object object, float value) {
        int mode = this.mode;
        Object target = this.target;
        // Any mode other than 0 writes through the FloatProperty onto the passed object. The
        // FloatValue case ignores that object and stores the value in the holder.
        switch (mode) {
            case 0:
                ((FloatValue) target).value = value;
                return;
            default:
                ((FloatProperty) target).setValue(object, value);
                return;
        }
    }

    public FloatValueWrapper(FloatValue floatValueHolder) {
        super("FloatValueHolder");
        this.mode = 0;
        this.target = floatValueHolder;
    }

    @Override
    public final float getValue(Object object) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                return ((FloatValue) target).value;
            default:
                return ((Float) ((FloatProperty) target).get(object)).floatValue();
        }
    }
}
