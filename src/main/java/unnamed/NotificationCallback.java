package unnamed;

import android.app.Notification;
import android.widget.ImageView;

/**
 * A runnable posted to another thread's queue, chosen by kind.
 * Kind 0 brings the media notification of a session up to date on the session's own thread
 * (ControllerBridge): the notification that the manager holds is posted again in the foreground
 * state asked for. Kind 2 loads a source's favicon from the favicon service into its icon view
 * (FaviconLoader): a loaded icon is tinted, a failure shows the fallback icon and, when asked,
 * remembers the failure.
 */
public final class NotificationCallback implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;
    public final Object fifth;

    /** Kind 0: manager, session, media items, the callback of a later content change, foreground, completer. */
    public NotificationCallback(SessionController manager, ControllerInfo session, Object mediaItems, SessionCallback4 callback, boolean foreground, Object completer, byte kind) {
        this.kind = kind;
        this.first = manager;
        this.second = session;
        this.third = mediaItems;
        this.fourth = callback;
        this.flag = foreground;
        this.fifth = completer;
    }

    /** Kind 2: scope, favicon address, icon view, cache key, whether to remember a failure, source view. */
    public NotificationCallback(is_2 scope, String url, ImageView imageView, String cacheKey, boolean rememberFailure, SourceIconView view, byte kind) {
        this.kind = kind;
        this.first = scope;
        this.second = url;
        this.third = imageView;
        this.fourth = cacheKey;
        this.flag = rememberFailure;
        this.fifth = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SessionController manager = (SessionController) this.first;
                ControllerInfo session = (ControllerInfo) this.second;
                Notification notification = manager.mediaNotification;
                if (notification != null && manager.service.f(session) && manager.shouldShowNotification(session)) {
                    manager.update(session, new BundleHolder(notification, (byte) 0), this.flag);
                }
                return;
            }
            default: {
                is_2 scope = (is_2) this.first;
                ImageView imageView = (ImageView) this.third;
                SourceIconView view = (SourceIconView) this.fifth;
                // The failure path is FaviconLoader without the remote step: the fallback icon,
                // and the failure remembered when asked.
                CoverImageLoader.load(scope, imageView, (String) this.second, false, (String) this.fourth, 128, false,
                        new FaviconLoader(view, false, imageView, this.flag, scope, (String) this.fourth),
                        new SourceIconTinter(view, imageView), 8);
            }
        }
    }
}
