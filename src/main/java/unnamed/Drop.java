package unnamed;

/**
 * One rain drop of the weather card: position, fall speed per frame, streak length and width,
 * alpha and the line where it lands (all in px).
 */
public final class Drop {
    public float x;
    public float y;
    public float speed;
    public float length;
    public float strokeWidth;
    public int alpha;
    public float groundY;
}
