/*
 * Wraps a single FlagMap in a final field set at construction.
 */
package unnamed;

public final class ValueHolder {
    public final FlagMap value;

    public ValueHolder(FlagMap flagMap) {
        this.value = flagMap;
    }
}
