/*
 * Iterates over an `ItemSource2`. Each call to `iterator()` gets a new `ItemIterator` over the
 * same source.
 */
package unnamed;

import java.util.Iterator;

public final class WrappedIterable implements Iterable {
    public final ItemSource2 source;

    public WrappedIterable(ItemSource2 itemSource2) {
        this.source = itemSource2;
    }

    @Override
    public final Iterator iterator() {
        return new ItemIterator(this.source);
    }
}
