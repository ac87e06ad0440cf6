/*
 * select builds its answer from Proxy.NO_PROXY for any non-null URI; a null URI goes to
 * Logger2.invalidArgument and then yields null. connectFailed does nothing.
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
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    @Override
    public final List select(URI uri) {
        if (uri != null) {
            return CoreHelpers.t(Proxy.NO_PROXY);
        }
        Logger2.invalidArgument("uri must not be null");
        return null;
    }
}
