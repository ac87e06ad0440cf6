package unnamed;

import javax.net.ssl.SSLSocket;

public final class DefaultSocketAdapter implements SocketAdapter {
   @Override
   public final boolean matchesSocket(SSLSocket socket) {
      // Always false, so this adapter never matches a socket.
      return ConscryptSupport.supported && false;
   }

   @Override
   public final SocketWrapper create(SSLSocket socket) {
      return new SocketWrapperImpl();
   }
}
