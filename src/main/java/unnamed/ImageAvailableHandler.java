/*
 * Dynamic-proxy handler that reacts only to calls named onImageAvailable. It takes the bitmap from
 * the second argument and posts a BackgroundTask of kind 3 for the owning player view on owner.x.
 * Every call returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ImageAvailableHandler implements InvocationHandler {

   public final PlayerView owner;

   public ImageAvailableHandler(PlayerView playerView) {
      this.owner = playerView;
   }

   @Override
   public final Object invoke(Object proxy, Method method, Object[] args) {
      if (method.getName().equals("onImageAvailable")) {
         Bitmap bitmap = (Bitmap) args[1];
         PlayerView view = this.owner;
         view.x.post(new BackgroundTask(
               view,
               bitmap,
               (byte) 3
         ));
      }
      return null;
   }
}
