package unnamed;

import android.os.Handler;

/** A DRM event listener with the handler that its events are posted on. */
public final class DrmHandlerAndListener {
    public Handler handler;
    public DrmSessionEventListener listener;
}
