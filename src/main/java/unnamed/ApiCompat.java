/*
 * Static initializer asks SdkExtensions for four extension versions on API 30 and later and
 * discards each result; baseValue is always zero.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

public abstract class ApiCompat {
   public static final int baseValue = 0;

   static {
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(30);
      }

      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(31);
      }

      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(33);
      }

      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(1000000);
      }

   }
}
