/*
 * Base iterator whose remove always throws UnsupportedOperationException, whatever the kind.
 * Subclasses supply hasNext and next.
 */
package unnamed;

import java.util.Iterator;

public abstract class UnremovableIterator implements Iterator {
    public final int kind;

    public UnremovableIterator(int i) {
        kind = i;
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
