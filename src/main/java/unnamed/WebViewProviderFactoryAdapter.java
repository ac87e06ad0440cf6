/*
 * Adapts a WebView provider factory object to WebViewSupportFactory. Every method casts the object
 * given at construction to WebViewProviderFactoryBoundaryInterface and calls the matching method
 * on it. Each boundary object it returns is passed with its interface class to
 * Launcher.createProxy, and that typed result is returned. Nothing is cached, so each call reaches
 * the provider anew.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class WebViewProviderFactoryAdapter implements WebViewSupportFactory {
    public final Object j;

    public WebViewProviderFactoryAdapter(Object obj) {
        this.j = obj;
    }

    @Override
    public final ProfileStoreBoundaryInterface getProfileStore() {
        return (ProfileStoreBoundaryInterface) Launcher.createProxy(ProfileStoreBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.j).getProfileStore());
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) Launcher.createProxy(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.j).getStatics());
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Each call asks the factory again for this WebView's provider side, so repeated calls
        // give separate objects.
        return (WebViewProviderBoundaryInterface) Launcher.createProxy(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.j).createWebView(webView));
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface) Launcher.createProxy(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.j).getWebkitToCompatConverter());
    }

    @Override
    public final String[] getFeatures() {
        // Feature names are a plain string array, so they come back as the provider gave them,
        // without a proxy.
        return ((WebViewProviderFactoryBoundaryInterface) this.j).getSupportedFeatures();
    }
}
