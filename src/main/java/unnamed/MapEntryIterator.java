/*
 * Walks an index-based map from first index to last and serves as the Map.Entry itself. next()
 * advances index and returns this object, so getKey, getValue, setValue, equals and hashCode all
 * read the map at the current index. entryValid is set by next() and cleared by remove(); while it
 * is false, entry methods report through Assertions.fail. An entry kept across a later next() call
 * reflects the newer position.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator<Object>, Map.Entry<Object, Object> {

    /**
     * True between next() and remove(); it guards every entry accessor and makes a second remove()
     * throw.
     */
    public boolean entryValid;

    public final FlagLock map;

    /**
     * Last index still to visit; starts at size - 1 and shrinks with each remove.
     */
    public int lastIndex;

    /**
     * Current position, -1 before the first next(), so the first call lands on index 0.
     */
    public int index;

    public MapEntryIterator(FlagLock flagLock) {
        this.map = flagLock;
        this.lastIndex = flagLock.size - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object other) {
        if (this.entryValid) {
            if (other instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) other;
                Object key = entry.getKey();
                int index = this.index;
                IndexedMap map = this.map;
                // Two entries match only when both key and value compare equal through
                // objectsEqual.
                if (BikerHelpersKt.objectsEqual(key, map.keyAt(index)) && BikerHelpersKt.objectsEqual(entry.getValue(), map.valueAt(this.index))) {
                    return true;
                }
            }
            return false;
        }
        Assertions.fail("This container does not support retaining Map.Entry objects");
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.entryValid) {
            return this.map.keyAt(this.index);
        }
        Assertions.fail("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.entryValid) {
            return this.map.valueAt(this.index);
        }
        Assertions.fail("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // With size 3, lastIndex is 2 and index steps through -1, 0, 1, 2, giving three entries;
        // an empty map has lastIndex -1, so hasNext is false at once.
        return this.index < this.lastIndex;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (this.entryValid) {
            int index = this.index;
            IndexedMap map = this.map;
            Object key = map.keyAt(index);
            Object value = map.valueAt(this.index);
            // Follows the Map.Entry hash rule: key hash XOR value hash, with null counting as 0.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        Assertions.fail("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.entryValid = true;
            return this;
        }
        // Past the end, Fail.fail() is called instead of returning an entry.
        Fail.fail();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.entryValid) {
            throw new IllegalStateException();
        }
        // Both counters drop by one so the next call to next() revisits the same index: removing
        // index 0 from a 3-entry map leaves index -1 and lastIndex 1, and next() reads index 0
        // again.
        this.map.removeAt(this.index);
        this.index--;
        this.lastIndex--;
        this.entryValid = false;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        if (this.entryValid) {
            return this.map.setValueAt(this.index, obj);
        }
        Assertions.fail("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
