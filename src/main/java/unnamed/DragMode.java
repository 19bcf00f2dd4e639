/*
 * Drag states: no drag, moving the whole item, or resizing from one of four corners.
 */
package unnamed;

public enum DragMode {
    NONE,
    DRAG_ALL,
    RESIZE_TOP_LEFT,
    RESIZE_TOP_RIGHT,
    RESIZE_BOTTOM_LEFT,
    RESIZE_BOTTOM_RIGHT;

    DragMode() {
    }
}
