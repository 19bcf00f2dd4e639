package unnamed;

import android.animation.ValueAnimator;

import com.fensalin.app.databinding.DialogDevicePickerBinding;
import com.fensalin.app.ui.DevicePickerBottomSheet;

/**
 * The device picker's scanning pulse: the animated value is the alpha of the placeholder cards.
 * Nothing is drawn once the sheet's view is gone.
 */
public final class ScanPulseListener implements ValueAnimator.AnimatorUpdateListener {
    public final DevicePickerBottomSheet sheet;
    public final int kind;

    public ScanPulseListener(DevicePickerBottomSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        DialogDevicePickerBinding binding = this.sheet.binding;
        if (binding == null) {
            return;
        }
        float alpha = (Float) animation.getAnimatedValue();
        binding.skeletonCard1.setAlpha(alpha);
        binding.skeletonCard2.setAlpha(alpha);
    }
}
