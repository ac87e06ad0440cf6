/*
 * Wraps another media period and clamps the positions it reports into a window from startUs to
 * endUs, where an endUs of Long.MIN_VALUE means there is no end. Calls are forwarded to the
 * wrapped period, which is given this object as its callback in prepare, so its preparation and
 * continue-loading events return through here to the stored callback. Sample streams handed out
 * are ClipStream wrappers around the wrapped period's streams. A stored start position is reported
 * once, as a discontinuity, by the next readDiscontinuity.
 */
package unnamed;

import java.util.Objects;

public final class ClippedMediaPeriod implements MediaPeriod, PeriodCallback {
    /**
     * Upper clamp for reported positions; Long.MIN_VALUE turns the clamp off.
     */
    public long endUs;
    /**
     * Set by readDiscontinuity, and by selectTracks after release; while true, hasPendingStart
     * returns false.
     */
    public boolean seekPending;
    public long startUs;
    public boolean released;
    /**
     * When set, onPrepared is not passed on and maybeThrowPrepareError throws this error.
     */
    public PeriodError pendingError;
    public final MediaPeriod wrappedPeriod;
    public ClipStream[] clipStreams;
    /**
     * The constant -9223372036854775807L, which is Long.MIN_VALUE + 1, marks an unset position
     * here and in lastPositionUs.
     */
    public long pendingStartUs;
    /**
     * Last position reported by readDiscontinuity, kept so the same clipped jump is not reported
     * twice.
     */
    public long lastPositionUs;
    public PeriodCallback callback;

