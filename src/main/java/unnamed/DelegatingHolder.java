/*
 * Wraps a fixed Route2 as a ValueProvider that never reports cancellation and hands back that
 * Route2 as its delegate.
 */
package unnamed;

public final class DelegatingHolder implements ValueProvider {
    public final Route2 delegate;

    public DelegatingHolder(Route2 route2) {
        this.delegate = route2;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final Route2 getDelegate() {
        return this.delegate;
    }
}
