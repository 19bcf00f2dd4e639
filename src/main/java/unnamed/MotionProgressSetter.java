/*
 * Applies a progress value to a view: directly for a MotionLayout, and through a reflectively
 * found public setProgress(float) for any other view.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MotionProgressSetter extends ee1 {
    /**
     * Once set, d returns false at once for every later non-MotionLayout view, even one of another
     * class.
     */
    public boolean setProgressMissing;

    @Override
    public final boolean d(float position, long time, t70 cache, View view) {
        if (view instanceof MotionLayout) {
            ((MotionLayout) view).setProgress(b(position, time, cache, view));
        } else {
            if (this.setProgressMissing) {
                return false;
            }
            Method method = null;
            try {
                method = view.getClass().getMethod("setProgress", Float.TYPE);
            } catch (NoSuchMethodException unused) {
                // Remember the missing setter so the reflective lookup is not repeated
                this.setProgressMissing = true;
            }
            if (method != null) {
                try {
                    // invoke needs the float boxed; access and invocation failures are ignored, so
                    // d still returns h.
                    method.invoke(view, Float.valueOf(b(position, time, cache, view)));
                } catch (IllegalAccessException unused2) {
                } catch (InvocationTargetException unused3) {
                }
            }
        }
        return h;
    }
}
