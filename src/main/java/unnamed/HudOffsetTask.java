/*
 * Runnable posted for the map screen. Mode 0 asks the activity to schedule a layout update. Any
 * other mode computes how far the floating controls and five overlay cards must move up to clear
 * the visible bottom card, then applies that shift either animated over 220 ms or at once. If the
 * card is not measured yet, it re-posts itself in mode 0 instead of computing with a zero height.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.ui.NativeMapActivity;

public final class HudOffsetTask implements Runnable {
    public final NativeMapActivity activity;
    public final boolean animate;
    public final int mode;

    public HudOffsetTask(NativeMapActivity activity, boolean animate, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.animate = animate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                int requestCode = NativeMapActivity.PERMISSION_REQUEST_CODE;
                // Hands the animate flag through, so the follow-up update keeps the same animated
                // or immediate behaviour.
                this.activity.scheduleLayoutUpdate(this.animate);
                return;
            }
            default: {
                // Stops once the activity is going away, so views of a dying screen are not moved.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                // The floating controls are shifted up so they clear the visible bottom card.
                View view;
                // When both cards are visible, the recording card wins.
                if (this.activity.binding.cardRecordingHud.getVisibility() == View.VISIBLE) {
                    view = this.activity.binding.cardRecordingHud;
                } else if (this.activity.binding.cardNavControl.getVisibility() == View.VISIBLE) {
                    view = this.activity.binding.cardNavControl;
                } else {
                    view = null;
                }
                // The retry is posted in mode 0, so it goes through scheduleLayoutUpdate rather
                // than repeating this calculation directly.
                if (view != null && view.getHeight() == 0) {
                    // Not measured yet; try again once the card has been laid out.
                    view.post(new HudOffsetTask(this.activity, this.animate, 0));
                    return;
                }
                int height = this.activity.binding.getRoot().getHeight();
                // A root height of 0 means the root is not laid out yet, and all translations are
                // left untouched.
                if (height > 0) {
                    float density = this.activity.getResources().getDisplayMetrics().density;
                    // A 14 dp gap above the card, converted to pixels.
                    float gap = 14 * density;
                    // Example at density 2.5: root 2000 px and bottomInset 300 give 2000 -
                    // 300 - 40 = 1660.
                    float bottomLimit = height - this.activity.bottomInset - 16 * density;
                    // With no visible card, the offset stays 0, which moves the controls back to
                    // their resting position.
                    float offset = 0.0f;
                    if (view != null && view.getHeight() > 0) {
                        float overlap = view.getTop() - gap - bottomLimit;
                        // Only upward shifts are applied. At density 2.5 (gap 35) with bottomLimit
                        // 1660, a card top of 1500 gives 1500 - 35 - 1660 = -195, a 195 px move
                        // up. A card top of 1800 gives +105, which is clamped to 0.
                        offset = overlap > 0.0f ? 0.0f : overlap;
                    }
                    ActivityNativeMapBinding binding = this.activity.binding;
                    // The same offset is used for every view, so the controls and cards move
                    // together.
                    if (this.animate) {
                        binding.layoutMapFloatingControls.animate().translationY(offset).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                        this.activity.binding.cardSpeedLimit.animate().translationY(offset).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                        this.activity.binding.cardPoiFeedback.animate().translationY(offset).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                        this.activity.binding.cardWeatherFeedback.animate().translationY(offset).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                        this.activity.binding.cardNewRouteChip.animate().translationY(offset).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                        return;
                    }
                    // In the immediate path, the views jump straight to the offset.
                    binding.layoutMapFloatingControls.setTranslationY(offset);
                    this.activity.binding.cardSpeedLimit.setTranslationY(offset);
                    this.activity.binding.cardPoiFeedback.setTranslationY(offset);
                    this.activity.binding.cardWeatherFeedback.setTranslationY(offset);
                    this.activity.binding.cardNewRouteChip.setTranslationY(offset);
                }
                return;
            }
        }
    }
}
