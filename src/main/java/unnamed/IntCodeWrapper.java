/*
 * Final subclass that passes an int code straight to its parent's constructor.
 */
package unnamed;

public final class IntCodeWrapper extends SimpleImmutableEntryNonNull {
    public IntCodeWrapper(int i) {
        super(i);
    }
}
