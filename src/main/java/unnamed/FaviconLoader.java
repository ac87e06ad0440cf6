/*
 * Shows a site icon for a source view: it derives a favicon address from the view's host and posts
 * a load onto the image view. When remote loading is off or no address can be built, it shows the
 * fallback icon at once. If rememberFailure is set, it records under the host key when the failure
 * expires.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

public final class FaviconLoader implements Task {

    public final SourceIconView sourceView;

    public final boolean allowRemote;

    public final ImageView imageView;

    public final boolean rememberFailure;

    public final is_2 scope;

    public final String iconKey;

    public FaviconLoader(SourceIconView sourceView, boolean allowRemote, ImageView imageView, boolean rememberFailure, is_2 scope, String iconKey) {
        this.sourceView = sourceView;
        this.allowRemote = allowRemote;
        this.imageView = imageView;
        this.rememberFailure = rememberFailure;
        this.scope = scope;
        this.iconKey = iconKey;
    }

    @Override
    public final Object run() {
        SourceIconView view = this.sourceView;
        String source = view.siteHost;
        String faviconUrl = null;
        if (source != null) {
            String host = FaviconUrlResolver.resolve(source);
            // The service address is built only when the host resolves; otherwise faviconUrl stays
            // null and the fallback path runs.
            faviconUrl = host != null ? StringFormat.concat("https://a.favicon.im/", host, "?larger=true&throw-error-on-404=true") : null;
        }
        boolean allowRemote = this.allowRemote;
        ImageView imageView = this.imageView;
        boolean rememberFailure = this.rememberFailure;
        if (!allowRemote || faviconUrl == null) {
            SourceIconView.showFallback(view, imageView);
            // The failure is recorded only when asked and when there is a host to use as the
            // preference key.
            if (rememberFailure && source != null) {
                Context context = view.getContext();
                SharedPreferences.Editor editor = context.getSharedPreferences("source_icon_failures", 0).edit();
                // Remember the failure for 15 minutes.
                editor.putLong(source, System.currentTimeMillis() + 900000);
                editor.apply();
            }
        } else {
            // Posting queues the load on the view's message queue; scope, address, key and failure
            // flag are all passed along.
            imageView.post(new NotificationCallback(this.scope, faviconUrl, imageView, this.iconKey, rememberFailure, view, (byte) 2));
        }
        return Unit.INSTANCE;
    }
}
