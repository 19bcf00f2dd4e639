/*
 * Gesture listener for the map screen that cycles the selected route on a horizontal fling and
 * shows a toast with the new route number, counted from one. onDown returns true so that the
 * detector keeps following the gesture and later calls onFling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ui.NativeMapActivity;

/**
 * Switches between alternative routes on a horizontal fling.
 */
public final class RouteSwipeListener extends GestureDetector.SimpleOnGestureListener {
    public final NativeMapActivity activity;
    public final float minDistance;
    public final float minVelocity;

    public RouteSwipeListener(NativeMapActivity nativeMapActivity) {
        this.activity = nativeMapActivity;
        // Both thresholds are 35 dp in pixels; at density 2.0 that is 70 px of travel and 70 px/s
        // of horizontal speed.
        this.minDistance = 35 * nativeMapActivity.getResources().getDisplayMetrics().density;
        this.minVelocity = 35 * nativeMapActivity.getResources().getDisplayMetrics().density;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        motionEvent.getClass();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        motionEvent2.getClass();
        NativeMapActivity nativeMapActivity = this.activity;
        // A fling is ignored while the map card is locked, while a route is pending, when there is
        // at most one route, or when the start event is missing.
        if (!nativeMapActivity.lockMapCardContainer && !nativeMapActivity.routePending && nativeMapActivity.routes.size() > 1 && motionEvent != null) {
            float x = motionEvent2.getX() - motionEvent.getX();
            float y = motionEvent2.getY() - motionEvent.getY();
            // The move must be mostly horizontal and pass both thresholds; the vertical speed f2
            // is not checked.
            if (Math.abs(x) > Math.abs(y) && Math.abs(x) > this.minDistance && Math.abs(f) > this.minVelocity) {
                int i = nativeMapActivity.selectedRouteIndex;
                // A leftward swipe moves forward and wraps around; with 3 routes, index 2 goes to
                // (2 + 1) % 3 = 0.
                if (x < 0.0f) {
                    int size = (i + 1) % nativeMapActivity.routes.size();
                    nativeMapActivity.selectRoute(size, false);
                    // The toast shows the index plus one, so index 0 reads as route 1.
                    Toast.makeText(nativeMapActivity, nativeMapActivity.getString(R.string.toast_route_selected_format, Integer.valueOf(size + 1)), Toast.LENGTH_SHORT).show();
                    return true;
                }
                // A rightward swipe moves back; from index 0 with 3 routes it wraps to 2.
                int size2 = i - 1;
                if (size2 < 0) {
                    size2 = nativeMapActivity.routes.size() - 1;
                }
                nativeMapActivity.selectRoute(size2, false);
                Toast.makeText(nativeMapActivity, nativeMapActivity.getString(R.string.toast_route_selected_format, Integer.valueOf(size2 + 1)), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }
}
