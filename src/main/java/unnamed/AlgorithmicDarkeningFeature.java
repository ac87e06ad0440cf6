/*
 * Decides whether algorithmic darkening can be used. The superclass check must pass first. On API
 * 29 and above that check is enough. On older releases the current WebView package is read,
 * through the platform call on API 26+ and through WebViewSetup below that, and the leading
 * integer of its version name must be at least 105.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends ConditionalFlag {
   /**
    * Matches only the digits at the very start of a version name, so "104.0.5112.97" yields 104.
    */
   public final Pattern versionPattern = Pattern.compile("\\A\\d+");

   public AlgorithmicDarkeningFeature() {
      super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
   }

   @Override
   public final boolean isEnabledForBuild() {
      boolean isBuildEnabled = super.isEnabledForBuild();

      if (!isBuildEnabled) {
         return false;
      } else if (Build.VERSION.SDK_INT >= 29) {
         return true;
      }

      WeakHashMap webViewMap = WebViewSetup.webViewMap;
      PackageInfo webViewInfo = null;
      if (Build.VERSION.SDK_INT >= 26) {
         webViewInfo = WebView.getCurrentWebViewPackage();
      } else {
         // Below API 26 the package comes from WebViewSetup, and any reflection failure leaves it
         // null, which returns false.
         try {
            webViewInfo = WebViewSetup.getCurrentWebViewPackage();
         } catch (ClassNotFoundException
               | IllegalAccessException
               | InvocationTargetException
               | NoSuchMethodException ignored) {
         }
      }

      if (webViewInfo == null) {
         return false;
      }

      Matcher matcher = this.versionPattern.matcher(webViewInfo.versionName);
      if (!matcher.find()) {
         return false;
      }

      int majorVersion = Integer.parseInt(
            webViewInfo.versionName.substring(matcher.start(), matcher.end())
      );
      // A version name starting with 105 or higher passes. A name with no leading digits has
      // already returned false at the find check.
      return majorVersion >= 105;
   }
}
