/*
 * Returns a view's state description straight from the platform View call.
 */
package unnamed;

import android.view.View;

public abstract class AccessibilityUtil {
   public static CharSequence getStateDescription(View view) {
      return view.getStateDescription();
   }
}
