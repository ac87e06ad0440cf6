/*
 * Listens for both media-source and DRM callbacks of one child source in a MediaSourceList. Every
 * callback follows the same two steps. First resolveMediaPeriod maps the window index and period
 * id. Then a non-null result is wrapped, with the callback's remaining arguments, in a relay
 * object handed to owner.handlerFactory.post. The relay classes differ per callback, and several
 * share one class told apart by a trailing variant byte. The only state read is the windows
 * holder, consulted afresh on every call, so later changes to its pending items or offset affect
 * events arriving afterward.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/**
 * Re-maps each media source event to the outer window index and period id, then posts it through
 * owner.handlerFactory. Events whose period id cannot be resolved are dropped.
 */
public final class MediaSourceEventRelay implements MediaSourceEventListener, DrmSessionEventListener {
    /**
     * Child-source holder whose pendingItems, uid and referenceCount drive every mapping.
     */
    public final MediaSourceHolder windows;
    /**
     * Supplies handlerFactory, through which each relay is posted.
     */
    public final MediaSourceList owner;

    public MediaSourceEventRelay(MediaSourceList owner, MediaSourceHolder windows) {
        this.owner = owner;
        this.windows = windows;
    }

    @Override
    public final void P(int windowIndex, MediaPeriodId mediaPeriodId) {
        // Resolution happens before posting, so the relay receives the already-mapped index and id
        // rather than the originals.
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // The trailing byte selects the DrmEventRelay variant: P uses 1 and z uses 0.
            owner.handlerFactory.post(new DrmEventRelay(this, resolvedId, (byte) 1));
        }
    }

    @Override
    public final void C(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // C and K share LoadEndRelay, which is told apart by byte 0 for C and 1 for K.
            owner.handlerFactory.post(new LoadEndRelay(this, resolvedId, loadEventInfo, mediaLoadData, (byte) 0));
        }
    }

    @Override
    public final void K(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.handlerFactory.post(new LoadEndRelay(this, resolvedId, loadEventInfo, mediaLoadData, (byte) 1));
        }
    }

    @Override
    public final void M(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // The error and the canceled flag are passed along unchanged with the load info.
            owner.handlerFactory.post(new LoadErrorRelay(this, resolvedId, loadEventInfo, mediaLoadData, error, wasCanceled));
        }
    }

    @Override
    public final void z(int windowIndex, MediaPeriodId mediaPeriodId) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.handlerFactory.post(new DrmEventRelay(this, resolvedId, (byte) 0));
        }
    }

    @Override
    public final void T(int windowIndex, MediaPeriodId mediaPeriodId, RequestSpec loadEventInfo, MediaLoadData mediaLoadData, int trackReason) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // The track reason is passed along with the load info and media data.
            owner.handlerFactory.post(new PairDispatchRunnable(this, resolvedId, loadEventInfo, mediaLoadData, trackReason));
        }
    }

    @Override
    public final void l(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // DrmPayloadRelay carries an exception under variant 14 here and a ByteBuffers payload
            // under variant 13 in A.
            owner.handlerFactory.post(new DrmPayloadRelay(this, resolvedId, error, (byte) 14));
        }
    }

    @Override
    public final void m(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // m and n share PairDispatchTask, with byte 1 for m and 0 for n.
            owner.handlerFactory.post(new PairDispatchTask(this, resolvedId, mediaLoadData, (byte) 1));
        }
    }

    @Override
    public final void n(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.handlerFactory.post(new PairDispatchTask(this, resolvedId, mediaLoadData, (byte) 0));
        }
    }

    @Override
    public final void r(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // The state int is forwarded as is, under variant 2.
            owner.handlerFactory.post(new DrmSessionAcquiredRelay(this, resolvedId, state, (byte) 2));
        }
    }

    @Override
    public final void A(int windowIndex, MediaPeriodId mediaPeriodId, ByteBuffers eventDispatcher) {
        Pair<Integer, MediaPeriodId> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.handlerFactory.post(new DrmPayloadRelay(this, resolvedId, eventDispatcher, (byte) 13));
        }
    }

    /**
     * A null period id passes through as null, with only the window index shifted. A non-null id
     * must match one entry of windows.pendingItems by field d. The match rewrites its uid into a
     * pair of windows.uid and the original uid, and only the first match is used.
     */
    public final Pair resolveMediaPeriod(int windowIndex, MediaPeriodId mediaPeriodId) {
        // Stays null for a null input, which is returned as a valid pair rather than a drop.
        MediaPeriodId resolved = null;
        if (mediaPeriodId != null) {
            int i = 0;
            while (true) {
                // Linear scan; an empty pendingItems list means no match, so every non-null id is
                // dropped.
                if (i >= windows.pendingItems.size()) {
                    break;
                } else if (((MediaPeriodId) windows.pendingItems.get(i)).d == mediaPeriodId.d) {
                    Object periodUid = mediaPeriodId.a;
                    resolved = mediaPeriodId.a(PlaylistTimeline.getConcatenatedUid(windows.uid, periodUid));
                    break;
                } else {
                    i++;
                }
            }
            // A null return tells each callback to post nothing.
            if (resolved == null) {
                return null;
            }
        }
        // Offsets by windows.referenceCount; for example, windowIndex 2 with an offset of 5 gives 7.
        return Pair.create(windowIndex + windows.referenceCount, resolved);
    }
}
