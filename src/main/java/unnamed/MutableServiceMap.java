/*
 * Store whose map starts as a copy of another store's entries, taken from EmptyStore.INSTANCE when
 * no store is given.
 */
package unnamed;

public final class MutableServiceMap extends KeyValueStore {
    public MutableServiceMap() {
        this(EmptyStore.INSTANCE);
    }

    public MutableServiceMap(KeyValueStore store) {
        super();
        store.getClass();
        this.map.putAll(store.map);
    }
}
