package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

/**
 * A placeholder row (item_region_package_skeleton) whose content pulses while the package list
 * loads; the adapter starts and stops the pulse as the row attaches and detaches.
 */
public final class SkeletonViewHolder extends RecyclerView.ViewHolder {
    public final ObjectAnimator pulseAnimator;

    public SkeletonViewHolder(View view) {
        super(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view.findViewById(R.id.skeletonContent), View.ALPHA, 1.0f, 0.4f);
        animator.setDuration(800L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        this.pulseAnimator = animator;
    }
}
