/*
 * Enumerates the two selection modes, RECTANGLE and FREE_DRAW, in ordinal order.
 */
package unnamed;

public enum SelectionMode {
    RECTANGLE,
    FREE_DRAW;

    private SelectionMode() {
    }
}
