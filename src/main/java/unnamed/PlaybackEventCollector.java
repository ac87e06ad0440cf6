package unnamed;

import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the player's and the media sources' events, stamps each with a MediaSessionId and hands
 * it to every registered EventListener. The event ids are those of the listeners' switch tables
 * (1000 load started, 1001 completed, 1002 canceled, 1003 error, 1004 downstream format, 1005
 * upstream discarded, 1022 to 1027 DRM).
 */
public final class PlaybackEventCollector {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /** The periods from the playing one (first) to the loading one (last). */
    public final ArrayList periods = new ArrayList();
    public RendererSet timeline = RendererSet.EMPTY;
    public int windowIndex;
    /** The time of the latest event of each id, handed to listeners with the player's events. */
    public final SparseArray owner = new SparseArray();

    /** An event time for the period that is loading, or for the current window when none is. */
    public final MediaSessionId createEventTime() {
        return eventTimeFor(periods.isEmpty() ? null : (MediaPeriodId) periods.get(periods.size() - 1));
    }

    public final MediaSessionId eventTimeFor(MediaPeriodId mediaPeriodId) {
        return new MediaSessionId(SystemClock.elapsedRealtime(), timeline, windowIndex, mediaPeriodId);
    }

    public final MediaSessionId eventTimeFor(int windowIndex, MediaPeriodId mediaPeriodId) {
        return new MediaSessionId(SystemClock.elapsedRealtime(), timeline, windowIndex, mediaPeriodId);
    }

    public final void sendEvent(MediaSessionId eventTime, int eventId, Callback event) {
        owner.put(eventId, eventTime);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            event.invoke(iterator.next());
        }
    }

    /** Upstream discarded (1005); the period id must be known for that event. */
    public final void dispatchEvent(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        MediaSessionId eventTime = eventTimeFor(windowIndex, mediaPeriodId);
        sendEvent(eventTime, 1005, listener -> {
            ((EventListener) listener).onUpstreamDiscarded(eventTime, mediaLoadData);
            return null;
        });
    }

    /** Downstream format changed (1004). */
    public final void dispatchEventAsync(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        MediaSessionId eventTime = eventTimeFor(windowIndex, mediaPeriodId);
        sendEvent(eventTime, 1004, new NoopEventHandler(eventTime, (Object) mediaLoadData, (byte) 13));
    }

    /** Load started (1000). */
    public final void dispatchLoadEvent(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        MediaSessionId eventTime = eventTimeFor(windowIndex, mediaPeriodId);
        sendEvent(eventTime, 1000, new NoopEventHandler(eventTime, (Object) loadEventInfo, (Object) mediaLoadData, (byte) 12));
    }

    /** Load completed (1001, kind 1) or canceled (1002, kind 0). */
    public final void dispatchLoadEnd(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, byte kind) {
        MediaSessionId eventTime = eventTimeFor(windowIndex, mediaPeriodId);
        if (kind == 1) {
            sendEvent(eventTime, 1001, listener -> {
                ((EventListener) listener).onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
                return null;
            });
        } else {
            sendEvent(eventTime, 1002, new NoopEventHandler(eventTime, (Object) loadEventInfo, (Object) mediaLoadData, (byte) 11));
        }
    }

    /** Load error (1003). */
    public final void dispatchLoadError(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        MediaSessionId eventTime = eventTimeFor(windowIndex, mediaPeriodId);
        sendEvent(eventTime, 1003, new ResultDispatch(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled));
    }

    /**
     * DRM events: kind 0 session released (1027), 1 keys loaded (1023), 2 session acquired with
     * state (1022), 13 keys restored (1025), 14 session manager error (1024).
     */
    public final void dispatchDrmEvent(int windowIndex, MediaPeriodId mediaPeriodId, Object argument, byte kind) {
        MediaSessionId eventTime = eventTimeFor(windowIndex, mediaPeriodId);
        int eventId;
        switch (kind) {
            case 0: eventId = 1027; break;
            case 1: eventId = 1023; break;
            case 2: eventId = 1022; break;
            case 13: eventId = 1025; break;
            default: eventId = 1024; break;
        }
        sendEvent(eventTime, eventId, new NoopEventHandler(eventTime, argument, kind));
    }
}
