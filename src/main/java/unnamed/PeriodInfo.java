/*
 * Tracks one period by window index, optionally tied to a MediaPeriodId. isAfter decides whether a
 * session's period falls after the tracked one. updateForTimeline remaps the window index when the
 * timeline changes and reports whether the tracked period still exists. It works inside the
 * owner's shared window and period objects.
 */
package unnamed;

public final class PeriodInfo {
    public MediaPeriodId eventTime;
    public final String id;
    public boolean prepared;
    public final PeriodHolder owner;
    public int windowIndex;
    public long timeUs;
    public boolean hasEnded;

    public PeriodInfo(PeriodHolder periodHolder, String str, int i, MediaPeriodId mediaPeriodId) {
        this.owner = periodHolder;
        this.id = str;
        this.windowIndex = i;
        // Without an id, timeUs is -1, which makes isAfter return false whenever the session has
        // an id.
        this.timeUs = mediaPeriodId == null ? -1L : mediaPeriodId.d;
        // eventTime is stored only when an id is given and its c() is true; otherwise it stays
        // null.
        if (mediaPeriodId == null || !mediaPeriodId.c()) {
            return;
        }
        this.eventTime = mediaPeriodId;
    }

    /**
     * A session without an id is after this one unless it has the same window index. A session
     * with an id whose d exceeds timeUs is after this one. Otherwise the stored eventTime decides
     * by d, then by period index, then by b and c, or by e.
     */
    public final boolean isAfter(MediaSessionId session) {
        MediaPeriodId mediaPeriodId = session.mediaPeriodId;
        RendererSet timeline = session.timeline;
        if (mediaPeriodId == null) {
            if (this.windowIndex == session.windowIndex) {
                return false;
            }
        } else {
            long j = this.timeUs;
            if (j == -1) {
                return false;
            }
            if (mediaPeriodId.d <= j) {
                MediaPeriodId current = this.eventTime;
                if (current == null) {
                    return false;
                }
                int i = current.b;
                int indexOfPeriod = timeline.getIndexOfPeriod(mediaPeriodId.a);
                int indexOfPeriod2 = timeline.getIndexOfPeriod(current.a);
                if (mediaPeriodId.d < current.d) {
                    return false;
                }
                if (indexOfPeriod < indexOfPeriod2) {
                    return false;
                }
                if (indexOfPeriod <= indexOfPeriod2) {
                    if (mediaPeriodId.c()) {
                        int i2 = mediaPeriodId.b;
                        // Within the same period, when c() is true, the session is after this one
                        // only if its b is larger, or its b is equal and its c is larger. For
                        // example, b=2 against stored b=1 returns true.
                        if (i2 <= i && (i2 != i || mediaPeriodId.c <= current.c)) {
                            return false;
                        }
                    } else {
                        // When c() is false, an e of -1 or an e above the stored b counts as
                        // after.
                        int i3 = mediaPeriodId.e;
                        if (i3 != -1 && i3 <= i) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public final boolean updateForTimeline(RendererSet timeline, RendererSet timeline2) {
        int size = this.windowIndex;
        // An index inside the old timeline is found again through that window's periods. The first
        // period whose uid exists in the new timeline gives the new window index; if none exists,
        // the index becomes -1.
        if (size < timeline.getWindowCount()) {
            PeriodHolder periodHolder = this.owner;
            WindowBase window = periodHolder.window;
            // getWindow and getPeriod write into the owner's shared window and period objects, so
            // their earlier contents are overwritten.
            timeline.getWindow(size, window);
            int newIndex = -1;
            for (int i = window.firstPeriodIndex; i <= window.lastPeriodIndex; i++) {
                int indexOfPeriod = timeline2.getIndexOfPeriod(timeline.getUidOfPeriod(i));
                if (indexOfPeriod != -1) {
                    newIndex = timeline2.getPeriod(indexOfPeriod, periodHolder.period, false).windowIndex;
                    break;
                }
            }
            size = newIndex;
        } else if (size >= timeline2.getWindowCount()) {
            size = -1;
        }
        this.windowIndex = size;
        if (size == -1) {
            return false;
        }
        MediaPeriodId current = this.eventTime;
        // Returns true when the window was found and either there is no eventTime or its period
        // still exists in the new timeline.
        return current == null || timeline2.getIndexOfPeriod(current.a) != -1;
    }
}
