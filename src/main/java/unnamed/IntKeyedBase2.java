/*
 * Final EventBuilder subclass that only passes an int id to its superclass.
 */
package unnamed;

public final class IntKeyedBase2 extends EventBuilder {
    public IntKeyedBase2(int id) {
        super(id);
    }
}
