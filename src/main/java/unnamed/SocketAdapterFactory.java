package unnamed;

import javax.net.ssl.SSLSocket;

/** Finds the socket adapter for a socket once one is seen: whether it handles the socket, and the adapter for it. */
public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket socket);

    SslSocketAdapter buildSocketAdapter(SSLSocket socket);
}
