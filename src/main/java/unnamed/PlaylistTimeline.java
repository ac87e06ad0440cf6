package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The timeline of a whole playlist: the timelines of its holders one after another, with windows
 * and periods numbered on from holder to holder and every uid paired with its holder's uid, so
 * that it stays unique in the playlist. With shuffle on, the holders are walked in shuffleOrder
 * and each holder's windows in that holder's own shuffle order.
 */
public final class PlaylistTimeline extends RendererSet {
    public final int childCount;
    public final RendererSet[] timelines;
    public final Object[] uids;
    public final int[] firstWindowInChild;
    public final int[] firstPeriodInChild;
    public final HashMap childIndexByUid;
    public final Permutation shuffleOrder;
    public final int windowCount;
    public final int periodCount;

    public PlaylistTimeline(ArrayList holders, Permutation shuffleOrder) {
        this.shuffleOrder = shuffleOrder;
        this.childCount = holders.size();
        this.timelines = new RendererSet[this.childCount];
        this.uids = new Object[this.childCount];
        this.firstWindowInChild = new int[this.childCount];
        this.firstPeriodInChild = new int[this.childCount];
        this.childIndexByUid = new HashMap();
        int windows = 0;
        int periods = 0;
        for (int i = 0; i < this.childCount; i++) {
            MediaSourceHolder holder = (MediaSourceHolder) holders.get(i);
            RendererSet timeline = holder.getTrack();
            this.timelines[i] = timeline;
            this.uids[i] = holder.uid;
            this.firstWindowInChild[i] = windows;
            this.firstPeriodInChild[i] = periods;
            this.childIndexByUid.put(holder.uid, i);
            windows += timeline.getWindowCount();
            periods += timeline.getPeriodCount();
        }
        this.windowCount = windows;
        this.periodCount = periods;
    }

    /** The uid of a holder's period or window within the playlist: the holder's uid with it. */
    public static Object getConcatenatedUid(Object childUid, Object childPeriodUid) {
        return Pair.create(childUid, childPeriodUid);
    }

    @Override
    public int getWindowCount() {
        return this.windowCount;
    }

    @Override
    public int getPeriodCount() {
        return this.periodCount;
    }

    @Override
    public WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        int child = childByIndex(this.firstWindowInChild, windowIndex);
        this.timelines[child].getWindow(windowIndex - this.firstWindowInChild[child], window, defaultPositionProjectionUs);
        window.uid = getConcatenatedUid(this.uids[child], window.uid);
        window.firstPeriodIndex += this.firstPeriodInChild[child];
        window.lastPeriodIndex += this.firstPeriodInChild[child];
        return window;
    }

    @Override
    public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
        int child = childByIndex(this.firstPeriodInChild, periodIndex);
        this.timelines[child].getPeriod(periodIndex - this.firstPeriodInChild[child], period, setIds);
        period.windowIndex += this.firstWindowInChild[child];
        if (setIds) {
            period.uid = getConcatenatedUid(this.uids[child], period.uid);
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair pair = (Pair) uid;
        Integer child = (Integer) this.childIndexByUid.get(pair.first);
        if (child == null) {
            return -1;
        }
        int index = this.timelines[child].getIndexOfPeriod(pair.second);
        return index == -1 ? -1 : this.firstPeriodInChild[child] + index;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        int child = childByIndex(this.firstPeriodInChild, periodIndex);
        return getConcatenatedUid(this.uids[child], this.timelines[child].getUidOfPeriod(periodIndex - this.firstPeriodInChild[child]));
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        int child = nonEmpty(firstChild(shuffleModeEnabled), shuffleModeEnabled, true);
        return child == -1 ? -1 : this.firstWindowInChild[child] + this.timelines[child].getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        int child = nonEmpty(lastChild(shuffleModeEnabled), shuffleModeEnabled, false);
        return child == -1 ? -1 : this.firstWindowInChild[child] + this.timelines[child].getLastWindowIndex(shuffleModeEnabled);
    }

    /**
     * Repeat mode 1 stays in the window; the holder's own timeline is asked with repeat-all turned
     * off, so that the walk goes on to the next holder and only wraps at the playlist's end.
     */
    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int child = childByIndex(this.firstWindowInChild, windowIndex);
        int first = this.firstWindowInChild[child];
        int next = this.timelines[child].getNextWindowIndex(windowIndex - first, repeatMode == 2 ? 0 : repeatMode, shuffleModeEnabled);
        if (next != -1) {
            return first + next;
        }
        int nextChild = nonEmpty(nextChild(child, shuffleModeEnabled), shuffleModeEnabled, true);
        if (nextChild != -1) {
            return this.firstWindowInChild[nextChild] + this.timelines[nextChild].getFirstWindowIndex(shuffleModeEnabled);
        }
        return repeatMode == 2 ? getFirstWindowIndex(shuffleModeEnabled) : -1;
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int child = childByIndex(this.firstWindowInChild, windowIndex);
        int first = this.firstWindowInChild[child];
        int previous = this.timelines[child].getPreviousWindowIndex(windowIndex - first, repeatMode == 2 ? 0 : repeatMode, shuffleModeEnabled);
        if (previous != -1) {
            return first + previous;
        }
        int previousChild = nonEmpty(previousChild(child, shuffleModeEnabled), shuffleModeEnabled, false);
        if (previousChild != -1) {
            return this.firstWindowInChild[previousChild] + this.timelines[previousChild].getLastWindowIndex(shuffleModeEnabled);
        }
        return repeatMode == 2 ? getLastWindowIndex(shuffleModeEnabled) : -1;
    }

    // The last holder whose first index is at or below index: empty holders share the first index
    // of the holder after them, so the one that holds the index is the last of those.
    private int childByIndex(int[] firstIndexes, int index) {
        int low = 0;
        int high = this.childCount - 1;
        while (low < high) {
            int mid = (low + high + 1) >>> 1;
            if (firstIndexes[mid] <= index) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    private int firstChild(boolean shuffle) {
        if (this.childCount == 0) {
            return -1;
        }
        return shuffle ? this.shuffleOrder.order[0] : 0;
    }

    private int lastChild(boolean shuffle) {
        if (this.childCount == 0) {
            return -1;
        }
        return shuffle ? this.shuffleOrder.order[this.childCount - 1] : this.childCount - 1;
    }

    private int nextChild(int child, boolean shuffle) {
        int position = shuffle ? this.shuffleOrder.inverse[child] : child;
        if (position + 1 >= this.childCount) {
            return -1;
        }
        return shuffle ? this.shuffleOrder.order[position + 1] : position + 1;
    }

    private int previousChild(int child, boolean shuffle) {
        int position = shuffle ? this.shuffleOrder.inverse[child] : child;
        if (position == 0) {
            return -1;
        }
        return shuffle ? this.shuffleOrder.order[position - 1] : position - 1;
    }

    // Skips holders without windows, forwards or backwards, from child on.
    private int nonEmpty(int child, boolean shuffle, boolean forward) {
        while (child != -1 && this.timelines[child].isEmpty()) {
            child = forward ? nextChild(child, shuffle) : previousChild(child, shuffle);
        }
        return child;
    }
}