    public ClippedMediaPeriod(MediaPeriod mediaPeriod, boolean startPending, long startUs, long endUs, int flags) {
        this.wrappedPeriod = mediaPeriod;
        this.clipStreams = new ClipStream[0];

        // With startPending set, the first readDiscontinuity reports startUs; otherwise nothing is
        // pending.
        this.pendingStartUs = startPending ? startUs : -9223372036854775807L;
        this.lastPositionUs = -9223372036854775807L;

        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public final boolean isLoading() {
        return this.wrappedPeriod.isLoading();
    }

    public final boolean hasPendingStart() {
        // True only when a start position is stored and seekPending has not been set.
        return (this.pendingStartUs == -9223372036854775807L || this.seekPending) ? false : true;
    }

    @Override
    public final void onContinueLoadingRequested(SequenceableLoader source) {
        PeriodCallback periodCallback = this.callback;
        periodCallback.getClass();
        periodCallback.onContinueLoadingRequested(this);
    }

    @Override
    public final long selectTracks(TrackSelection[] selections, boolean[] retainFlags, SampleStream[] streams, boolean[] flags, long positionUs) {
        // On input, streams holds ClipStream wrappers from earlier calls or nulls; on return it is
        // rewritten in place.
        this.clipStreams = new ClipStream[streams.length];
        SampleStream[] sampleStreamArr = new SampleStream[streams.length];

        int i = 0;
        while (i < streams.length) {
            ClipStream[] clipStreamArr = this.clipStreams;
            // The cast requires each non-null entry to be a ClipStream created by this class.
            ClipStream clipStream = (ClipStream) streams[i];
            clipStreamArr[i] = clipStream;
            sampleStreamArr[i] = clipStream != null ? clipStream.stream : null;
            i++;
        }

        // The wrapped period sees the unwrapped streams and may clear or replace entries in
        // sampleStreamArr.
        long selectedPositionUs = this.wrappedPeriod.selectTracks(selections, retainFlags, sampleStreamArr, flags, positionUs);
        long endUs = this.endUs;
        // The result is never earlier than the requested position and, when an end is set, never
        // past endUs. Example: requested 5000, wrapped 4000, endUs 3000; max gives 5000, then min
        // gives 3000.
        long clippedPositionUs = Math.max(selectedPositionUs, positionUs);
        if (endUs != Long.MIN_VALUE) {
            clippedPositionUs = Math.min(clippedPositionUs, endUs);
        }

        boolean anyPendingStart = false;
        for (int i2 = 0; i2 < streams.length; i2++) {
            SampleStream sampleStream = sampleStreamArr[i2];
            if (sampleStream == null) {
                this.clipStreams[i2] = null;
            } else {
                ClipStream clipStream2 = this.clipStreams[i2];
                // A new wrapper is made only when the slot was empty or the wrapped period
                // returned a different stream; an unchanged stream keeps its wrapper and that
                // wrapper's state.
                if (clipStream2 == null || clipStream2.stream != sampleStream) {
                    boolean pendingStart = false;
                    if (hasPendingStart()) {
                        // A start is pending if the wrapped period chose an earlier position than
                        // requested, or a nonzero position whose selected format is not all sync
                        // samples. A null selection leaves it false.
                        if (selectedPositionUs < positionUs) {
                            pendingStart = true;
                        } else if (selectedPositionUs != 0L) {
                            TrackSelection selection = selections[i2];
                            if (selection != null) {
                                Format format = selection.getSelectedFormat();
                                pendingStart = !MimeTypes.allSamplesAreSyncSamples(format.sampleMimeType, format.codecs);
                            }
                        }
                    }

                    this.clipStreams[i2] = new ClipStream(this, Objects.requireNonNull(sampleStreamArr[i2]), pendingStart);
                    anyPendingStart |= pendingStart;
                }
            }
            streams[i2] = this.clipStreams[i2];
        }

        // If any new wrapper needs a pending start, the clipped position becomes the jump that the
        // next readDiscontinuity reports.
        this.pendingStartUs = anyPendingStart ? clippedPositionUs : -9223372036854775807L;
        if (this.released) {
            this.seekPending = true;
        }
        return clippedPositionUs;
    }

    @Override
    public final void onPrepared(MediaPeriod mediaPeriod) {
        if (this.pendingError != null) {
            return;
        }
        PeriodCallback periodCallback = this.callback;
        periodCallback.getClass();
        periodCallback.onPrepared(this);
    }

    @Override
    public final void release() {
        this.released = true;
        this.wrappedPeriod.release();
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = this.wrappedPeriod.getBufferedPositionUs();
        // Long.MIN_VALUE marks the end of buffering, and buffering at or past endUs is reported
        // the same way: with endUs 3000 and a wrapped value of 3500, the result is Long.MIN_VALUE.
        return (bufferedPositionUs == Long.MIN_VALUE || (this.endUs != Long.MIN_VALUE && bufferedPositionUs >= this.endUs)) ? Long.MIN_VALUE : bufferedPositionUs;
    }

    @Override
    public final long readDiscontinuity() {
        long discontinuityUs;

        // The pending start is consumed once. Setting seekPending and clearing pendingStartUs make
        // hasPendingStart false, so the recursive call takes the wrapped-period path.
        if (hasPendingStart()) {
            this.seekPending = true;
            long pendingUs = this.pendingStartUs;
            this.pendingStartUs = -9223372036854775807L;
            this.lastPositionUs = pendingUs;
            discontinuityUs = readDiscontinuity();
            // A discontinuity from the wrapped period wins after clipping; otherwise the stored
            // start is returned.
            return discontinuityUs != -9223372036854775807L ? discontinuityUs : pendingUs;
        }

        long wrappedDiscontinuityUs = this.wrappedPeriod.readDiscontinuity();
        if (wrappedDiscontinuityUs != -9223372036854775807L) {
            long startUs = this.startUs;
            long endUs = this.endUs;
            // Clamps into the window. Example: startUs 1000, endUs 5000 and a wrapped value of 500
            // give 1000.
            long clippedUs = Math.max(wrappedDiscontinuityUs, startUs);
            if (endUs != Long.MIN_VALUE) {
                clippedUs = Math.min(clippedUs, endUs);
            }
            // Repeating the last reported value returns unset instead.
            if (clippedUs != this.lastPositionUs) {
                this.lastPositionUs = clippedUs;
                return clippedUs;
            }
        }

        return -9223372036854775807L;
    }

    @Override
    public final long adjustSeekPosition(long positionUs, SeekParameters seekParameters) {
        long startUs = this.startUs;
        // A seek to exactly the window start needs no adjustment.
        if (positionUs == startUs) {
            return startUs;
        }

        // The tolerances are shrunk so the adjusted position cannot leave the window. Example:
        // startUs 1000, position 1500 and toleranceBefore 2000 give a tolerance of 500.
        long toleranceBeforeUs = Util.constrainValue(seekParameters.toleranceBeforeUs, 0L, positionUs - startUs);
        long endUs = this.endUs;
        long toleranceAfterUs = Util.constrainValue(seekParameters.toleranceAfterUs, 0L, endUs == Long.MIN_VALUE ? Long.MAX_VALUE : endUs - positionUs);

        // The caller's parameters object is reused when neither tolerance changed.
        if (toleranceBeforeUs != seekParameters.toleranceBeforeUs || toleranceAfterUs != seekParameters.toleranceAfterUs) {
            seekParameters = new SeekParameters(toleranceBeforeUs, toleranceAfterUs);
        }

        return this.wrappedPeriod.adjustSeekPosition(positionUs, seekParameters);
    }

    @Override
    public final void prepare(PeriodCallback periodCallback, long positionUs) {
        // The callback is stored before the wrapped prepare, because onPrepared reads it.
        this.callback = periodCallback;
        this.wrappedPeriod.prepare(this, positionUs);
    }

    @Override
    public final TrackGroupArray getTrackGroups() {
        return this.wrappedPeriod.getTrackGroups();
    }

    @Override
    public final boolean continueLoading(PlaybackPosition position) {
        return this.wrappedPeriod.continueLoading(position);
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = this.wrappedPeriod.getNextLoadPositionUs();
        return (nextLoadPositionUs == Long.MIN_VALUE || (this.endUs != Long.MIN_VALUE && nextLoadPositionUs >= this.endUs)) ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    @Override
    public final void maybeThrowPrepareError() {
        try {
            PeriodError periodError = this.pendingError;
            if (periodError != null) {
                // A stored error takes priority over the wrapped period's error. sneakyThrow lets
                // checked throwables escape without a throws clause.
                throw periodError;
            }
            this.wrappedPeriod.maybeThrowPrepareError();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        this.wrappedPeriod.discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public final long seekToUs(long positionUs) {
        // An explicit seek cancels any pending start and clears the pendingReset flag on each
        // wrapper.
        this.pendingStartUs = -9223372036854775807L;
        for (ClipStream clipStream : this.clipStreams) {
            if (clipStream != null) {
                clipStream.pendingReset = false;
            }
        }

        long seekToUs = this.wrappedPeriod.seekToUs(positionUs);
        long startUs = this.startUs;
        long endUs = this.endUs;

        long clippedUs = Math.max(seekToUs, startUs);
        if (endUs != Long.MIN_VALUE) {
            clippedUs = Math.min(clippedUs, endUs);
        }
        return clippedUs;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        this.wrappedPeriod.reevaluateBuffer(positionUs);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
