/*
 * Reacts to its host activity's ON_DESTROY through PairHandler and ignores every other event. It
 * takes the host's InputMethodManager and gets its lock from a FieldAccessor created once through
 * SynchronizedLazy. Under that lock, it calls clearServedView when getServedView returns a view
 * that is no longer attached to a window.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodCleaner implements PairHandler {

   public static final SynchronizedLazy lazyManagerHolder = new SynchronizedLazy(
         new LazyFactory((byte) 11));
   public final BaseActivity2 host;

   public InputMethodCleaner(BaseActivity2 baseActivity2) {
      this.host = baseActivity2;
   }

   @Override
   public final void handle(ResultProvider2 source, LifecycleEvent state) {
      if (state != LifecycleEvent.ON_DESTROY) {
         return;
      }

      Object systemService = this.host.getSystemService("input_method");
      systemService.getClass();
      InputMethodManager imm = (InputMethodManager) systemService;
      FieldAccessor methodManager = (FieldAccessor) lazyManagerHolder.getValue();
      Object immField = methodManager.getLock(imm);
      // Without a lock object nothing is touched.
      if (immField == null) {
         return;
      }

      boolean isOpen;
      synchronized (immField) {
         View decorView = methodManager.getServedView(imm);
         if (decorView == null || decorView.isAttachedToWindow()) {
            return;
         }

         isOpen = methodManager.clearServedView(imm);
      }

      // isActive is called only when clearServedView returned true, and its result is not used.
      if (isOpen) {
         imm.isActive();
      }
   }
}
