package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * A socket connection over one route, kept in the pool between calls. It carries one exchange at a
 * time (calls holds the calls using it); multiplexer stays null, as no HTTP/2 session is set up on
 * it. noNewExchanges bars it from further use, and the counters record how its exchanges ended.
 */
public final class PooledConnection {
    public final ScheduledTask connectionPool;
    public final Route route;
    public final ArrayList calls;
    public Socket rawSocket;
    public Socket socket;
    public Object multiplexer;
    public boolean noNewExchanges;
    public int refusedStreams;
    public int failureCount;
    public int successCount;
    public long idleAtNanos;

    public PooledConnection(ScheduledTask connectionPool, Route route) {
        this.connectionPool = connectionPool;
        this.route = route;
        this.calls = new ArrayList();
        this.idleAtNanos = Long.MAX_VALUE;
    }

    /**
     * Opens the socket within connectTimeout ms and, for an https address, runs the TLS handshake
     * and checks the certificate against the host name. readTimeout applies to every later read.
     */
    public void connect(int connectTimeout, int readTimeout, int writeTimeout, boolean connectionRetryEnabled, ActiveCall call) throws IOException {
        if (this.socket != null) {
            throw new IllegalStateException("already connected");
        }
        Address address = this.route.address;
        Proxy proxy = this.route.proxy;
        Socket raw = proxy.type() == Proxy.Type.DIRECT || proxy.type() == Proxy.Type.HTTP ? address.socketFactory.createSocket() : new Socket(proxy);
        this.rawSocket = raw;
        try {
            raw.setSoTimeout(readTimeout);
            raw.connect(this.route.socketAddress, connectTimeout);
            if (address.sslSocketFactory == null) {
                this.socket = raw;
                return;
            }
            SSLSocket sslSocket = (SSLSocket) address.sslSocketFactory.createSocket(raw, address.url.host, address.url.port, true);
            sslSocket.startHandshake();
            if (address.hostnameVerifier != null && !address.hostnameVerifier.verify(address.url.host, sslSocket.getSession())) {
                throw new SSLPeerUnverifiedException("Hostname " + address.url.host + " not verified");
            }
            this.socket = sslSocket;
        } catch (IOException e) {
            ArrayUtils.closeQuietly(raw);
            this.rawSocket = null;
            this.socket = null;
            throw e;
        }
    }

    /** False once the socket is closed or shut down in either direction. */
    public boolean isHealthy(boolean doExtensiveChecks) {
        Socket socket = this.socket;
        if (socket == null || socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) {
            return false;
        }
        if (doExtensiveChecks) {
            // A connection that sat idle may have been closed by the peer; an end of stream seen
            // within one millisecond shows that.
            int readTimeout;
            try {
                readTimeout = socket.getSoTimeout();
                try {
                    socket.setSoTimeout(1);
                    java.io.InputStream in = socket.getInputStream();
                    if (in.markSupported()) {
                        in.mark(1);
                        if (in.read() == -1) {
                            return false;
                        }
                        in.reset();
                    }
                } finally {
                    socket.setSoTimeout(readTimeout);
                }
            } catch (java.net.SocketTimeoutException e) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** Whether this connection may carry a call to address right now. */
    public boolean isEligible(Address address) {
        HttpUrl url = this.route.address.url;
        return this.calls.isEmpty() && !this.noNewExchanges && url.port == address.url.port && Equality.areEqual(url.host, address.url.host);
    }

    public synchronized void prohibitNewExchanges() {
        this.noNewExchanges = true;
    }

    /**
     * Reports a failed connect: a proxy route goes back to the proxy selector, and the route is
     * remembered as failed so later selections try it last.
     */
    public static void connectFailed(HttpClient client, Route failedRoute, IOException failure) {
        if (failedRoute.proxy.type() != Proxy.Type.DIRECT) {
            Address address = failedRoute.address;
            if (address.proxySelector != null) {
                HttpUrl url = address.url;
                address.proxySelector.connectFailed(URI.create(url.scheme + "://" + url.host + ":" + url.port + "/"), (InetSocketAddress) failedRoute.proxy.address(), failure);
            }
        }
        client.routeDatabase.failed(failedRoute);
    }
}
