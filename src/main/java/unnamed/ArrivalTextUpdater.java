/*
 * Updates one of two arrival text views on the map screen from a running animator, choosing the
 * view by kind. Kind 0 formats a Float as a distance in kilometres; any other kind formats an
 * Integer as minutes.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.Arrays;
import java.util.Locale;

public final class ArrivalTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch in onAnimationUpdate: 0 is the distance text and every other value is the
     * time text.
     */
    public final int kind;
    public final NativeMapActivity activity;

    public ArrivalTextUpdater(NativeMapActivity nativeMapActivity, int i) {
        this.kind = i;
        this.activity = nativeMapActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        NativeMapActivity nativeMapActivity = this.activity;
        switch (i) {
            case 0:
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                // For kind 0 the animator must produce Float values, or this cast fails.
                float f = ((Float) animatedValue).floatValue();
                ActivityNativeMapBinding activityNativeMapBinding = nativeMapActivity.binding;
                if (activityNativeMapBinding != null) {
                    // Locale.US keeps a dot as the decimal separator, so 3.456f is shown as "3.5
                    // km".
                    activityNativeMapBinding.tvArrivalDistValueFull.setText(String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1)));
                    return;
                } else {
                    // A null binding is reported through throwLateinitError, and the throw null
                    // after it makes sure the method never goes past this point.
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
            default:
                valueAnimator.getClass();
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                animatedValue2.getClass();
                // Any kind other than 0 needs an Integer-valued animator; 12 is shown as "12 min".
                int intValue = ((Integer) animatedValue2).intValue();
                ActivityNativeMapBinding activityNativeMapBinding2 = nativeMapActivity.binding;
                if (activityNativeMapBinding2 != null) {
                    activityNativeMapBinding2.tvArrivalTimeValueFull.setText(intValue + " min");
                    return;
                } else {
                    BikerHelpersKt.throwLateinitError("binding");
                    throw null;
                }
        }
    }
}
