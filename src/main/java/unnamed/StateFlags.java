/*
 * Plain mutable holder of a mode number and three boolean flags.
 */
package unnamed;

public final class StateFlags {

    public int mode;
    public boolean isDragging;
    public boolean isEnabled;
    public boolean isSnapping;
}
