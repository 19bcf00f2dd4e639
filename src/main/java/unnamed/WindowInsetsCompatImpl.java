/*
 * WindowInsetsCompatImpl is the base inset behaviour: no insets of any type, not round, not
 * consumed and no display cutout. Its public getters and setters can be overridden by subclasses.
 * The static EMPTY state is built once with the builder for the running SDK level (30 and up, 29,
 * or older), then has its cutout, stable and system window insets consumed in turn. equals and
 * hashCode work through the getters, so they compare what the instances report, not which class
 * they are.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class WindowInsetsCompatImpl {
    public static final WindowInsetsState EMPTY;
    public final WindowInsetsState insets;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // Each consume step is called on the current state's impl, and the chain continues with
        // the state it returns.
        EMPTY = (sdkInt >= 30 ? new InsetsBuilderApi30() : sdkInt >= 29 ? new InsetsBuilderApi29() : new InsetsBuilder())
                .build().impl.consumeDisplayCutout().impl.consumeStableInsets().impl.consumeSystemWindowInsets();
    }

    public WindowInsetsCompatImpl(WindowInsetsState insets) {
        this.insets = insets;
    }

    public WindowInsetsState consumeDisplayCutout() {
        return insets;
    }

    public WindowInsetsState consumeStableInsets() {
        return insets;
    }

    public WindowInsetsState consumeSystemWindowInsets() {
        return insets;
    }

    /**
     * The base class returns NONE for every type mask.
     */
    public InsetValues getInsetsByType(int type) {
        return InsetValues.NONE;
    }

    /**
     * Gesture and tappable insets fall back to the system window insets here. A subclass that
     * overrides only getSystemWindowInsets therefore changes all three.
     */
    public InsetValues getMandatorySystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public InsetValues getStableInsets() {
        return InsetValues.NONE;
    }

    public InsetValues getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public InsetValues getSystemWindowInsets() {
        return InsetValues.NONE;
    }

    public InsetValues getTappableElementInsets() {
        return getSystemWindowInsets();
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompatImpl)) {
            return false;
        }
        WindowInsetsCompatImpl other = (WindowInsetsCompatImpl) o;
        // Gesture, tappable and per-type insets are left out of the comparison, matching the
        // fields hashed in hashCode.
        return isConsumed() == other.isConsumed() && isRound() == other.isRound()
                && Objects.equals(getSystemWindowInsets(), other.getSystemWindowInsets())
                && Objects.equals(getStableInsets(), other.getStableInsets())
                && Objects.equals(getDisplayCutout(), other.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        return Objects.hash(isConsumed(), isRound(), getSystemWindowInsets(), getStableInsets(), getDisplayCutout());
    }

    public WindowInsetsState inset(int left, int top, int right, int bottom) {
        // The base class ignores the four amounts and returns the shared EMPTY state.
        return EMPTY;
    }

    /**
     * This setter and the ones below do nothing in the base class.
     */
    public void setRootWindowInsets(WindowInsetsState rootInsets) {
    }

    public void setStableInsets(InsetValues stableInsets) {
    }

    public void setTypeInsets(InsetValues[] typeInsets) {
    }

    public void installOnView(View view) {
    }
}
