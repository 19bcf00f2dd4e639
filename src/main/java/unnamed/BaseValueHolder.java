/*
 * Abstract base that gives subclasses one protected int field, value.
 */
package unnamed;

public abstract class BaseValueHolder {
    protected int value;
}
