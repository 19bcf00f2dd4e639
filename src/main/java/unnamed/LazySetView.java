/*
 * Lazily gathers the values of a set of ComponentProvider objects into one set, with
 * double-checked locking so that the providers are asked only on the first call to get.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetView implements ComponentProvider {
    public volatile Set<ComponentProvider> pendingSuppliers;
    public volatile Set<Object> resolvedValues;

    @Override
    public final Object get() {
        // Resolves every pending provider once; later calls return the same values.
        if (this.resolvedValues == null) {
            synchronized (this) {
                if (this.resolvedValues == null) {
                    this.resolvedValues = Collections.newSetFromMap(new ConcurrentHashMap());
                    synchronized (this) {
                        Set<ComponentProvider> set = this.pendingSuppliers;
                        Iterator<ComponentProvider> it = set.iterator();
                        while (it.hasNext()) {
                            this.resolvedValues.add(it.next().get());
                        }
                        // Once their values are held, the providers are released; later calls see
                        // resolvedValues set and never read this field again.
                        this.pendingSuppliers = null;
                    }
                }
            }
        }
        // Callers get a read-only view, so they cannot change the cached set.
        return Collections.unmodifiableSet(this.resolvedValues);
    }
}
