package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The app's HTTP client, made from an OkHttpClientBuilder: its timeouts (milliseconds, 0 for
 * none), redirect and retry settings, the cookie jar that responses' cookies go to, and the
 * record of routes that failed (routeDatabase), which route selection consults. Calls (ActiveCall) carry their requests over okhttp3 configured with
 * the same settings.
 */
public final class HttpClient {
    /** TLS with current cipher suites first, plain text for http URLs. */
    public static final List DEFAULT_CONNECTION_SPECS = Collections.unmodifiableList(Arrays.asList(ConnectionSpec.e, ConnectionSpec.CLEARTEXT));
    public static final List DEFAULT_PROTOCOLS = Collections.unmodifiableList(Arrays.asList(HttpProtocol.HTTP_2, HttpProtocol.HTTP_1_1));

    public final int connectTimeout;
    public final int readTimeout;
    public final int callTimeout;
    public final int writeTimeout;
    /** The protocols that connections offer (HttpProtocol values), most preferred first. */
    public final List protocols;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final boolean retryOnConnectionFailure;
    public final ProgrammeStore cookieJar;
    public final RouteDatabase routeDatabase = new RouteDatabase();
    public final okhttp3.OkHttpClient transport;

    public HttpClient(OkHttpClientBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.failureTimeout;
        this.callTimeout = builder.callTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.protocols = builder.protocols3;
        this.followRedirects = builder.followRedirects;
        this.followSslRedirects = builder.followSslRedirects;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        // The builder keeps its cookie jar (the ProgrammeStore that reads and writes a URL's
        // cookies) in the field named dns.
        this.cookieJar = builder.dns;
        List<okhttp3.Protocol> transportProtocols = new ArrayList<>();
        for (Object protocol : this.protocols) {
            if (protocol == HttpProtocol.HTTP_1_0) {
                // Every connection speaks HTTP/1.0 anyway; the transport refuses it in the offer.
                continue;
            }
            try {
                transportProtocols.add(okhttp3.Protocol.get(((HttpProtocol) protocol).protocol));
            } catch (java.io.IOException unknown) {
                // A protocol the transport does not know is not offered.
            }
        }
        this.transport = new okhttp3.OkHttpClient.Builder()
                .protocols(transportProtocols)
                .connectTimeout(this.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(this.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(this.writeTimeout, TimeUnit.MILLISECONDS)
                .callTimeout(this.callTimeout, TimeUnit.MILLISECONDS)
                .followRedirects(this.followRedirects)
                .followSslRedirects(this.followSslRedirects)
                .retryOnConnectionFailure(this.retryOnConnectionFailure)
                .build();
    }

    /** A builder with this client's settings, for a client that differs in some of them. */
    public final OkHttpClientBuilder newBuilder() {
        OkHttpClientBuilder builder = new OkHttpClientBuilder();
        builder.connectTimeout = this.connectTimeout;
        builder.failureTimeout = this.readTimeout;
        builder.callTimeout = this.callTimeout;
        builder.writeTimeout = this.writeTimeout;
        builder.protocols3 = this.protocols;
        builder.followRedirects = this.followRedirects;
        builder.followSslRedirects = this.followSslRedirects;
        builder.retryOnConnectionFailure = this.retryOnConnectionFailure;
        builder.dns = this.cookieJar;
        return builder;
    }

    /** Routes that failed to connect are tried last until one of them connects again. */
    public static final class RouteDatabase {
        private final Set<Route> failedRoutes = new LinkedHashSet<>();

        public synchronized void failed(Route route) {
            this.failedRoutes.add(route);
        }

        public synchronized void markConnected(Route route) {
            this.failedRoutes.remove(route);
        }

        public synchronized boolean shouldPostpone(Route route) {
            return this.failedRoutes.contains(route);
        }
    }
}
