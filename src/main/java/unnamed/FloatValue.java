/*
 * Mutable holder for one float that callers can share and update.
 */
package unnamed;

public final class FloatValue {
    public float value;
}
