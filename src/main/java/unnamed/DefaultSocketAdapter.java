/*
 * An adapter factory whose matchesSocket returns false for every socket, whatever
 * ConscryptSupport.available holds.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class DefaultSocketAdapter implements SocketAdapterFactory {
   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      return ConscryptSupport.available && false;
   }

   @Override
   public final SslSocketAdapter buildSocketAdapter(SSLSocket socket) {
      // Returns a fresh ConscryptPlatform on each call and does not look at the socket.
      return new ConscryptPlatform();
   }
}
