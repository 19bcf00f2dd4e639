/*
 * Runs the provider on the first get and returns the stored value afterwards. A recheck under the
 * lock means that after one successful call the provider is never run again and is dropped.
 */
package unnamed;

public final class SynchronizedLazy implements ComponentProvider {
    public volatile ComponentProvider provider;
    public volatile Object value = UNINITIALIZED;
    public static final Object UNINITIALIZED = new Object();

    public SynchronizedLazy(ComponentProvider initializer) {
        this.provider = initializer;
    }

    @Override
    public final Object get() {
        Object current = this.value;
        Object obj = UNINITIALIZED;
        if (current == obj) {
            synchronized (this) {
                // Re-read under the lock, since another thread may have stored a value in the
                // meantime.
                current = this.value;
                if (current == obj) {
                    current = this.provider.get();
                    this.value = current;
                    this.provider = null;
                }
            }
        }
        return current;
    }
}
