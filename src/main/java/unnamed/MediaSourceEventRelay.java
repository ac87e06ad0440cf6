package unnamed;

import android.util.Pair;

import java.io.IOException;

/**
 * Re-maps each media source event to the outer window index and period id, then posts it through
 * owner.j. Events whose period id cannot be resolved are dropped.
 */
public final class MediaSourceEventRelay implements l81, a40 {
    public final u81 windows;
    public final v81 owner;

    public MediaSourceEventRelay(v81 owner, u81 windows) {
        this.owner = owner;
        this.windows = windows;
    }

    @Override
    public final void P(int windowIndex, g81 mediaPeriodId) {
        // Every callback resolves first, so no event is posted with the inner index or id.
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            // The trailing byte selects the q81 variant: P uses 1 and z uses 0.
            owner.j.e(new q81(this, resolvedId, (byte) 1));
        }
    }

    @Override
    public final void C(int windowIndex, g81 mediaPeriodId, dr0 loadEventInfo, k41 mediaLoadData) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new p81(this, resolvedId, loadEventInfo, mediaLoadData, (byte) 0));
        }
    }

    @Override
    public final void K(int windowIndex, g81 mediaPeriodId, dr0 loadEventInfo, k41 mediaLoadData) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new p81(this, resolvedId, loadEventInfo, mediaLoadData, (byte) 1));
        }
    }

    @Override
    public final void M(int windowIndex, g81 mediaPeriodId, dr0 loadEventInfo, k41 mediaLoadData, IOException error, boolean wasCanceled) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new r41(this, resolvedId, loadEventInfo, mediaLoadData, error, wasCanceled));
        }
    }

    @Override
    public final void z(int windowIndex, g81 mediaPeriodId) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new q81(this, resolvedId, (byte) 0));
        }
    }

    @Override
    public final void T(int windowIndex, g81 mediaPeriodId, dr0 loadEventInfo, k41 mediaLoadData, int trackReason) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new r81(this, resolvedId, loadEventInfo, mediaLoadData, trackReason));
        }
    }

    @Override
    public final void l(int windowIndex, g81 mediaPeriodId, Exception error) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new ta(this, resolvedId, error, (byte) 14));
        }
    }

    @Override
    public final void m(int windowIndex, g81 mediaPeriodId, k41 mediaLoadData) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new o81(this, resolvedId, mediaLoadData, (byte) 1));
        }
    }

    @Override
    public final void n(int windowIndex, g81 mediaPeriodId, k41 mediaLoadData) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new o81(this, resolvedId, mediaLoadData, (byte) 0));
        }
    }

    @Override
    public final void r(int windowIndex, g81 mediaPeriodId, int state) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new i10(this, resolvedId, state, (byte) 2));
        }
    }

    @Override
    public final void A(int windowIndex, g81 mediaPeriodId, qh eventDispatcher) {
        Pair<Integer, g81> resolvedId = resolveMediaPeriod(windowIndex, mediaPeriodId);
        if (resolvedId != null) {
            owner.j.e(new ta(this, resolvedId, eventDispatcher, (byte) 13));
        }
    }

    /**
     * A null period id passes through as null, with only the window index shifted. A non-null id
     * must match one entry of windows.c by field d. The match rewrites its uid into a pair of
     * windows.b and the original uid, and only the first match is used.
     */
    public final Pair resolveMediaPeriod(int windowIndex, g81 mediaPeriodId) {
        g81 resolved = null;
        if (mediaPeriodId != null) {
            int i = 0;
            while (true) {
                if (i >= windows.c.size()) {
                    break;
                } else if (((g81) windows.c.get(i)).d == mediaPeriodId.d) {
                    Object periodUid = mediaPeriodId.a;
                    int ignored = hm1.n;
                    resolved = mediaPeriodId.a(Pair.create(windows.b, periodUid));
                    break;
                } else {
                    i++;
                }
            }
            // A non-null id with no match returns null, which every caller treats as an
            // instruction to drop the event.
            if (resolved == null) {
                return null;
            }
        }
        // Offsets by windows.d; for example, windowIndex 2 with windows.d 5 gives 7.
        return Pair.create(windowIndex + windows.d, resolved);
    }
}
