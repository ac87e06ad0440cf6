/*
 * Counts and lookups come from subclasses. Navigation, equality and hashing are built only on
 * those answers. Each lookup has a pair of names whose defaults call each other, so a subclass
 * that overrides neither name of a pair recurses until StackOverflowError. equals and hashCode
 * visit every window, then every period with ids set, and reuse scratch objects for this. First
 * and last window indexes here ignore shuffle mode and come straight from the window count.
 */
package unnamed;

/**
 * A timeline: windows (the playlist items) and the periods that they span. Subclasses answer the
 * counts, window and period lookups; navigation, uid lookups and equality follow from those.
 * Some subclasses name their lookups windowCount, periodCount, fillWindow, fillPeriod,
 * indexOfPeriod and periodUid: each of those and its get- name call each other, so a subclass
 * overrides one of every pair. The short names (o, h, b, l, f, m, p, g) are the engine's own
 * names for the same calls.
 */
public abstract class RendererSet {
    /**
     * Overrides the get- name of each pair, so none of its calls reach the mutual recursion. Every
     * index lookup throws IndexOutOfBoundsException, and any uid maps to -1.
     */
    public static final RendererSet EMPTY = new RendererSet() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }

        @Override
        public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return -1;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            throw new IndexOutOfBoundsException();
        }
    };

    /**
     * Together with windowCount, this is the first of the mutually calling pairs. Overriding one
     * name of each pair is what ends the loop.
     */
    public int getWindowCount() {
        return windowCount();
    }

    public int windowCount() {
        return getWindowCount();
    }

    public WindowBase getWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        return fillWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    public WindowBase fillWindow(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        return getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    /**
     * Passes 0 as the default position projection.
     */
    public final WindowBase getWindow(int windowIndex, WindowBase window) {
        return getWindow(windowIndex, window, 0L);
    }

    public int getPeriodCount() {
        return periodCount();
    }

    public int periodCount() {
        return getPeriodCount();
    }

    public PeriodBase getPeriod(int periodIndex, PeriodBase period, boolean setIds) {
        return fillPeriod(periodIndex, period, setIds);
    }

    public PeriodBase fillPeriod(int periodIndex, PeriodBase period, boolean setIds) {
        return getPeriod(periodIndex, period, setIds);
    }

    public int getIndexOfPeriod(Object uid) {
        return indexOfPeriod(uid);
    }

    public int indexOfPeriod(Object uid) {
        return getIndexOfPeriod(uid);
    }

    public Object getUidOfPeriod(int periodIndex) {
        return periodUid(periodIndex);
    }

    public Object periodUid(int periodIndex) {
        return getUidOfPeriod(periodIndex);
    }

    public final Object getUid(int periodIndex) {
        return getUidOfPeriod(periodIndex);
    }

    /**
     * Only windows are counted, so the period count plays no part in emptiness.
     */
    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    /** Fills period with the period of that uid, its ids included. */
    public PeriodBase getPeriodByUid(Object uid, PeriodBase period) {
        // An unknown uid goes on as whatever index getIndexOfPeriod returns. In EMPTY that index
        // is -1, which makes getPeriod throw.
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }

    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : 0;
    }

    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    /** Repeat mode 0 is off, 1 repeats the window, 2 repeats the whole timeline; -1 is no window. */
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        switch (repeatMode) {
            case 1:
                return windowIndex;
            case 2:
                // With 3 windows and repeat mode 2, index 2 wraps to 0. With mode 0, index 2 gives
                // -1.
                return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? getFirstWindowIndex(shuffleModeEnabled) : windowIndex + 1;
            default:
                return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? -1 : windowIndex + 1;
        }
    }

    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        switch (repeatMode) {
            case 1:
                return windowIndex;
            case 2:
                // With 3 windows and repeat mode 2, index 0 wraps back to 2. Mode 1 returns the
                // same index in both directions.
                return windowIndex == getFirstWindowIndex(shuffleModeEnabled) ? getLastWindowIndex(shuffleModeEnabled) : windowIndex - 1;
            default:
                return windowIndex == getFirstWindowIndex(shuffleModeEnabled) ? -1 : windowIndex - 1;
        }
    }

    /**
     * The short names forward to the get- names, so the engine's calls reach whichever name of
     * each pair the subclass overrides.
     */
    public int o() {
        return getWindowCount();
    }

    public int h() {
        return getPeriodCount();
    }

    public int b(Object uid) {
        return getIndexOfPeriod(uid);
    }

    public Object l(int periodIndex) {
        return getUidOfPeriod(periodIndex);
    }

    public PeriodBase f(int periodIndex, PeriodBase period, boolean setIds) {
        return getPeriod(periodIndex, period, setIds);
    }

    public WindowBase m(int windowIndex, WindowBase window, long defaultPositionProjectionUs) {
        return getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    public final boolean p() {
        return isEmpty();
    }

    /** Equal when every window and every period, with their ids, are equal in order. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RendererSet)) {
            return false;
        }
        RendererSet other = (RendererSet) obj;
        // Comparing the counts first ensures the loops below never ask the other timeline for an
        // index beyond its range.
        if (other.getWindowCount() != getWindowCount() || other.getPeriodCount() != getPeriodCount()) {
            return false;
        }
        // Two separate objects are needed because getWindow fills and returns its argument.
        // Filling one shared object for both sides would compare it with itself.
        WindowBase window = new WindowBase();
        WindowBase otherWindow = new WindowBase();
        for (int i = 0; i < getWindowCount(); i++) {
            if (!getWindow(i, window, 0L).equals(other.getWindow(i, otherWindow, 0L))) {
                return false;
            }
        }
        PeriodBase period = new PeriodBase();
        PeriodBase otherPeriod = new PeriodBase();
        for (int i = 0; i < getPeriodCount(); i++) {
            // Passing true for setIds makes ids part of equality, matching what hashCode hashes.
            if (!getPeriod(i, period, true).equals(other.getPeriod(i, otherPeriod, true))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        WindowBase window = new WindowBase();
        PeriodBase period = new PeriodBase();
        // For an empty timeline this gives 217, and after the period count 217 * 31 + 0 = 6727.
        int result = 217 + getWindowCount();
        for (int i = 0; i < getWindowCount(); i++) {
            result = result * 31 + getWindow(i, window, 0L).hashCode();
        }
        result = result * 31 + getPeriodCount();
        for (int i = 0; i < getPeriodCount(); i++) {
            result = result * 31 + getPeriod(i, period, true).hashCode();
        }
        return result;
    }
}
