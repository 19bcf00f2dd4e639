/*
 * Editable factory that wraps each new editable in WrappedEditable when the static wrapperClass is
 * set, and otherwise returns the default editable from Editable.Factory.
 */
package unnamed;

import android.text.Editable;

public final class WrappingEditableFactory extends Editable.Factory {

    public static volatile WrappingEditableFactory instance;
    public static Class wrapperClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        Class cls = wrapperClass;
        if (cls != null) {
            return new WrappedEditable(cls, charSequence);
        }
        return super.newEditable(charSequence);
    }
}
