/*
 * Walks an IndexedSource by position, from 0 up to a count read once at construction. Changes to
 * the source's count after that are not seen. remove is unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class IndexIterator implements Iterator {
    public final IndexedSource source;
    public int index;
    public final int size;

    public IndexIterator(IndexedSource source) {
        this.source = source;
        this.index = 0;
        this.size = source.count();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        int current = this.index;
        if(current < this.size) {
            this.index = current + 1;
            return this.source.elementAt(current);
        }
        // Past the end, Checks.noSuchElement is called; the null return is reached only if that
        // call returns normally.
        Checks.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
