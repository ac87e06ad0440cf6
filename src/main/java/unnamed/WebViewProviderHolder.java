/*
 * Wraps the WebView provider boundary object so callers can reach its methods through the provider
 * field.
 */
package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class WebViewProviderHolder {
    public final WebViewProviderBoundaryInterface provider;

    public WebViewProviderHolder(WebViewProviderBoundaryInterface webViewProviderBoundaryInterface) {
        this.provider = webViewProviderBoundaryInterface;
    }
}
