package unnamed;

/**
 * A rain splash on the weather card's ground line; it grows and fades each frame.
 */
public final class Splash {
    public float x;
    public float y;
    public float radius;
    public int alpha;
}
