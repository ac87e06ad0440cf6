/*
 * Sets up ALPN and session tickets on TLS sockets only when Conscrypt owns them; for any other
 * socket the selected protocol is null and configuration does nothing.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements SslSocketAdapter {
    public static final ConscryptSocketAdapterFactory PLATFORM = new ConscryptSocketAdapterFactory();

    @Override
    public final boolean isSupported(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslsocket) {
        return this.isSupported(sslsocket) ? Conscrypt.getApplicationProtocol(sslsocket) : null;
    }

    @Override
    public final void configureProtocols(SSLSocket sslsocket, String hostname, List protocols) {
        if (this.isSupported(sslsocket)) {
            Conscrypt.setUseSessionTickets(sslsocket, true);
            // Protocol objects are turned into name strings by DefaultParams.protocolNames before
            // being set; the hostname argument is not used.
            Conscrypt.setApplicationProtocols(sslsocket, (String[]) DefaultParams.protocolNames(protocols).toArray(new String[0]));
        }
    }

    @Override
    public final boolean isEnabled() {
        // Enablement comes from a static availability flag and does not depend on any socket.
        return ConscryptSupport.available;
    }
}
