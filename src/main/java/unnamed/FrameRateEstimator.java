/*
 * Estimates a frame rate from successive timestamps using two rate windows. current supplies the
 * rate; pending is filled while the timing seems to have changed and is swapped in once it is
 * full. After each timestamp the rate is recomputed, and a change is pushed to the callback's
 * clock only when it is large enough.
 */
package unnamed;

public final class FrameRateEstimator {
	public RateWindow current;
	public final FrameRateCallback callback;
	public RateWindow pending;
	public float estimatedRate;
	public float reportedRate;
	public long frameCount = 0L;
	public long lastTimestamp;
	public boolean switching = false;
	public int unchangedFrames = 0;

	public FrameRateEstimator(FrameRateCallback onFrameRateChanged) {
		this.current = new RateWindow();
		this.pending = new RateWindow();
		// This value is a sentinel meaning no timestamp has been seen yet. Rates of -1 mean
		// unknown.
		this.lastTimestamp = -9223372036854775807L;
		this.estimatedRate = -1.0F;
		this.reportedRate = -1.0F;
		this.callback = onFrameRateChanged;
	}

    public long getAverageInterval() {
        if (!this.current.isFull()) {
            // Returns the no-timestamp sentinel until the current window is full.
            return -9223372036854775807L;
        }
        long count = this.current.count;
        return count == 0 ? 0L : this.current.totalInterval / count;
    }

	public void onTimestamp(long presentationTimeUs) {
		// A repeated timestamp is ignored completely and is not counted as a frame.
		if (presentationTimeUs == this.lastTimestamp) {
			return;
		}
		this.frameCount++;
		this.current.add(presentationTimeUs);
		if (this.current.isFull()) {
			this.switching = false;
		} else if (this.lastTimestamp != -9223372036854775807L) {
			if (this.switching) {
				RateWindow rateWindow = this.pending;
				// While already switching, pending is restarted from the previous timestamp if its
				// most recent ring-buffer flag is set. Otherwise it keeps filling.
				if (rateWindow.writeIndex == 0 ?
					false :
					rateWindow.ringBuffer[(int) ((rateWindow.writeIndex - 1) % 15)]) {
					this.pending.reset();
					this.pending.add(this.lastTimestamp);
				}
			} else {
				// A fresh pending window is seeded with the previous timestamp so that the first
				// interval is counted.
				this.pending.reset();
				this.pending.add(this.lastTimestamp);
			}
			this.switching = true;
			this.pending.add(presentationTimeUs);
		}
		// Once pending fills, the windows swap roles. The old current is reused as the next
		// pending.
		if (this.switching && this.pending.isFull()) {
			RateWindow rateWindow2 = this.current;
			this.current = this.pending;
			this.pending = rateWindow2;
			this.switching = false;
		}
		this.lastTimestamp = presentationTimeUs;
		// Counts consecutive timestamps after which the current window is not full, and resets to
		// 0 once it is.
		this.unchangedFrames = this.current.isFull() ? 0 : this.unchangedFrames + 1;
		this.reportRate();
	}

	public void reportRate() {
		float calculatedRate;
		boolean isCurrentFull = this.current.isFull();

		if (isCurrentFull) {
			RateWindow rateWindow = this.current;
			long count = rateWindow.count;
			long interval = count == 0 ? 0L : rateWindow.totalInterval / count;
            long rate = interval;
			// For example, an average interval of 33,333,333 gives 1e9 / 33,333,333, which is
			// about 30.0.
			calculatedRate = (float) (1E09 / rate);
		} else {
			calculatedRate = this.estimatedRate;
		}
		if (calculatedRate != this.reportedRate) {
			// Small changes are not reported. If 30.0 was reported, 30.5 is skipped under the 1.0
			// threshold, but it passes the 0.1 threshold once a full window spans at least 5e9.
			if (calculatedRate != -1.0F && this.reportedRate != -1.0F) {
				float threshold = 1.0F;
				if (isCurrentFull && this.current.totalInterval >= 5000000000L) {
					threshold = 0.1F;
				}
				if (Math.abs(calculatedRate - this.reportedRate) < threshold) {
					return;
				}
			} else if (calculatedRate == -1.0F && this.unchangedFrames < 30) {
				return;
			}

			this.reportedRate = calculatedRate;

			FrameRateCallback pool = this.callback;
			byte convention = pool.kind;
			Object owner = pool.target;
			// Kind 7 targets a ClockHolder directly. Any other kind targets a PlayerInstance,
			// which is also told that the rate changed even if its clock already had that rate.
			switch (convention) {
				case 7:
					ClockHolder clockHolder = (ClockHolder) owner;
					PlaybackRate playbackRate = clockHolder.clock;
					if (playbackRate.rate == calculatedRate) {
						return;
					}
					playbackRate.rate = calculatedRate;
					playbackRate.apply(false);
					return;
				default:
					PlayerInstance player = (PlayerInstance) owner;

					PlaybackRate playbackRate2 = player.clockHolder.clock;
					if (playbackRate2.rate != calculatedRate) {
						playbackRate2.rate = calculatedRate;
						playbackRate2.apply(false);
					}
					player.notifyRateChanged(player.renderer);
					return;
			}
		}
	}
}
