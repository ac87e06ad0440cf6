/*
 * A buffer with a serial number whose natural order puts items with flag 4 last, then sorts by
 * time and, on a tie, by serial.
 */
package unnamed;

public final class RankedItem extends InputBuffer implements Comparable {
	public long serial;

	@Override
	public final int compareTo(Object object) {
		RankedItem other;
		RankedItem rankedItem = this;
		other = (RankedItem) object;

		// Items with flag 4 sort last, then by time, then by serial.
		if (rankedItem.hasFlag(4) != other.hasFlag(4)) {
			return rankedItem.hasFlag(4) ? 1 : -1;
		}
		// For example, equal flags with times 10 and 20 give -10, so the result is -1; equal times
		// with serials 3 and 2 give 1.
		long delta = rankedItem.timeUs - other.timeUs;
		if (delta == 0) {
			delta = rankedItem.serial - other.serial;
			if (delta == 0) {
				return 0;
			}
		}
		return delta > 0 ? 1 : -1;
	}

	public RankedItem(int n) {
		super(n);
	}
}
