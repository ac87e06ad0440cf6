package unnamed;

import android.content.pm.PackageInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.WeakHashMap;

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
}
