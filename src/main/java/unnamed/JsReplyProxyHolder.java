/*
 * Wraps a reply-proxy boundary interface from the WebView support library boundary package so
 * other code can hold and pass it as one object.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxyHolder {
    public final JsReplyProxyBoundaryInterface replyProxy;

    public JsReplyProxyHolder(JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface) {
        replyProxy = jsReplyProxyBoundaryInterface;
    }

}
