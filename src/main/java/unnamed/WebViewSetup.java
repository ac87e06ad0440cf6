package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.webkit.internal.WebViewGlueCommunicator;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Calls on the platform WebView. webViewMap keeps state per WebView weakly, so a WebView that is
 * dropped leaves it.
 */
public final class WebViewSetup {
    public static final WeakHashMap webViewMap = new WeakHashMap();

    private WebViewSetup() {
    }

    /**
     * The WebView package that this process has loaded, or null before WebView is loaded. Before
     * API 26 there is no public call for it, so the hidden WebViewFactory is asked by reflection.
     */
    public static PackageInfo getCurrentWebViewPackage() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class factory = Class.forName("android.webkit.WebViewFactory");
        return (PackageInfo) factory.getMethod("getLoadedPackageInfo").invoke(null);
    }

    /**
     * The WebView provider's support-library side of webView (message listeners, start scripts),
     * made once per WebView and kept in webViewMap.
     */
    public static WebViewProviderHolder getProvider(WebView webView) {
        synchronized (webViewMap) {
            WebViewProviderHolder holder = (WebViewProviderHolder) webViewMap.get(webView);
            if (holder == null) {
                holder = new WebViewProviderHolder(WebViewGlueCommunicator.getFactory().createWebView(webView));
                webViewMap.put(webView, holder);
            }
            return holder;
        }
    }

    /**
     * Injects script at the start of every document whose origin matches one of originRules; the
     * holder's value is the script handler whose remove() takes it out again.
     */
    public static BundleHolder addStartScript(WebView webView, String script, Set originRules) {
        String[] origins = (String[]) originRules.toArray(new String[0]);
        ScriptHandlerBoundaryInterface handler = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                ScriptHandlerBoundaryInterface.class, getProvider(webView).provider.addDocumentStartJavaScript(script, origins));
        return new BundleHolder(handler, (byte) 0);
    }
}
