/*
 * Adapts a platform X509TrustManager, through its X509TrustManagerExtensions, to a server-chain
 * check that returns the verified chain as a list and reports failure as
 * SSLPeerUnverifiedException. Equality and hashing follow the identity of the wrapped trust
 * manager.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerWrapper extends ResultUtils {
   public final X509TrustManager trustManager;
   public final X509TrustManagerExtensions extensions;

   public TrustManagerWrapper(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
      super(0);
      this.trustManager = trustManager;
      this.extensions = extensions;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof TrustManagerWrapper) {
         // Two wrappers are equal only when they hold the very same trust manager instance,
         // matching the identity-based hashCode.
         if (((TrustManagerWrapper) other).trustManager == this.trustManager) {
            result = true;
            return result;
         }
      }

      result = false;
      return result;
   }

   @Override
   public final int hashCode() {
      return System.identityHashCode(this.trustManager);
   }

   @Override
   public final List checkServerTrusted(String authType, List chain) {
      // The extensions API takes an array; its second argument is fixed to RSA, while this
      // method's authType parameter fills the third, host argument.
      X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);

      List trusted;
      try {
         trusted = this.extensions.checkServerTrusted(certificates, "RSA", authType);
      } catch (CertificateException e) {
         // The original CertificateException is kept as the cause, and the result is thrown
         // unchecked.
         SSLPeerUnverifiedException failure = new SSLPeerUnverifiedException(e.getMessage());
         failure.initCause(e);
         throw sneakyThrow(failure);
      }

      return trusted;
   }

   // Throws the checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
