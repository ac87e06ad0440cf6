package unnamed;

import android.os.Handler;

/** A media source event listener with the handler that its events are posted on. */
public final class HandlerAndListener {
    public Handler handler;
    public MediaSourceEventListener listener;
}
