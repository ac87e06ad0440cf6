package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * One way to reach an address: through proxy (Proxy.NO_PROXY for a direct connection) to
 * socketAddress, which is the proxy's own address when there is one.
 */
public final class Route {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Route)) {
            return false;
        }
        Route route = (Route) other;
        return route.address == this.address && route.proxy.equals(this.proxy) && route.socketAddress.equals(this.socketAddress);
    }

    @Override
    public int hashCode() {
        return (System.identityHashCode(this.address) * 31 + this.proxy.hashCode()) * 31 + this.socketAddress.hashCode();
    }

    @Override
    public String toString() {
        return "Route{" + this.socketAddress + "}";
    }
}
