/*
 * Weak reference to a TrackedObject that also holds its key strongly, so the key can still be read
 * after the referent is collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakValueReference extends WeakReference {
    public final Object key;

    public WeakValueReference(TrackedObject referent, Object key) {
        super(referent);
        this.key = key;
    }
}
