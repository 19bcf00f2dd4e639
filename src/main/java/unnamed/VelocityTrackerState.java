/*
 * Mutable state for tracking pointer motion: the last position and time, velocities, accumulated
 * deltas and touch flags. It also holds four history arrays of 20 entries each for past positions,
 * times and pointer ids.
 */
package unnamed;

public final class VelocityTrackerState {
    public boolean isTracking;
    public float lastEventX;
    public float lastEventY;
    public float velocityX;
    public float velocityY;
    public float accumulatedDx;
    public float accumulatedDy;
    public boolean hasMovement;
    public boolean isDown;
    public boolean isFirstPoint;
    public long lastEventTime;
    public final float[] pastX;
    public final float[] pastY;
    public final float[] pastTime;
    public final int[] pastIds;

    public VelocityTrackerState() {
        // All four history arrays have length 20, so the same index can describe one sample across
        // them.
        this.pastX = new float[20];
        this.pastY = new float[20];
        this.pastTime = new float[20];
        this.pastIds = new int[20];
    }
}
