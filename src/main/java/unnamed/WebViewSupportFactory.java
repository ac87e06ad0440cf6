/*
 * Declares the entry points a WebView support provider must supply: its supported feature names, a
 * WebView provider wrapper, a profile store, static helpers and a converter between webkit and
 * compat objects.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface WebViewSupportFactory {
    String[] getFeatures();
    WebViewProviderBoundaryInterface createWebView(WebView webView);
    ProfileStoreBoundaryInterface getProfileStore();
    StaticsBoundaryInterface getStatics();
    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
