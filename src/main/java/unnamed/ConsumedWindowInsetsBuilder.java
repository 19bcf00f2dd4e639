/*
 * Builds window insets by starting from an empty platform WindowInsets obtained through
 * reflection, then wraps the result in the compat type. The no-arg constructor makes that empty
 * value through createPlatformInsets, while the other constructor takes the platform insets from
 * an existing vi1. g replaces the system window insets on the held value. e stores an e50 that is
 * applied only when b runs. b wraps the platform value and pushes the per-type array and the
 * stored e50 into the result.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class ConsumedWindowInsetsBuilder extends ni1 {
    /**
     * The reflection lookups are cached in these statics. The Resolved flags record that a lookup
     * was tried, so a missing member is looked up only once, and later calls go straight to the
     * next fallback.
     */
    public static Field consumedField = null;
    public static boolean consumedFieldResolved = false;
    public static Constructor insetsConstructor = null;
    public static boolean constructorResolved = false;
    public e50 stableInsets;
    public WindowInsets platformInsets;

    public ConsumedWindowInsetsBuilder() {
        this.platformInsets = createPlatformInsets();
    }

    public ConsumedWindowInsetsBuilder(vi1 windowInsetsCompat) {
        super(windowInsetsCompat);
        this.platformInsets = windowInsetsCompat.g();
    }

    private static WindowInsets createPlatformInsets() {
        if (!consumedFieldResolved) {
            try {
                consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException unused) {
            }
            consumedFieldResolved = true;
        }
        Field consumedField2 = consumedField;
        if (consumedField2 != null) {
            try {
                WindowInsets windowInsets = (WindowInsets) consumedField2.get(null);
                if (windowInsets != null) {
                    // Returns a copy made through the platform copy constructor, not the static
                    // instance itself.
                    return new WindowInsets(windowInsets);
                }
            } catch (ReflectiveOperationException unused2) {
            }
        }
        if (!constructorResolved) {
            try {
                Constructor<WindowInsets> declaredConstructor = WindowInsets.class.getConstructor(Rect.class);
                insetsConstructor = declaredConstructor;
            } catch (ReflectiveOperationException unused3) {
            }
            constructorResolved = true;
        }
        Constructor constructor = insetsConstructor;
        // Fallback is a public constructor taking a Rect, given an empty Rect so all four sides
        // are zero. Null results when neither the static field nor this constructor is usable.
        if (constructor != null) {
            try {
                return (WindowInsets) constructor.newInstance(new Rect());
            } catch (ReflectiveOperationException unused4) {
                return null;
            }
        }
        return null;
    }

    @Override
    public vi1 b() {
        a();
        vi1 windowInsetsCompatOf = vi1.h(this.platformInsets, null);
        e50[] typeInsets = this.b;
        ti1 windowInsetsCompatImpl = windowInsetsCompatOf.a;
        windowInsetsCompatImpl.o(typeInsets);
        windowInsetsCompatImpl.q(this.stableInsets);
        return windowInsetsCompatOf;
    }

    @Override
    public void e(e50 systemInsets) {
        this.stableInsets = systemInsets;
    }

    @Override
    public void g(e50 systemInsets) {
        WindowInsets windowInsets = this.platformInsets;
        // If both reflective routes failed, platformInsets is null and the call does nothing. The
        // four e50 values go to the platform's left, top, right and bottom parameters in that
        // order.
        if (windowInsets != null) {
            this.platformInsets = windowInsets.replaceSystemWindowInsets(systemInsets.a, systemInsets.b, systemInsets.c, systemInsets.d);
        }
    }
}
