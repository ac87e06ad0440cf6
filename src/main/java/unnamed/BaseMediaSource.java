package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base of the media sources: keeps the callers that prepared the source, the load and DRM event
 * dispatchers shared with its periods, and the last timeline, which every caller hears of.
 */
public abstract class BaseMediaSource {
    public final ArrayList callers = new ArrayList();
    public final HashSet enabledCallers = new HashSet();
    public final MediaSourceEventDispatcher eventDispatcher = new MediaSourceEventDispatcher(new java.util.concurrent.CopyOnWriteArrayList(), 0, null);
    public final EventDispatcher2 drmEventDispatcher = new EventDispatcher2(new java.util.concurrent.CopyOnWriteArrayList(), 0, null);
    public Looper looper;
    public RendererSet timeline;
    public ProvisionCallback playerId;

    public abstract MediaItem getMediaItem();

    public abstract void prepareSourceInternal(MediaSourceListener mediaTransferListener);

    public abstract void maybeThrowSourceInfoRefreshError();

    public abstract MediaPeriod createPeriod(MediaPeriodId id, BufferAllocator allocator, long startPositionUs);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    /** Frees what prepareSourceInternal set up; most sources hold nothing more. */
    public void releaseSourceInternal() {
    }

    /** A load event dispatcher for one period, sharing this source's listener list. */
    public final MediaSourceEventDispatcher createMediaLoadData(MediaPeriodId mediaPeriodId) {
        return new MediaSourceEventDispatcher(eventDispatcher.listenerAndHandlers, 0, mediaPeriodId);
    }

    /** Stores the timeline and tells every caller of it. */
    public final void refreshSourceInfo(RendererSet timeline) {
        this.timeline = timeline;
        for (Object caller : callers) {
            ((SourceRefreshListener) caller).onPlayerEvent(this, timeline);
        }
    }

    /**
     * The first caller prepares the source on the current looper; a later caller is told of the
     * timeline at once when there is one.
     */
    public final void prepareSource(SourceRefreshListener caller, ProvisionCallback playerId, MediaSourceListener mediaTransferListener) {
        Looper current = Looper.myLooper();
        ControlUtils.checkStateFlag(looper == null || looper == current);
        this.playerId = playerId;
        RendererSet timeline = this.timeline;
        callers.add(caller);
        if (looper == null) {
            looper = current;
            enabledCallers.add(caller);
            prepareSourceInternal(mediaTransferListener);
        } else if (timeline != null) {
            enabledCallers.add(caller);
            caller.onPlayerEvent(this, timeline);
        }
    }

    public final void disable(SourceRefreshListener caller) {
        enabledCallers.remove(caller);
    }

    /** When the last caller leaves, the source is released and forgets its looper and timeline. */
    public final void releaseSource(SourceRefreshListener caller) {
        callers.remove(caller);
        if (callers.isEmpty()) {
            looper = null;
            timeline = null;
            playerId = null;
            enabledCallers.clear();
            releaseSourceInternal();
        } else {
            disable(caller);
        }
    }

    public final void removeEventListener(MediaSourceEventListener listener) {
        java.util.Iterator iterator = eventDispatcher.listenerAndHandlers.iterator();
        while (iterator.hasNext()) {
            HandlerAndListener entry = (HandlerAndListener) iterator.next();
            if (entry.listener == listener) {
                eventDispatcher.listenerAndHandlers.remove(entry);
            }
        }
    }

    public final void removeDrmEventListener(DrmSessionEventListener listener) {
        java.util.Iterator iterator = drmEventDispatcher.listeners.iterator();
        while (iterator.hasNext()) {
            DrmHandlerAndListener entry = (DrmHandlerAndListener) iterator.next();
            if (entry.listener == listener) {
                drmEventDispatcher.listeners.remove(entry);
            }
        }
    }
}
