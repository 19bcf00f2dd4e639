/*
 * Memoizing provider that calls a wrapped factory at most once and returns the same value on later
 * calls, using double-checked locking on volatile fields.
 */
package unnamed;

public final class ScopedProvider implements ScrollBase {
    /**
     * Sentinel for "nothing produced yet"; being a distinct object, it lets a null factory result
     * still count as cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile ScrollCallback factory;
    public volatile Object cachedValue;

    public static ScrollBase of(ScrollCallback scrollCallback) {
        // An argument that is already a ScopedProvider is returned as is, so no second caching
        // layer is added.
        if ((Object) scrollCallback instanceof ScopedProvider) {
            return scrollCallback;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.cachedValue = UNINITIALIZED;
        provider.factory = scrollCallback;
        return provider;
    }

    @Override
    public final Object get() {
        Object result = this.cachedValue;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.cachedValue;
                if (result == uninitialized) {
                    result = this.factory.get();
                    // If factory.get re-entered get on the same thread, an inner call may already
                    // have cached a value; a different result here is then an error.
                    Object current = this.cachedValue;
                    if (current != uninitialized && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.cachedValue = result;
                    // Dropping the factory lets it be collected; later calls never reach it
                    // because cachedValue is no longer the sentinel.
                    this.factory = null;
                }
            }
        }
        return result;
    }
}
