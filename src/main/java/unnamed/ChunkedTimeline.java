/*
 * Describes one window over every period of a StreamManifest. A period's uid is the Integer
 * periodOffset plus its index, so periodUid and indexOfPeriod undo each other. fillPeriod places
 * each section relative to the first section's start, shifted back by windowOffsetUs. fillWindow
 * reports the single window and, under a three-part manifest condition, moves its default start
 * forward and snaps it to a segment start.
 */
package unnamed;

import java.util.List;

public final class ChunkedTimeline extends RendererSet {
    public final long startTimeMs;
    public final long durationUs;
    public final long defaultPositionUs;
    public final int periodOffset;
    public final long windowOffsetUs;
    public final long windowDurationUs;
    public final long liveEdgeUs;
    public final StreamManifest manifest;
    public final MediaItem mediaItem;
    public final LiveSettings adsConfig;

    public ChunkedTimeline(final long startTimeMs, final long durationUs, final long defaultPositionUs, final int periodOffset, final long windowOffsetUs, final long windowDurationUs, final long liveEdgeUs, final StreamManifest manifest, final MediaItem mediaItem, final LiveSettings adsConfig) {
        boolean checkStateFlag = true;
        // checkStateFlag fails when a dynamic manifest has no adsConfig, or a non-dynamic manifest
        // has one.
        if (manifest.dynamic != (adsConfig != null)) {
            checkStateFlag = false;
        }
        ControlUtils.checkStateFlag(checkStateFlag);
        this.startTimeMs = startTimeMs;
        this.durationUs = durationUs;
        this.defaultPositionUs = defaultPositionUs;
        this.periodOffset = periodOffset;
        this.windowOffsetUs = windowOffsetUs;
        this.windowDurationUs = windowDurationUs;
        this.liveEdgeUs = liveEdgeUs;
        this.manifest = manifest;
        this.mediaItem = mediaItem;
        this.adsConfig = adsConfig;
    }

    @Override
    public final int indexOfPeriod(final Object o) {
        if (!(o instanceof Integer)) {
            return -1;
        }
        // With periodOffset 5, the uid 7 gives index 2 if there are at least three periods. The
        // uid 4 gives -1, and so does any object that is not an Integer.
        final int n = ((Integer)o).intValue() - this.periodOffset;
        int h;
        if (n >= 0 && n < this.periodCount()) {
            h = n;
        }
        else {
            h = -1;
        }
        return h;
    }

    @Override
    public final PeriodBase fillPeriod(final int n, final PeriodBase periodBase, final boolean b) {
        ControlUtils.checkIndexInRange(n, this.periodCount());
        final StreamManifest manifest = this.manifest;
        Object b2 = null;
        Integer value;
        // Only when b is true are the uid (offset plus index) and the section id filled in;
        // otherwise both are passed as null.
        if (b) {
            value = this.periodOffset + n;
        }
        else {
            value = null;
        }
        if (b) {
            b2 = manifest.sectionAt(n).id;
        }
        // The position is the section's start minus section 0's start, in microseconds, minus
        // windowOffsetUs. With starts of 0 ms and 30000 ms and windowOffsetUs of 10000000, period
        // 1 sits at 20000000.
        periodBase.set(b2, value, 0, manifest.getPeriodDurationUs(n), Util.msToUs(manifest.sectionAt(n).startMs - manifest.sectionAt(0).startMs) - this.windowOffsetUs, TimeConstants.EMPTY, false);
        return periodBase;
    }

    @Override
    public final int periodCount() {
        return this.manifest.periods.size();
    }

    @Override
    public final Object periodUid(final int n) {
        ControlUtils.checkIndexInRange(n, this.periodCount());
        return this.periodOffset + n;
    }

    @Override
    public final WindowBase fillWindow(final int n, final WindowBase windowBase, final long positionProjectionUs) {
        // The timeline has one window, so only index 0 passes the range check.
        ControlUtils.checkIndexInRange(n, 1);
        final StreamManifest manifest = this.manifest;
        final boolean d = manifest.dynamic;
        long startPositionUs = this.liveEdgeUs;
        adjust: {
            // The start is adjusted only when the manifest is dynamic, minUpdatePeriodUs differs
            // from -9223372036854775807 and durationUs equals it.
            if (d && manifest.minUpdatePeriodUs != -9223372036854775807L && manifest.durationUs == -9223372036854775807L) {
                if (positionProjectionUs > 0L) {
                    startPositionUs += positionProjectionUs;
                    // A projected start past windowDurationUs becomes -9223372036854775807, and
                    // the segment snapping below is skipped.
                    if (startPositionUs > this.windowDurationUs) {
                        startPositionUs = -9223372036854775807L;
                        break adjust;
                    }
                }
                // Walk forward through the periods to find the one containing the start position.
                long offsetInPeriodUs = this.windowOffsetUs + startPositionUs;
                long periodDurationUs = manifest.getPeriodDurationUs(0);
                int periodIndex = 0;
                // The walk stops at the last period even if the offset is still beyond that
                // period's duration.
                while (periodIndex < manifest.periods.size() - 1 && offsetInPeriodUs >= periodDurationUs) {
                    offsetInPeriodUs -= periodDurationUs;
                    periodIndex++;
                    periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
                }
                final MediaSection period = manifest.sectionAt(periodIndex);
                final List list = period.adaptations;
                final int size = list.size();
                int adaptationIndex = 0;
                // This finds the first adaptation whose type is 2, leaving -1 when none matches.
                while (true) {
                    if (adaptationIndex >= size) {
                        adaptationIndex = -1;
                        break;
                    }
                    if (((Adaptation)list.get(adaptationIndex)).type == 2) {
                        break;
                    }
                    adaptationIndex++;
                }
                if (adaptationIndex != -1) {
                    // Only the first variant of that adaptation is consulted for segment timing.
                    final SegmentIndex segmentIndex = ((StreamVariant)((Adaptation)period.adaptations.get(adaptationIndex)).variants.get(0)).getSegmentIndex();
                    if (segmentIndex != null && segmentIndex.segmentCount(periodDurationUs) != 0L) {
                        // The start moves back to the start of the segment containing the offset.
                        // For an offset of 7300000 in a segment starting at 6000000, the start
                        // drops by 1300000.
                        startPositionUs = segmentIndex.segmentStartUs(segmentIndex.segmentNumAt(offsetInPeriodUs, periodDurationUs)) + startPositionUs - offsetInPeriodUs;
                    }
                }
            }
        }
        final Object q = WindowBase.DEFAULT_UID;
        boolean b3;
        // The same three-part condition is recomputed here and passed as its own flag to
        // windowBase.set.
        if (manifest.dynamic && manifest.minUpdatePeriodUs != -9223372036854775807L && manifest.durationUs == -9223372036854775807L) {
            b3 = true;
        }
        else {
            b3 = false;
        }
        // The window covers periods 0 through periodCount minus 1.
        windowBase.set(q, this.mediaItem, manifest, this.startTimeMs, this.durationUs, this.defaultPositionUs, true, b3, this.adsConfig, startPositionUs, this.windowDurationUs, 0, this.periodCount() - 1, this.windowOffsetUs);
        return windowBase;
    }
}
