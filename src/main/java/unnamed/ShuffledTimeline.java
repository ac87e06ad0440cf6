/*
 * Fixed timeline over given window and period lists that can be walked in list order or in a
 * shuffle order. The constructor gives fresh uids to windows and periods that need them, builds
 * the inverse permutation and a uid-to-period-index map. The navigation methods find neighbours
 * through shuffleOrder and inverseShuffleOrder, and getWindow and getPeriod copy stored values
 * into caller-supplied objects, leaving the stored lists untouched.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

public final class ShuffledTimeline extends RendererSet {
    public final ImmutableMap periodIndexByUid;
    public final ImmutableList periods;
    public final int[] shuffleOrder;
    public final int[] inverseShuffleOrder;
    public final ImmutableList windows;

    public ShuffledTimeline(ImmutableList windowList, ImmutableList periodList, int[] shuffleOrder) {
        int windowCount = windowList.size();
        int count = windowList.size();
        // Only the length is checked; the inverse below assumes shuffleOrder is a permutation of
        // the window indexes.
        Checks.checkArgument(windowCount == shuffleOrder.length);
        this.shuffleOrder = shuffleOrder;
        this.inverseShuffleOrder = new int[shuffleOrder.length];
        // inverseShuffleOrder maps a window index to its place in the shuffle, e.g. shuffleOrder
        // [2,0,1] gives inverse [1,2,0].
        for (int i = 0; i < shuffleOrder.length; i++) {
            this.inverseShuffleOrder[shuffleOrder[i]] = i;
        }
        ListBuilder windowsBuilder = new ListBuilder(4);
        for (int i = 0; i < count; i++) {
            WindowBase window = (WindowBase) windowList.get(i);
            // With several windows, each needs its own uid instead of the shared single-window one.
            if (count > 1 && Objects.equals(window.uid, WindowBase.DEFAULT_UID)) {
                WindowBase copy = new WindowBase();
                copy.set(new Object(), window.mediaItem, window.manifest, window.presentationStartTimeMs, window.windowStartTimeMs, window.elapsedRealtimeEpochOffsetMs, window.isSeekable, window.isDynamic, window.liveConfiguration, window.defaultPositionUs, window.durationUs, window.firstPeriodIndex, window.lastPeriodIndex, window.positionInFirstPeriodUs);
                copy.isPlaceholder = window.isPlaceholder;
                copy.tag = window.tag;
                window = copy;
            }
            windowsBuilder.add(window);
        }
        this.windows = windowsBuilder.build();
        ListBuilder periodsBuilder = new ListBuilder(4);
        int periodCount = periodList.size();
        HashMap hashMap = new HashMap<>(periodCount < 3 ? periodCount + 1 : (int) (periodCount / 0.75f + 1.0f));
        for (int i = 0; i < periodList.size(); i++) {
            PeriodBase period = (PeriodBase) periodList.get(i);
            // Periods without a uid get a fresh Object so each can be looked up by uid.
            if (period.uid == null) {
                PeriodBase copy = new PeriodBase();
                copy.set(period.id, new Object(), period.windowIndex, period.durationUs, period.positionInWindowUs, period.adPlaybackState, period.isPlaceholder);
                period = copy;
            }
            periodsBuilder.add(period);
            Object obj = period.uid;
            obj.getClass();
            // When uids repeat, the first period index is kept.
            if (!hashMap.containsKey(obj)) {
                hashMap.put(obj, i);
            }
        }
        this.periods = periodsBuilder.build();
        this.periodIndexByUid = ImmutableMap.copyOf(hashMap);
    }

    @Override
    public final int getFirstWindowIndex(boolean z) {
        if (isEmpty()) {
            return -1;
        }
        // When shuffling, the first window is the first entry of shuffleOrder; an empty timeline
        // returns -1 in both modes.
        if (z) {
            return this.shuffleOrder[0];
        }
        return 0;
    }

    @Override
    public final int getIndexOfPeriod(Object obj) {
        Integer index = (Integer) this.periodIndexByUid.get(obj);
        if (index == null) {
            return -1;
        }
        return index;
    }

    @Override
    public final int getLastWindowIndex(boolean z) {
        if (isEmpty()) {
            return -1;
        }
        ImmutableList windows = this.windows;
        if (z) {
            int last = windows.size() - 1;
            return this.shuffleOrder[last];
        }
        return windows.size() - 1;
    }

    @Override
    public final int getNextWindowIndex(int i, int i2, boolean z) {
        // Mode 1 stays on the same window, mode 2 wraps from the last window to the first, any
        // other mode ends with -1. Shuffled, with [2,0,1] window 0 sits at place 1, so the next is
        // shuffleOrder[2] = 1.
        if (i2 == 1) {
            return i;
        }
        if (i == getLastWindowIndex(z)) {
            if (i2 == 2) {
                return getFirstWindowIndex(z);
            }
            return -1;
        } else if (z) {
            return this.shuffleOrder[this.inverseShuffleOrder[i] + 1];
        } else {
            return i + 1;
        }
    }

    @Override
    public final PeriodBase getPeriod(int i, PeriodBase period, boolean z) {
        // The stored period is copied into the given object rather than returned itself.
        PeriodBase source = (PeriodBase) this.periods.get(i);
        period.set(source.id, source.uid, source.windowIndex, source.durationUs, source.positionInWindowUs, source.adPlaybackState, source.isPlaceholder);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return this.periods.size();
    }

    @Override
    public final int getPreviousWindowIndex(int i, int i2, boolean z) {
        // Mirrors the next-window logic: with [2,0,1], window 1 sits at place 2, so the previous
        // is shuffleOrder[1] = 0; from the first window 2, mode 2 wraps to the last window 1.
        if (i2 == 1) {
            return i;
        }
        if (i == getFirstWindowIndex(z)) {
            if (i2 == 2) {
                return getLastWindowIndex(z);
            }
            return -1;
        } else if (z) {
            return this.shuffleOrder[this.inverseShuffleOrder[i] - 1];
        } else {
            return i - 1;
        }
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        Object obj = ((PeriodBase) this.periods.get(i)).uid;
        obj.getClass();
        return obj;
    }

    @Override
    public final WindowBase getWindow(int i, WindowBase window, long j) {
        WindowBase source = (WindowBase) this.windows.get(i);
        window.set(source.uid, source.mediaItem, source.manifest, source.presentationStartTimeMs, source.windowStartTimeMs, source.elapsedRealtimeEpochOffsetMs, source.isSeekable, source.isDynamic, source.liveConfiguration, source.defaultPositionUs, source.durationUs, source.firstPeriodIndex, source.lastPeriodIndex, source.positionInFirstPeriodUs);
        window.isPlaceholder = source.isPlaceholder;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return this.windows.size();
    }
}
