package unnamed;

/**
 * A drifting dust particle of the weather card: position (x moves by drift each frame), radius in
 * dp, bobbing frequency and phase, and alpha.
 */
public final class Particle {
    public float x;
    public final float y;
    public final float radius;
    public final float drift;
    public final double frequency;
    public final double phase;
    public final int alpha;

    public Particle(float x, float y, float radius, float drift, double frequency, double phase, int alpha) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.drift = drift;
        this.frequency = frequency;
        this.phase = phase;
        this.alpha = alpha;
    }
}
