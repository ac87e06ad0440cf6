package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * The listener that WebMediaBridge registers on a page's message channel, in the form the
 * WebView provider takes (an InvocationHandler over WebMessageListenerBoundaryInterface). Each
 * text message goes to the bridge's message handler, which client holds in delegate.
 */
public final class WebMessageListener implements InvocationHandler, WebMessageListenerBoundaryInterface {
    public final VodApiClient client;
    // The provider calls through this handler, which finds the same methods on this object.
    private final InvocationHandler handler;

    public WebMessageListener(VodApiClient client) {
        this.client = client;
        this.handler = BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return this.handler.invoke(proxy, method, args);
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        String data = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, message).getData();
        // Only text messages come from the observer script; others carry no data.
        if (data != null) {
            ((DialogInsetsListener) this.client.delegate).onMessage(data);
        }
    }

    @Override
    public String[] getSupportedFeatures() {
        // Text messages only: no array buffer payloads.
        return new String[0];
    }
}
