/*
 * Builds a Typeface from one font family by calling Typeface's createFromFamiliesWithDefault
 * through reflection; findCreateFromFamiliesMethod looks the method up and makes it accessible.
 * createTypeface wraps the family in a one-element fontFamilyClass array and passes "sans-serif"
 * with -1 for both int arguments.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceLoader extends TypefaceBuilder {
    @Override
    public final Typeface createTypeface(Object object) {
        Integer num = -1;
        try {
            Object newInstance = Array.newInstance(fontFamilyClass, 1);
            Array.set(newInstance, 0, object);
            return (Typeface) createFromFamiliesMethod.invoke((Object) null, new Object[]{newInstance, "sans-serif", num, num});
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown as an unchecked RuntimeException, so callers need
            // no checked handling.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method findCreateFromFamiliesMethod(Class cls) throws NoSuchMethodException {
        Class cls2 = Integer.TYPE;
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", new Class[]{Array.newInstance(cls, 1).getClass(), String.class, cls2, cls2});
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }
}
