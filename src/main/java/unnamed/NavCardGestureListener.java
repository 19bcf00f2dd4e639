/*
 * Turns an upward, mostly vertical fling on the navigation card into a call to
 * NativeMapActivity.showNavMenu.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fensalin.app.ui.NativeMapActivity;

/**
 * Gestures on the navigation card while navigating: an upward fling opens the navigation menu.
 */
public final class NavCardGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final NativeMapActivity activity;
    public final int kind;

    public NavCardGestureListener(NativeMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Returning true claims the touch from its first event, so the later moves and the release can
     * still end in a fling.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // Screen Y grows downward, so an upward fling ends above its start. For example, start y
        // 800, end y 500, vx 200 and vy -1500 opens the menu. A null start, a downward fling or a
        // mostly sideways fling is left to other handlers.
        if (start == null || end.getY() >= start.getY() || Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        activity.showNavMenu();
        return true;
    }
}
