/*
 * Converts a touch held near a view's edges into scroll increments and starts a ScrollRunnable
 * while the list can still move. onTouch passes each down and move position through computeSpeed,
 * which weighs it with computeEdgeScale and an accelerating curve, and stores the results as
 * velocities in scrollState. A scroll starts only if canScrollFurther sees room in the vertical
 * direction, and the first start of a gesture waits for the tap timeout. The two-element arrays
 * keep horizontal settings at index 0 and vertical settings at index 1.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

/**
 * Scrolls a list automatically while a touch stays close to its top or bottom edge. Scrolling
 * speed depends on how close the touch is to the edge, using an AccelerateInterpolator.
 */
public final class AutoScrollTouchListener implements View.OnTouchListener {

    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public final float[] maxSpeed = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] minSpeed = {0, 0};
    /**
     * computeSpeed uses this as the cap on the edge-region size in pixels, not on speed; MAX_VALUE
     * leaves edgeRatio * size uncapped.
     */
    public final float[] maxSpeedLimit = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] accelerationFactor = {0, 0};
    /**
     * Fraction of the touched view's size used as the edge region at each end; 0.2 of a 1000-pixel
     * height is 200 pixels.
     */
    public final float[] edgeRatio = {0, 0};
    public final int edgeType;
    public ScrollRunnable scrollRunnable;
    public boolean touching;
    public boolean scrollPosted;
    public boolean scrolling;
    public boolean animating;
    /**
     * Java's default is false, so onTouch ignores every event until something sets this.
     */
    public boolean enabled;
    public final int delay;
    public final ScrollState scrollState;
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final ViewState scrollView;
    public final ViewState view;

    public AutoScrollTouchListener(ViewState view) {
        ScrollState state = new ScrollState();
        state.startTime = Long.MIN_VALUE;
        state.lastTime = -1L;
        state.deltaTime = 0L;
        scrollState = state;
        // defaults
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The value is scaled by density, rounded to whole pixels, then divided by 1000: at
        // density 2.0, 1575 * 2 + 0.5 truncates to 3150, giving 3.15; the minimum below gives 0.63
        // the same way.
        maxSpeed[0] = (int) ((1575f * density + 0.5f)) / 1000.0f;
        maxSpeed[1] = maxSpeed[0];
        minSpeed[0] = (int) ((315f * density + 0.5f)) / 1000.0f;
        minSpeed[1] = minSpeed[0];
        // Fixed here, so computeEdgeScale always takes the inside-extend branch.
        edgeType = AutoScrollTouchListener.EDGE_INSIDE_EXTEND;
        maxSpeedLimit[0] = Float.MAX_VALUE;
        maxSpeedLimit[1] = Float.MAX_VALUE;
        edgeRatio[0] = 0.2f;
        edgeRatio[1] = 0.2f;
        accelerationFactor[0] = 0.001f;
        accelerationFactor[1] = 0.001f;
        delay = AutoScrollTouchListener.tapTimeout;
        scrollState.rampUpDuration = 500;
        scrollState.duration = 500;

        this.view = view;
        scrollView = view;
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Returns a signed increment for one axis: negative toward the start, positive toward the end,
     * 0 outside both edge regions. Example with size 1000, ratio 0.2 (so edge 200) and current 50:
     * the leading scale is 1 - 50/200 = 0.75 and the trailing value is 0 - 0.75 = -0.75. The
     * t-squared curve gives -0.5625, and multiplying by 0.001 * 1000 keeps -0.5625. The magnitude
     * is then raised to minSpeed.
     */
    public final float computeSpeed(float current, float size, float padding, int direction) {
        float leadingEdgeScale = 0;
        float trailingEdgeScale = 0;

        final float isEdge;
        float increment;
        float speed = 0;
        isEdge =
                clamp(edgeRatio[direction] * size, 0, maxSpeedLimit[direction]);
        leadingEdgeScale = computeEdgeScale(current, isEdge);
        trailingEdgeScale = computeEdgeScale(size - current, isEdge) -
                leadingEdgeScale;

        if (trailingEdgeScale < 0) {
            speed = -interpolator.getInterpolation(-trailingEdgeScale);
            speed = clamp(speed, -1.0f, 1.0f);
        } else if (trailingEdgeScale > 0) {
            speed = interpolator.getInterpolation(trailingEdgeScale);
            speed = clamp(speed, -1.0f, 1.0f);
        }

        // Zero stays zero. Any other increment has its magnitude forced into [minSpeed, maxSpeed],
        // so even a touch at the inner border of the edge region moves by minSpeed.
        if (speed == 0) {
            increment = 0;
        } else {
            final float minAbsIncrement = minSpeed[direction];
            final float maxAbsIncrement = maxSpeed[direction];
            increment = speed * (accelerationFactor[direction] * padding);
            if (speed > 0) {
                increment = clamp(increment, minAbsIncrement, maxAbsIncrement);
            } else {
                increment = -clamp(-increment, minAbsIncrement, maxAbsIncrement);
            }
        }
        return increment;
    }

    /**
     * Computes how far the position lies inside the edge region: 0 outside it, growing towards 1
     * at the edge itself.
     *
     * @param pos  A position along the scrolling direction of the view.
     * @param edge The size of the edge region.
     */
    public final float computeEdgeScale(float pos, float edge) {
        float scale = 0;
        if (edge != 0) { // avoid divide by zero
            switch (edgeType) {
                // Grows past 1 without bound: pos -400 with edge 200 gives 2.
                case AutoScrollTouchListener.EDGE_OUTSIDE:
                    if (pos < 0) {
                        scale = pos / -edge;
                    }
                    break;
                case AutoScrollTouchListener.EDGE_INSIDE:
                case AutoScrollTouchListener.EDGE_INSIDE_EXTEND:
                    if (pos < edge) {
                        if (pos >= 0) {
                            scale = 1 - pos / edge;
                        } else if (scrolling && edgeType == EDGE_INSIDE_EXTEND) {
                            scale = 1;
                        }
                    }
                    break;
            }
        }
        return scale;
    }


    /**
     * Clamps the time since scrollState.startTime into [0, duration] as offset, then lets
     * scrollState compute the step and records lastTime. With duration 500, 620 ms elapsed gives
     * 500 and a negative difference gives 0. While animating is set, it only clears scrolling.
     */
    public final void updateScroll() {
        if (animating) {
            scrolling = false;
            return;
        }
        final long systemTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        final ScrollState s = scrollState;
        final int deltaTime = (int) (systemTimeMillis - scrollState.startTime);
        final int duration = s.duration;
        final int offset;
        if (deltaTime > duration) {
            offset = duration;
        } else if (deltaTime >= 0) {
            offset = deltaTime;
        } else {
            offset = 0;
        }
        s.offset = offset;
        s.step = s.computeStep(systemTimeMillis);
        s.lastTime = systemTimeMillis;
    }

    /**
     * Only the vertical velocity matters. Its sign comes from velocityY / |velocityY|; for 0 that
     * is NaN, which casts to int 0, so a zero vertical velocity returns false.
     */
    public final boolean canScrollFurther() {
        final ScrollState s = scrollState;
        int direction = (int) (s.velocityY / Math.abs(s.velocityY));
        Math.abs(s.velocityX);
        if (direction != 0) {
            final ViewState scroller = scrollView;
            final int listVirtualCount;
            if ((listVirtualCount = scroller.getCount()) == 0) {
                return false;
            }

            final int childCount = scroller.getChildCount();
            final int firstPosition = scroller.getFirstVisiblePosition();

            if (direction > 0) {
                // Are we already showing the entire last item in the list?
                if (firstPosition + childCount < listVirtualCount) {
                    return true;
                }
                final View lastChild = scroller.getChildAt(childCount - 1);
                if (lastChild.getBottom() > scroller.getHeight()) {
                    return true;
                }
            } else if (direction < 0) {
                if (firstPosition > 0) {
                    // Not at the top already
                    return true;
                }
                final View firstChild = scroller.getChildAt(0);
                if (firstChild.getTop() < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No break: a down is handled like a move, so a press already inside an edge
                // region can start scrolling.
                touching = true;
                scrollPosted = false;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                final float y = event.getY();
                final float width = view.getWidth();
                final float height = view.getHeight();

                final View scroller = this.view;

                final float scrollerWidth = scroller.getWidth();
                final float scrollerHeight = scroller.getHeight();

                final float dx = computeSpeed(x, width, scrollerWidth, 0);
                final float dy = computeSpeed(y, height, scrollerHeight, 1);

                ScrollState s = scrollState;
                s.velocityX = dx;
                s.velocityY = dy;

                if (scrolling || !canScrollFurther()) {
                    break;
                }
                if (scrollRunnable == null) {
                    scrollRunnable = new ScrollRunnable(this, 1);
                }
                scrolling = true;
                animating = true;
                // Only the first start after a down waits for delay; a later start in the same
                // gesture runs the runnable at once on this thread.
                if (!scrollPosted && delay > 0) {
                    scroller.postOnAnimationDelayed(scrollRunnable, delay);
                } else {
                    scrollRunnable.run();
                }
                scrollPosted = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel do not remove the runnable; they go through updateScroll.
                updateScroll();
                break;
        }
        // Returning false leaves every event to the touched view's own handling.
        return false;
    }

    /**
     * Scroll only while the touch is inside the edge region.
     */
    private static final int EDGE_INSIDE = 0;
    /**
     * Like EDGE_INSIDE, but keeps scrolling at full speed once the touch leaves the view.
     */
    private static final int EDGE_INSIDE_EXTEND = 1;
    /**
     * Scroll only while the touch is outside the view.
     */
    private static final int EDGE_OUTSIDE = 2;

}
