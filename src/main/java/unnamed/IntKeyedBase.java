/*
 * EventBuilder subclass whose constructor only forwards an int key.
 */
package unnamed;

public final class IntKeyedBase extends EventBuilder {
    public IntKeyedBase(int key) {
        super(key);
    }
}
