/*
 * Applies a progress value to a view after passing it through valueAt: directly on a MotionLayout,
 * otherwise through a public setProgress(float) found by reflection.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MotionProgressSetter2 extends ProgressSetter {
    /**
     * Once set, every later non-MotionLayout view is skipped, whatever its class, for the life of
     * this instance.
     */
    public boolean progressMethodMissing;

    @Override // unnamed.ProgressSetter
    public final void setProgress(float effectProgress, View effect) {
        Method progressMethod;
        if (effect instanceof MotionLayout) {
            ((MotionLayout) effect).setProgress(valueAt(effectProgress));
            return;
        }
        if (this.progressMethodMissing) {
            return;
        }
        // Fall back to a reflective setProgress(float); remember when the view lacks one.
        try {
            // getMethod finds public methods only, including inherited ones.
            progressMethod = effect.getClass().getMethod("setProgress", Float.TYPE);
        } catch (NoSuchMethodException ignored) {
            progressMethod = null;
            this.progressMethodMissing = true;
        }
        if (progressMethod == null) {
            return;
        }
        try {
            // Access and invocation failures are swallowed, leaving the view unchanged.
            progressMethod.invoke(effect, Float.valueOf(valueAt(effectProgress)));
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
    }
}
