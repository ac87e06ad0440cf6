package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Lists the routes to an address, proxy by proxy: the address's own proxy, or else those its
 * proxy selector offers (a direct connection when it offers none). Each call to next resolves the
 * next proxy's host and returns its routes as one selection.
 */
public final class RouteSelector {
    public final Address address;
    public final Object routeDatabase;
    public final ActiveCall call;
    public final List proxies;
    public int nextProxyIndex;

    public RouteSelector(Address address, Object routeDatabase, ActiveCall call) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.proxies = selectProxies(address);
    }

    private static List selectProxies(Address address) {
        if (address.proxy != null) {
            return Collections.singletonList(address.proxy);
        }
        HttpUrl url = address.url;
        URI uri = URI.create(url.scheme + "://" + url.host + ":" + url.port + "/");
        List selected = address.proxySelector == null ? null : address.proxySelector.select(uri);
        if (selected == null || selected.isEmpty()) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
        return new ArrayList(selected);
    }

    public boolean hasNext() {
        return this.nextProxyIndex < this.proxies.size();
    }

    public CacheBuilder next() throws IOException {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ArrayList routes = new ArrayList();
        // A proxy whose host resolves to nothing is passed over for the next one.
        while (hasNext() && routes.isEmpty()) {
            Proxy proxy = (Proxy) this.proxies.get(this.nextProxyIndex++);
            for (InetSocketAddress socketAddress : socketAddresses(proxy)) {
                routes.add(new Route(this.address, proxy, socketAddress));
            }
        }
        return new CacheBuilder(routes);
    }

    /** A direct or SOCKS route goes to the origin, an HTTP proxy route to the proxy itself. */
    private List<InetSocketAddress> socketAddresses(Proxy proxy) throws IOException {
        String host;
        int port;
        if (proxy.type() == Proxy.Type.DIRECT || proxy.type() == Proxy.Type.SOCKS) {
            host = this.address.url.host;
            port = this.address.url.port;
        } else {
            SocketAddress proxyAddress = proxy.address();
            if (!(proxyAddress instanceof InetSocketAddress)) {
                throw new IllegalArgumentException("Proxy.address() is not an InetSocketAddress: " + proxyAddress.getClass());
            }
            InetSocketAddress inetProxy = (InetSocketAddress) proxyAddress;
            host = inetProxy.getHostString();
            port = inetProxy.getPort();
        }
        if (port < 1 || port > 65535) {
            throw new java.net.SocketException("No route to " + host + ":" + port + "; port is out of range");
        }
        ArrayList<InetSocketAddress> result = new ArrayList<>();
        if (proxy.type() == Proxy.Type.SOCKS) {
            // The SOCKS proxy resolves the name itself.
            result.add(InetSocketAddress.createUnresolved(host, port));
            return result;
        }
        InetAddress[] resolved;
        try {
            resolved = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            throw new UnknownHostException(host + ": " + e.getMessage());
        }
        for (InetAddress inetAddress : resolved) {
            result.add(new InetSocketAddress(inetAddress, port));
        }
        return result;
    }
}
