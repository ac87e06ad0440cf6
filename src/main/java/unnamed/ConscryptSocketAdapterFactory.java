/*
 * Matches a socket only when ConscryptSupport.available is set and the socket is a Conscrypt
 * socket; each match gets a new ConscryptPlatform adapter.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      return ConscryptSupport.available && Conscrypt.isConscrypt(socket);
   }

   @Override
   public final SslSocketAdapter buildSocketAdapter(SSLSocket socket) {
      return new ConscryptPlatform();
   }
}
