/*
 * Immutable holder pairing a FirstPart and a SecondPart with an int index.
 */
package unnamed;

public final class IndexedPair {
    public final FirstPart first;
    public final SecondPart second;
    public final int index;

    public IndexedPair(FirstPart first, SecondPart second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }
}
