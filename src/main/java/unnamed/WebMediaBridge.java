/*
 * Connects a WebView page to the app through a per-instance message channel. attach registers a
 * web message listener under channelName for every origin, then injects a document-start script
 * read from an asset, with placeholders replaced by the channel name and token; detach removes
 * both registrations. isValidHttpUrl separately checks that a string is an absolute http or https
 * address with a host and no user info.
 */
package unnamed;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

import kotlin.text.Charsets;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

public final class WebMediaBridge {

    public final String token;
    public final String channelName;
    public BundleHolder scriptHandler;
    public final PageLoadTask2 listener;
    public int attempts;
    public final WebView webView;
    public boolean attached;

    public WebMediaBridge(WebView webView, PageLoadTask2 listener) {
        this.webView = webView;
        this.listener = listener;
        // A random UUID serves as the token; channelName adds a fixed prefix to it with its four
        // hyphens removed, so its 36 characters become 32.
        String uuid = UUID.randomUUID().toString();
        uuid.getClass();
        this.token = uuid;
        this.channelName = "__belsaraMedia".concat(StringUtils.replaceText(this.token, "-", ""));
    }

    public static boolean isValidHttpUrl(String str) {
        int length = str.length();
        boolean bool = false;

        // Accepts 1 to 8192 characters; an empty or longer string returns false without parsing.
        if (1 <= length && length < 8193) {
            Object obj;

            try {
                URI uri = new URI(str);
                // The scheme check ignores case, so HTTP and https both pass; a missing scheme
                // ends in false.
                Collection collection = ArrayCopies.asCollection(new String[] { "http", "https" });
                String lowerCase = uri.getScheme();
                if (lowerCase != null) {
                    lowerCase = lowerCase.toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                } else {lowerCase = null;}

                String host;
                boolean valid;
                // Relative references, blank hosts and addresses with user info before the host
                // all fail here.
                valid = collection.contains(lowerCase) &&
                        (host = uri.getHost()) != null &&
                        !StringUtils2.isBlank(host) &&
                        uri.getUserInfo() == null;

                obj = valid;

            }
            catch (Throwable th) {obj = new Failure(th);}

            Boolean fallback;
            fallback = Boolean.FALSE;
            if (obj instanceof Failure) {obj = fallback;}
            // The identity test works because boxing a boolean yields the cached Boolean.TRUE or
            // Boolean.FALSE.
            if (obj == Boolean.TRUE) {bool = true;}
        }
        return bool;
    }

    public final boolean attach() {
        try {
            // Returns false, registering nothing, when the WebView lacks either message listeners
            // or document-start scripts.
            boolean webMessageListener = WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER");
            if(!webMessageListener) return false;
            boolean documentStartScript = WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT");
            if(!documentStartScript) return false;

            // Both the listener and the script apply to all origins through the single pattern *.
            Set set = RegexUtil.setOf("*");
            DialogInsetsListener listener = new DialogInsetsListener(this, (byte) 8);

            WeakHashMap weakHashMap = WebViewSetup.webViewMap;
            if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();

            WebView view = this.webView;
            WebViewProviderHolder holder = WebViewSetup.getProvider(view);

            Object[] originArray = set.toArray(new String[0]);
            String[] origins = (String[]) originArray;

            WebViewProviderBoundaryInterface provider = holder.provider;
            VodApiClient vodApiClient = new VodApiClient(listener);
            WebMessageListener webMessageListener2 = new WebMessageListener(vodApiClient);

            provider.addWebMessageListener(this.channelName, origins, webMessageListener2);
            // attached is set once the listener is registered, before the script is read or
            // injected.
            attached = true;

            InputStream openAssetStream = view.getContext().getAssets().open("web-media-observer.js");
            openAssetStream.getClass();

            String readText;
            InputStreamReader reader = new InputStreamReader(openAssetStream, Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader, 8192);

            // On a read failure closeFinally is given the reader and the error before the error is
            // rethrown; on success the reader is closed after reading.
            try {
                readText = AppUtils.readFully(bufferedReader);
            } catch (Throwable th) {
                AppUtils.closeFinally(bufferedReader, th);
                throw th;
            }

            bufferedReader.close();

            // JSONObject.quote wraps the value in double quotes and escapes it, so each
            // placeholder becomes a string literal in the script.
            String quote = JSONObject.quote(this.channelName);
            quote.getClass();
            readText = StringUtils.replaceText(readText, "__BELSARA_CHANNEL__", quote);

            String quote2 = JSONObject.quote(this.token);
            quote2.getClass();
            readText = StringUtils.replaceText(readText, "__BELSARA_TOKEN__", quote2);
            String script = readText;

            try {this.scriptHandler = WebViewSetup.addStartScript(view, script, RegexUtil.setOf("*"));}
            catch (Exception e) {
                // If injection fails, detach unregisters the listener before the error propagates.
                detach();
                throw e;
            }

            return true;
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves attach unchanged through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    public final void detach() {
        // Each removal runs only if its feature is supported and swallows its own errors, so a
        // failure removing the script still lets the listener be removed; scriptHandler is cleared
        // either way.
        this.attached = false;
        if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            try {
                BundleHolder box = this.scriptHandler;
                if (box != null) ((ScriptHandlerBoundaryInterface) box.value).remove();
            } catch (Throwable th) {}
        }
        this.scriptHandler = null;
        if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            try {
                WebView webView = this.webView;
                String str = this.channelName;

                WeakHashMap weakHashMap = WebViewSetup.webViewMap;
                if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) throw WebViewFeatureInternal.getUnsupportedOperationException();
                WebViewSetup.getProvider(webView).provider.removeWebMessageListener(str);

            } catch (Throwable th2) {}
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
