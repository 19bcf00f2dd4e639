/*
 * Holds the proxy candidates for one connection address and the index of the next one to try. The
 * constructor picks the list once. A URI with no host gets only Proxy.NO_PROXY. Otherwise the
 * address's ProxySelector is asked, and a null or empty answer also falls back to NO_PROXY.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class ProxySelectorIterator {
    public final boolean hasNextRoute() {
        // For example, with one proxy and nextIndex at 1, this is false unless failedRoutes holds
        // an entry.
        return this.nextIndex < this.proxies.size() || !this.failedRoutes.isEmpty();
    }

    public ProxySelectorIterator(ConnectionAddress address, AuthorizationRunner routeDatabase, Duplicable call) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        // Both fields start as the same empty list, and only proxies is replaced below.
        this.deferredProxies = this.proxies = EmptyListHolder.INSTANCE;
        this.failedRoutes = new ArrayList();
        List list;
        URI uriUri = address.request.uri();
        if (uriUri.getHost() == null) {
            list = CollectionHelpers.listOf(new Proxy[]{Proxy.NO_PROXY});
        } else {
            List<Proxy> proxySelect = address.proxySelector.select(uriUri);
            if (proxySelect == null || proxySelect.isEmpty()) {
                list = CollectionHelpers.listOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                list = CollectionHelpers.toList(proxySelect);
            }
        }
        this.proxies = list;
        this.nextIndex = 0;
    }

    public List deferredProxies;
    public final ArrayList failedRoutes;
    public final ConnectionAddress address;
    public int nextIndex;
    public List proxies;
    public final AuthorizationRunner routeDatabase;
}
