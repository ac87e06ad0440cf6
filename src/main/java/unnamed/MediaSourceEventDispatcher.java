package unnamed;

import android.os.Handler;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two small jobs chosen by kind. Kind 0 hands media source events to every registered listener,
 * each on its own handler, for one window index and period id; the listener list is shared with
 * the source, so registrations made later are seen. Kind 1 receives the media items resolved for
 * a legacy "add queue item" call and adds them to the session's player.
 */
public final class MediaSourceEventDispatcher implements ActionRunnable2.Listener {
    public final byte kind;
    public final CopyOnWriteArrayList listenerAndHandlers;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;
    public final MediaSessionLegacyStub host;
    public final MediaItem2 caller;

    public MediaSourceEventDispatcher(CopyOnWriteArrayList listenerAndHandlers, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.kind = 0;
        this.listenerAndHandlers = listenerAndHandlers;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.host = null;
        this.caller = null;
    }

    public MediaSourceEventDispatcher(MediaSessionLegacyStub host, MediaItem2 caller, int index) {
        this.kind = 1;
        this.listenerAndHandlers = null;
        // For kind 1 the window index is the queue position asked for, or -1 to append.
        this.windowIndex = index;
        this.mediaPeriodId = null;
        this.host = host;
        this.caller = caller;
    }

    /** Posts event once per listener, to run on that listener's handler. */
    public final void d(Action2 event) {
        Iterator iterator = listenerAndHandlers.iterator();
        while (iterator.hasNext()) {
            HandlerAndListener entry = (HandlerAndListener) iterator.next();
            MediaSourceEventListener listener = entry.listener;
            Handler handler = entry.handler;
            EngineUtil.V(handler, () -> event.accept(listener));
        }
    }

    /** Kind 1: the items were resolved; they go to the player at the requested position. */
    public final void onSuccess(Object mediaItems) {
        host.i.addMediaItems(caller, windowIndex, (java.util.List) mediaItems);
    }

    /** Kind 1: resolving failed, so nothing is added. */
    public final void onFailure(Throwable error) {
        Log.e("MediaSessionLegacyStub", "onAddQueueItem(): Failed to add media items", error);
    }
}
