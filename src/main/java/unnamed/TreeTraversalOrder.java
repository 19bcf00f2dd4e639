/*
 * Enum with two constants, TOP_DOWN and BOTTOM_UP, naming traversal directions.
 */
package unnamed;

public enum TreeTraversalOrder {
    TOP_DOWN,
    BOTTOM_UP
}
