package unnamed;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Posted UI work chosen by kind. Kind 2 is the second half of the map's vehicle toggle animation:
 * once the icon has shrunk, it gets the new mode's image (value) and grows back.
 */
public final class UiRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public UiRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            NativeMapActivity activity = (NativeMapActivity) target;
            activity.binding.ivVehicleToggleIcon.setImageResource(value);
            // 105 ms: what is left of the thumb's 190 ms slide after the 85 ms shrink.
            activity.binding.ivVehicleToggleIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(105L).start();
        }
    }
}
