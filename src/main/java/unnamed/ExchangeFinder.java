/*
 * Finds a healthy pooled connection for one call's address. It reuses the call's current
 * connection, then looks in the pool, and otherwise walks routes from a lazily created
 * RouteSelector and dials a new connection. `findConnection` loops until a connection passes its
 * health check, the call is canceled, or all routes are used up. `trackFailure` records why the
 * last attempt failed and clears the remembered route. `nextRoute` carries over between both
 * methods and between loop passes.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

public final class ExchangeFinder {
    public final ScheduledTask connectionPool;
    public final Address address;
    public final ActiveCall transmitter;
    public RouteSelector routeSelector;
    public CacheBuilder routeSelection;
    /**
     * Failure counters grouped by cause; they are reset to zero each time a new connection search
     * starts from the pool.
     */
    public int refusedCount;
    public int shutdownCount;
    public int otherFailureCount;
    /**
     * A route that was connected but then lost to a pooled connection, retried first on the next
     * pass instead of taking a fresh route.
     */
    public Route nextRoute;

    public ExchangeFinder(ScheduledTask connectionPool, Address address, ActiveCall call) {
        this.connectionPool = connectionPool;
        this.address = address;
        this.transmitter = call;
    }

    /**
     * Each pass first tries the call's existing connection, then the pool, then a route. If the
     * connection it gets is unhealthy, that connection is barred from new exchanges and the loop
     * repeats.
     */
    public final PooledConnection findConnection(int connectTimeout, int readTimeout, int writeTimeout,
                                   boolean connectionRetryEnabled, boolean doExtensiveHealthChecks) throws IOException {
        while (!this.transmitter.canceled) {
            PooledConnection connection = this.transmitter.connection;
            boolean moreRoutes = true;
            found: {
                if (connection != null) {
                    Socket socket;
                    synchronized (connection) {
                        // The existing connection is kept only if it still accepts exchanges and
                        // matches the target host and port; otherwise it is detached and its
                        // socket comes back for closing.
                        if (!connection.noNewExchanges) {
                            HttpUrl url = connection.route.address.url;
                            HttpUrl targetUrl = this.address.url;
                            // Keep the current connection only while it still targets the same host and port.
                            if (url.port == targetUrl.port && Equality.areEqual(url.host, targetUrl.host)) {
                                socket = null;
                            } else {
                                socket = this.transmitter.releaseConnectionNoEvents();
                            }
                        } else {
                            socket = this.transmitter.releaseConnectionNoEvents();
                        }
                    }
                    // A connection still attached together with a released socket breaks the rule
                    // that release detaches it; a connection still attached with no socket to
                    // close is reused directly.
                    if (this.transmitter.connection != null) {
                        if (socket == null) {
                            break found;
                        }
                        Logger2.error("Check failed.");
                        return null;
                    }
                    if (socket != null) {
                        ArrayUtils.closeQuietly(socket);
                    }
                }
                this.refusedCount = 0;
                this.shutdownCount = 0;
                this.otherFailureCount = 0;
                // The first pool lookup passes no route list and false, so only connections
                // matching the address alone qualify.
                if (this.connectionPool.callAcquirePooledConnection(this.address, this.transmitter, null, false)) {
                    connection = this.transmitter.connection;
                    connection.getClass();
                } else {
                    Route route = this.nextRoute;
                    ArrayList selectedRoutes;
                    // A carried-over route is used once and then cleared, with no route list for
                    // the later pool check.
                    if (route != null) {
                        this.nextRoute = null;
                        selectedRoutes = null;
                    } else {
                        CacheBuilder selection = this.routeSelection;
                        // A new route batch is fetched only when there is none yet or the current
                        // one is exhausted; the selector is built on first need from the client's
                        // route database.
                        if (selection == null || !selection.hasNext()) {
                            RouteSelector selector = this.routeSelector;
                            if (selector == null) {
                                ActiveCall call = this.transmitter;
                                selector = new RouteSelector(this.address, call.client.routeDatabase, call);
                                this.routeSelector = selector;
                            }
                            selection = selector.next();
                            this.routeSelection = selection;
                            selectedRoutes = (ArrayList) selection.routes;
                            // Cancellation is rechecked after route selection, so a call canceled
                            // during it fails with an IOException instead of dialing.
                            if (this.transmitter.canceled) {
                                ErrorReporter.throwIoException("Canceled");
                                return null;
                            }
                            // With the fresh route list the pool can match more connections than
                            // the address-only lookup did.
                            if (this.connectionPool.callAcquirePooledConnection(this.address, this.transmitter, selectedRoutes, false)) {
                                connection = this.transmitter.connection;
                                connection.getClass();
                                break found;
                            }
                            if (!selection.hasNext()) {
                                ErrorReporter.throwNoSuchElement();
                                return null;
                            }
                            // Takes the batch's next route and advances its cursor, so routes in a
                            // batch are tried in order and each only once per batch.
                            route = (Route) ((ArrayList) selection.routes).get(selection.nextRouteIndex++);
                        } else {
                            selection.getClass();
                            if (!selection.hasNext()) {
                                ErrorReporter.throwNoSuchElement();
                                return null;
                            }
                            route = (Route) ((ArrayList) selection.routes).get(selection.nextRouteIndex++);
                            selectedRoutes = null;
                        }
                    }
                    PooledConnection candidate = new PooledConnection(this.connectionPool, route);
                    // While the dial runs, the candidate is exposed so that canceling the call can
                    // stop it; the finally clears it even when connect throws.
                    this.transmitter.connectionToCancel = candidate;
                    try {
                        candidate.connect(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, this.transmitter);
                    } finally {
                        this.transmitter.connectionToCancel = null;
                    }
                    // Marks the route as having connected successfully in the client's route
                    // database.
                    this.transmitter.client.routeDatabase.markConnected(route);
                    // With the last argument true, the pool is asked again after dialing. If it
                    // now returns a connection, the new socket is closed and the route is saved in
                    // `nextRoute` for a later pass.
                    if (this.connectionPool.callAcquirePooledConnection(this.address, this.transmitter, selectedRoutes, true)) {
                        connection = this.transmitter.connection;
                        connection.getClass();
                        this.nextRoute = route;
                        Socket socket3 = candidate.socket;
                        socket3.getClass();
                        ArrayUtils.closeQuietly(socket3);
                    } else {
                        // Otherwise the candidate joins the pool, an immediate cleanup run (delay
                        // 0) is scheduled, and the candidate is attached to the call.
                        synchronized (candidate) {
                            ScheduledTask pool = this.connectionPool;
                            byte[] arr = ArrayUtils.emptyBytes;
                            pool.connections.add(candidate);
                            pool.cleanupQueue.schedule(pool.cleanupTask, 0L);
                            this.transmitter.acquireConnectionNoEvents(candidate);
                            connection = candidate;
                        }
                    }
                }
            }
            if (connection.isHealthy(doExtensiveHealthChecks)) {
                return connection;
            }
            connection.prohibitNewExchanges();
            // With no carried-over route and the current batch used up, the loop continues only
            // while the selector has more batches; otherwise it fails with "exhausted all routes".
            // In every other case the next pass simply retries.
            if (this.nextRoute == null) {
                CacheBuilder selection = this.routeSelection;
                boolean selectionExhausted = (selection != null) ? !selection.hasNext() : false;
                if (selectionExhausted) {
                    RouteSelector selector = this.routeSelector;
                    if (selector != null) {
                        moreRoutes = selector.hasNext();
                    }
                    if (moreRoutes) {
                        continue;
                    }
                    ErrorReporter.throwIoException("exhausted all routes");
                    return null;
                }
            }
        }
        ErrorReporter.throwIoException("Canceled");
        return null;
    }

    /**
     * Clearing `nextRoute` stops a failed route from being retried first.
     */
    public final void trackFailure(IOException e) {
        e.getClass();
        this.nextRoute = null;
        // Only a StreamResetError with code 8 counts as refused; any other stream reset falls into
        // the general failure count.
        if (e instanceof StreamResetError && ((StreamResetError) e).errorCode == 8) {
            this.refusedCount++;
        } else if (e instanceof ShutdownError) {
            this.shutdownCount++;
        } else {
            this.otherFailureCount++;
        }
    }
}
