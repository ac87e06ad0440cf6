/*
 * Sets providerFactory once, when the class loads. It takes an InvocationHandler from
 * PlaybackUtils, wraps it in a proxy for the WebView provider boundary interface, and adapts that
 * proxy into a WebViewSupportFactory.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewProviderLoader {
    public static final WebViewSupportFactory providerFactory;
    static {
        WebViewSupportFactory factory;
        try {
            InvocationHandler handler = PlaybackUtils.loadWebViewFactory();
            factory = new WebViewProviderFactoryAdapter(Launcher.createProxy(WebViewProviderFactoryBoundaryInterface.class, handler));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            factory = null;
            ErrorReporter.propagate(e);
        } catch (ClassNotFoundException unused) {
            factory = new DrawableFactory((byte) 9);
        }
        providerFactory = factory;
    }
}
