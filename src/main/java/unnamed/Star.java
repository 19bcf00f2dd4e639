package unnamed;

/**
 * A star of the weather card's night sky: position as fractions of the card, size in dp, base
 * brightness, twinkle period (ms) and phase, and whether it draws a sparkle cross.
 */
public final class Star {
    public final float x;
    public final float y;
    public final float size;
    public final float brightness;
    public final double period;
    public final double phase;
    public final boolean twinkle;

    public Star(float x, float y, float size, float brightness, double period, double phase, boolean twinkle) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.brightness = brightness;
        this.period = period;
        this.phase = phase;
        this.twinkle = twinkle;
    }
}
