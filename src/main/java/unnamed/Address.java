package unnamed;

import java.net.Proxy;
import java.net.ProxySelector;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Where a call connects to and how: the origin url, the factories for plain and TLS sockets
 * (sslSocketFactory is null for cleartext), and the proxy. A null proxy leaves the choice to
 * proxySelector.
 */
public final class Address {
    public final HttpUrl url;
    public final SocketFactory socketFactory;
    public final SSLSocketFactory sslSocketFactory;
    public final HostnameVerifier hostnameVerifier;
    public final Proxy proxy;
    public final ProxySelector proxySelector;

    public Address(HttpUrl url, SocketFactory socketFactory, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier, Proxy proxy, ProxySelector proxySelector) {
        this.url = url;
        this.socketFactory = socketFactory;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.proxy = proxy;
        this.proxySelector = proxySelector;
    }
}
