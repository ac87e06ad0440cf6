/*
 * Holds an unstable ContentProviderClient for a uri and releases it in one of two ways chosen by
 * mode. The client is null when no provider matches the uri, and release then does nothing.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import java.util.concurrent.ExecutorService;

public final class ProviderClientHolder {
   public final byte mode;
   public final ContentProviderClient client;

   public ProviderClientHolder(Context context, Uri uri, byte mode) {
      this.mode = mode;
      switch (mode) {
         case 1:
            this.client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            return;
         default:
            this.client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            return;
      }
   }

   public final void release() {
      try {
         byte mode = this.mode;
         ContentProviderClient client = this.client;
         switch (mode) {
            // Mode 0 calls release; other modes close through AutoCloseable when the client is
            // one, which ContentProviderClient is from API 24, and fall back to release.
            case 0:
               if (client != null) {
                  client.release();
               }
               return;
            default:
               if (client != null) {
                  if (client instanceof AutoCloseable) {
                     ((AutoCloseable)client).close();
                  } else if (client instanceof ExecutorService) {
                     ConcurrentUtils.shutdownAndAwait((ExecutorService)client);
                  } else {
                     client.release();
                  }
               }
               return;
         }
      } catch (Throwable thrown) {
         // release declares no exceptions, so a checked one from close is rethrown unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   // 原样抛出受检异常，不做包装
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
