/*
 * Every listener method follows the same path: updateWindow maps the child's window index and
 * period id and refreshes the two dispatchers, and then the event goes out through queue or
 * handler. Events sent through queue first have their times remapped by remapEventTimes. The
 * dispatchers are replaced, never changed in place, so after a mapped event each field holds a
 * dispatcher for that event's mapped index and period.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays each callback for one child of the CompositeMediaSource service, keyed by windowKey. The window index,
 * period id and times are mapped through the service first, and the event is dropped when the
 * period id cannot be mapped.
 */
public final class CompositeEventForwarder implements MediaSourceEventListener, DrmSessionEventListener {
    /**
     * The parent source: u, w and v map period ids, window indices and times, and its dispatchers
     * supply the shared listener lists.
     */
    public final CompositeMediaSource service;
    public MediaSourceEventDispatcher queue;
    public EventDispatcher2 handler;
    /**
     * Passed to every mapping call so the parent knows which child the event came from.
     */
    public final Object windowKey;

    /**
     * Starts with window 0 and no period; updateWindow replaces both dispatchers as soon as an
     * event maps elsewhere.
     */
    public CompositeEventForwarder(CompositeMediaSource outer, Object windowKey) {
        this.service = outer;
        // The two dispatchers start from different values: createMediaLoadData(null), and window 0
        // with no period.
        this.queue = outer.createMediaLoadData(null);
        EventDispatcher2 dispatcher = outer.drmEventDispatcher;
        this.handler = new EventDispatcher2(dispatcher.listeners, 0, null);
        this.windowKey = windowKey;
    }

    @Override
    public final void A(int windowIndex, MediaPeriodId periodId, ByteBuffers data) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyEvent(data);
        }

    }

    @Override
    public final void C(int windowIndex, MediaPeriodId periodId, RequestSpec loadInfo, MediaLoadData loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            MediaSourceEventDispatcher queue = this.queue;
            // C and K differ only in the byte they give ConsumerAdapter; both dispatch the
            // remapped load data.
            MediaLoadData remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new ConsumerAdapter(queue, loadInfo, remapped, (byte)0));
        }

    }

    @Override
    public final void K(int windowIndex, MediaPeriodId periodId, RequestSpec loadInfo, MediaLoadData loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            MediaSourceEventDispatcher queue = this.queue;
            MediaLoadData remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new ConsumerAdapter(queue, loadInfo, remapped, (byte)1));
        }

    }

    @Override
    public final void M(int windowIndex, MediaPeriodId periodId, RequestSpec loadInfo, MediaLoadData loadData, IOException error, boolean cancelled) {
        if (this.updateWindow(windowIndex, periodId)) {
            MediaSourceEventDispatcher queue = this.queue;
            MediaLoadData remapped = this.remapEventTimes(loadData, periodId);
            // The error and the cancelled flag are passed on unchanged.
            queue.d(new ResultDispatch(queue, loadInfo, remapped, error, cancelled));
        }

    }

    @Override
    public final void P(int windowIndex, MediaPeriodId periodId) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyOpened();
        }

    }

    @Override
    public final void T(int windowIndex, MediaPeriodId periodId, RequestSpec loadInfo, MediaLoadData loadData, int value) {
        if (this.updateWindow(windowIndex, periodId)) {
            MediaSourceEventDispatcher queue = this.queue;
            MediaLoadData remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new LoadStartedNotifier(queue, loadInfo, remapped, value));
        }

    }

    /**
     * Returns false only when a non-null period id maps to null; a null period id passes through
     * as null.
     */
    public final boolean updateWindow(int windowIndex, MediaPeriodId periodId) {
        Object key = this.windowKey;
        CompositeMediaSource source = this.service;
        MediaPeriodId mappedId;
        if (periodId != null) {
            // A null mapping means the event is dropped, and no dispatcher is touched.
            mappedId = source.u(key, periodId);
            if (mappedId == null) {
                return false;
            }
        } else {
            mappedId = null;
        }

        // The index is mapped even when the period id is null, so events without a period can
        // still move the dispatchers to another window.
        int mappedIndex = source.w(windowIndex, key);
        MediaSourceEventDispatcher currentQueue = this.queue;
        // Dispatchers are rebuilt only when the mapped index or period changes. They reuse the
        // service's listener list, so registrations stay shared.
        if (currentQueue.windowIndex != mappedIndex || !Objects.equals(currentQueue.mediaPeriodId, mappedId)) {
            MediaSourceEventDispatcher sourceQueue = source.eventDispatcher;
            this.queue = new MediaSourceEventDispatcher((CopyOnWriteArrayList)sourceQueue.listenerAndHandlers, mappedIndex, mappedId);
        }

        EventDispatcher2 currentHandler = this.handler;
        // Checked apart from queue because the two dispatchers start from different values and may
        // not need replacing at the same time.
        if (currentHandler.windowIndex != mappedIndex || !Objects.equals(currentHandler.mediaPeriodId, mappedId)) {
            EventDispatcher2 sourceHandler = source.drmEventDispatcher;
            this.handler = new EventDispatcher2(sourceHandler.listeners, mappedIndex, mappedId);
        }

        return true;
    }

    public final MediaLoadData remapEventTimes(MediaLoadData loadData, MediaPeriodId periodId) {
        long startMs = loadData.f;
        CompositeMediaSource source = this.service;
        Object key = this.windowKey;
        // Each time is mapped with the same key. If v leaves both 5000 and 9000 as they are, the
        // original loadData is returned; any change builds a copy with the other five fields as
        // they were.
        long mappedStartMs = source.v(startMs, key);
        long endMs = loadData.g;
        long mappedEndMs = source.v(endMs, key);
        // Returns the same object when neither time changes.
        return mappedStartMs == startMs && mappedEndMs == endMs ? loadData : new MediaLoadData(loadData.a, loadData.b, loadData.c, loadData.d, loadData.e, mappedStartMs, mappedEndMs);
    }

    @Override
    public final void l(int windowIndex, MediaPeriodId periodId, Exception error) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyError(error);
        }

    }

    @Override
    public final void m(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            MediaSourceEventDispatcher queue = this.queue;
            MediaLoadData remapped = this.remapEventTimes(loadData, periodId);
            // The remapped data goes out wrapped with byte 20.
            queue.d(new MultiActionHandler(queue, remapped, (byte)20));
        }

    }

    @Override
    public final void n(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            MediaSourceEventDispatcher queue = this.queue;
            MediaLoadData remapped = this.remapEventTimes(loadData, periodId);
            // Uses the period id stored by updateWindow. getClass() throws NullPointerException
            // when it is null, before anything is dispatched.
            MediaPeriodId queuePeriodId = (MediaPeriodId)queue.mediaPeriodId;
            queuePeriodId.getClass();
            // Dispatches the period id that updateWindow stored, not the caller's unmapped one.
            queue.d(new UpstreamDiscardedEvent(queue, queuePeriodId, remapped, (byte)4));
        }

    }

    @Override
    public final void r(int windowIndex, MediaPeriodId periodId, int value) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyIndexChanged(value);
        }

    }

    @Override
    public final void z(int windowIndex, MediaPeriodId periodId) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyClosed();
        }

    }
}
