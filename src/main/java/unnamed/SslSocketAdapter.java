package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

/** Configures TLS sockets of one provider: ALPN protocols and session tickets, and reads the negotiated protocol. */
public interface SslSocketAdapter {
    boolean isSupported(SSLSocket socket);

    /** The application protocol that the handshake chose, or null. */
    String getSelectedProtocol(SSLSocket socket);

    void configureProtocols(SSLSocket socket, String hostname, List protocols);

    /** Whether the provider is present at all. */
    boolean isEnabled();
}
