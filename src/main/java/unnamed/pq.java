package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays each callback for one child of the rq service, keyed by windowKey. The window index,
 * period id and times are mapped through the service first, and the event is dropped when the
 * period id cannot be mapped.
 */
public final class pq implements l81, a40 {
    public final rq service;
    public ac0 queue;
    public EventDispatcher2 handler;
    public final Object windowKey;

    /**
     * Starts with window 0 and no period; updateWindow replaces both dispatchers as soon as an
     * event maps elsewhere.
     */
    public pq(rq outer, Object windowKey) {
        this.service = outer;
        this.queue = outer.createMediaLoadData(null);
        EventDispatcher2 dispatcher = outer.drmEventDispatcher;
        this.handler = new EventDispatcher2(dispatcher.listeners, 0, null);
        this.windowKey = windowKey;
    }

    @Override
    public final void A(int windowIndex, g81 periodId, ByteBuffers data) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyEvent(data);
        }

    }

    @Override
    public final void C(int windowIndex, g81 periodId, RequestSpec loadInfo, k41 loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            ac0 queue = this.queue;
            k41 remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new ConsumerAdapter(queue, loadInfo, remapped, (byte)0));
        }

    }

    @Override
    public final void K(int windowIndex, g81 periodId, RequestSpec loadInfo, k41 loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            ac0 queue = this.queue;
            k41 remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new ConsumerAdapter(queue, loadInfo, remapped, (byte)1));
        }

    }

    @Override
    public final void M(int windowIndex, g81 periodId, RequestSpec loadInfo, k41 loadData, IOException error, boolean cancelled) {
        if (this.updateWindow(windowIndex, periodId)) {
            ac0 queue = this.queue;
            k41 remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new ResultDispatch(queue, loadInfo, remapped, error, cancelled));
        }

    }

    @Override
    public final void P(int windowIndex, g81 periodId) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyOpened();
        }

    }

    @Override
    public final void T(int windowIndex, g81 periodId, RequestSpec loadInfo, k41 loadData, int value) {
        if (this.updateWindow(windowIndex, periodId)) {
            ac0 queue = this.queue;
            k41 remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new i81(queue, loadInfo, remapped, value));
        }

    }

    /**
     * Returns false only when a non-null period id maps to null; a null period id passes through
     * as null.
     */
    public final boolean updateWindow(int windowIndex, g81 periodId) {
        Object key = this.windowKey;
        rq source = this.service;
        g81 mappedId;
        if (periodId != null) {
            mappedId = source.u(key, periodId);
            if (mappedId == null) {
                return false;
            }
        } else {
            mappedId = null;
        }

        int mappedIndex = source.w(windowIndex, key);
        ac0 currentQueue = this.queue;
        // Dispatchers are rebuilt only when the mapped index or period changes. They reuse the
        // service's listener list, so registrations stay shared.
        if (currentQueue.windowIndex != mappedIndex || !Objects.equals(currentQueue.mediaPeriodId, mappedId)) {
            ac0 sourceQueue = source.eventDispatcher;
            this.queue = new ac0((CopyOnWriteArrayList)sourceQueue.listenerAndHandlers, mappedIndex, mappedId);
        }

        EventDispatcher2 currentHandler = this.handler;
        if (currentHandler.windowIndex != mappedIndex || !Objects.equals(currentHandler.mediaPeriodId, mappedId)) {
            EventDispatcher2 sourceHandler = source.drmEventDispatcher;
            this.handler = new EventDispatcher2(sourceHandler.listeners, mappedIndex, mappedId);
        }

        return true;
    }

    public final k41 remapEventTimes(k41 loadData, g81 periodId) {
        long startMs = loadData.f;
        rq source = this.service;
        Object key = this.windowKey;
        long mappedStartMs = source.v(startMs, key);
        long endMs = loadData.g;
        long mappedEndMs = source.v(endMs, key);
        // Returns the same object when neither time changes.
        return mappedStartMs == startMs && mappedEndMs == endMs ? loadData : new k41(loadData.a, loadData.b, loadData.c, loadData.d, loadData.e, mappedStartMs, mappedEndMs);
    }

    @Override
    public final void l(int windowIndex, g81 periodId, Exception error) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyError(error);
        }

    }

    @Override
    public final void m(int windowIndex, g81 periodId, k41 loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            ac0 queue = this.queue;
            k41 remapped = this.remapEventTimes(loadData, periodId);
            queue.d(new MultiActionHandler(queue, remapped, (byte)20));
        }

    }

    @Override
    public final void n(int windowIndex, g81 periodId, k41 loadData) {
        if (this.updateWindow(windowIndex, periodId)) {
            ac0 queue = this.queue;
            k41 remapped = this.remapEventTimes(loadData, periodId);
            // Uses the period id stored by updateWindow. getClass() throws NullPointerException
            // when it is null, before anything is dispatched.
            g81 queuePeriodId = (g81)queue.mediaPeriodId;
            queuePeriodId.getClass();
            queue.d(new ox(queue, queuePeriodId, remapped, (byte)4));
        }

    }

    @Override
    public final void r(int windowIndex, g81 periodId, int value) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyIndexChanged(value);
        }

    }

    @Override
    public final void z(int windowIndex, g81 periodId) {
        if (this.updateWindow(windowIndex, periodId)) {
            this.handler.notifyClosed();
        }

    }
}
