/*
 * Wraps platform WindowInsets in an implementation object chosen by SDK level, and delegates
 * equality and hashing to it. buildForView also hands root-window insets, the root view and system
 * UI visibility to that object when the view is attached. toPlatformInsets returns the wrapped
 * insets only for implementations based on WindowInsetsImplBase, and null for the rest.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.util.Objects;

public final class WindowInsetsCompat {
   public final InsetsCompat impl;

   // Touches the implementation matching the running SDK so its static state is set up.
   static {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 34) {
         int flags = WindowInsetsCompatBase.DEFAULT_FLAGS;
      } else if (sdk >= 30) {
         int flags = WindowInsetsCompatBase.DEFAULT_FLAGS;
      } else {
         int flags = InsetsCompat.NO_OP_CODE;
      }
   }

   public WindowInsetsCompat(WindowInsets insets) {
      int sdk = Build.VERSION.SDK_INT;
      // Levels are tested from newest down, so the first match wins. SDK 33 takes the 31 branch,
      // 34 shares its class, and 28 and below share WindowInsetsImplBase.
      if (sdk >= 35) {
         this.impl = new WindowInsetsApi30(this, insets);
         return;
      }
      if (sdk >= 34) {
         this.impl = new InsetsWrapper(this, insets);
         return;
      }
      if (sdk >= 31) {
         this.impl = new InsetsWrapper(this, insets);
         return;
      }
      if (sdk >= 30) {
         this.impl = new WindowInsetsCompatBase(this, insets);
         return;
      }
      if (sdk >= 29) {
         this.impl = new ApiR30WindowInsets(this, insets);
         return;
      }
      if (sdk >= 28) {
         this.impl = new WindowInsetsImplBase(this, insets);
         return;
      }
      this.impl = new WindowInsetsImplBase(this, insets);
   }

   public static WindowInsetsCompat buildForView(WindowInsets insets, View view) {
      // A null insets argument throws before any implementation is built.
      WindowInsetsCompat result = new WindowInsetsCompat(Objects.requireNonNull(insets));
      // For a null or detached view the result wraps only the given insets.
      if (view != null && view.isAttachedToWindow()) {
         WindowInsetsCompat rootInsets = WindowInsetsHelper.find(view);
         InsetsCompat impl = result.impl;
         impl.setRootWindowInsets(rootInsets);
         View rootView = view.getRootView();
         impl.copyRootViewBounds(rootView);
         impl.applyRootView(rootView);
         impl.reset();
         impl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
      }
      return result;
   }

   public final WindowInsets toPlatformInsets() {
      InsetsCompat impl = this.impl;
      // A plain InsetsCompat, as the no-argument constructor makes, is not a WindowInsetsImplBase
      // and yields null.
      if (impl instanceof WindowInsetsImplBase) {
         return ((WindowInsetsImplBase) impl).platformInsets;
      }
      return null;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof WindowInsetsCompat)) {
         return false;
      }
      WindowInsetsCompat that = (WindowInsetsCompat) other;
      return Objects.equals(this.impl, that.impl);
   }

   @Override
   public final int hashCode() {
      InsetsCompat impl = this.impl;
      // Equal wrappers give equal hashes because both methods defer to impl.
      if (impl == null) {
         return 0;
      }
      return impl.hashCode();
   }

   /**
    * Holds a base InsetsCompat with no platform insets behind it.
    */
   public WindowInsetsCompat() {
      this.impl = new InsetsCompat(this);
   }
}
