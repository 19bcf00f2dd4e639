/*
 * Proxy selector that sends every non-null URI directly, returning a one-element list with
 * Proxy.NO_PROXY, and ignores connection failures.
 */
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public final void connectFailed(URI uri, SocketAddress address, IOException ioe) {
    }

    @Override
    public final List select(URI uri) {
        if (uri != null) {
            return AppUtils.asSingletonList(Proxy.NO_PROXY);
        }
        // A null uri goes to Assertions.checkNotNull with a message, and null is returned if that
        // call returns.
        Assertions.checkNotNull("uri must not be null");
        return null;
    }
}
