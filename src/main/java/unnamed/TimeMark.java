/*
 * Turns a monotonic start reading into an elapsed duration, with "now" taken as System.nanoTime
 * minus MonotonicClock.origin. The duration is encoded with the magnitude shifted left by one and
 * the low bit marking the unit: 0 for nanoseconds, 1 for milliseconds. Saturated start readings
 * give an infinity, and an overflowing subtraction is recomputed in millisecond and remainder
 * parts.
 */
package unnamed;

public abstract class TimeMark implements Comparable
{
	public static long elapsedSince(long startValue)
	{
		long endValue = System.nanoTime() - MonotonicClock.origin;

		// True only for startValue Long.MAX_VALUE or Long.MIN_VALUE (MIN_VALUE - 1 wraps to
		// MAX_VALUE); now minus an infinite start is the opposite infinity, so the chosen infinity
		// is negated while keeping its unit bit.
		if (Long.MAX_VALUE == (1L | startValue - 1))
		{
			long rangeValue = startValue < 0 ? DurationMath.NEG_INFINITE : DurationMath.INFINITE;
			int i2 = ((int) rangeValue) & 0x1;
			rangeValue = -(rangeValue >> 1);
			rangeValue = rangeValue << 1;
			return rangeValue + i2;
		}

		long endSign = endValue - startValue;
		TimeUnitKind unit = TimeUnitKind.NANOSECONDS;

		// the subtraction overflowed
		if (((endSign ^ endValue) & ~(endSign ^ startValue)) < 0)
		{
			if (unit.compareTo(TimeUnitKind.MILLISECONDS) < 0)
			{
				// Splitting into whole milliseconds and remainders keeps each part in range; for
				// example, 2_500_000 ns becomes 2 ms and 500_000 ns.
				long startMillis = startValue / 1000000L;
				long endMillis = endValue / 1000000L;
				long millisDiff = endMillis - startMillis;
				long startNanos = startValue % 1000000L;
				long endNanos = endValue % 1000000L;
				long nanosDiff = endNanos - startNanos;
				long totalMillis = Dispatchers2.toDuration(millisDiff, TimeUnitKind.MILLISECONDS);
				long totalNanos = Dispatchers2.toDuration(nanosDiff, unit);
				int thisLSB = ((int) totalMillis) & 0x1;
				int otherLSB = ((int) totalNanos) & 0x1;
				// Equal low bits mean both parts use the same unit and can be added directly.
				if (thisLSB == otherLSB)
				{
					long shiftedMillis = totalMillis >> 1;
					long shiftedNanos = totalNanos >> 1;
					if (thisLSB == 0)
					{
						long result = shiftedMillis + shiftedNanos;
						// A nanosecond sum is kept only if it still fits once shifted left;
						// otherwise it is converted to milliseconds.
						if (-4611686018426999999L <= result && result < 4611686018427000000L)
						{
							long rangeValue = result;
							rangeValue = rangeValue << 1;
							return rangeValue;
						}
						return Dispatchers2.fromMillis(result / 1000000L);
					}
					long result = Dispatchers2.addSaturated(shiftedMillis, shiftedNanos);
					if (result != 9223372036854759646L)
					{
						if (result == 4611686018427387903L || result == -4611686018427387903L)
						{
							return Dispatchers2.fromMillis(result);
						}
						if (-4611686018426L <= result && result < 4611686018427L)
						{
							// A millisecond sum that is small enough is re-encoded as nanoseconds
							// by multiplying by 1_000_000.
							long rangeValue = result * 1000000L;
							rangeValue = rangeValue << 1;
							return rangeValue;
						}
						return Dispatchers2.fromMillis(AppUtils.coerceInLong(result, -4611686018427387903L, 4611686018427387903L));
					}
					Logger2.invalidArgument("Summing infinite durations of different signs yields an undefined result.");
					return 0L;
				}
				else
				{
					// Mixed units go to addMixedRanges with the millisecond-encoded value first.
					if (thisLSB == 1)
					{
						return DurationMath.addMixedRanges(totalMillis >> 1, totalNanos >> 1);
					}
					return DurationMath.addMixedRanges(totalNanos >> 1, totalMillis >> 1);
				}
			}

			// The wrapped difference has the opposite sign of the true one, so the infinity chosen
			// from endSign is negated.
			long rangeValue = endSign < 0 ? DurationMath.NEG_INFINITE : DurationMath.INFINITE;
			int i2 = ((int) rangeValue) & 0x1;
			rangeValue = -(rangeValue >> 1);
			rangeValue = rangeValue << 1;
			return rangeValue + i2;
		}
		return Dispatchers2.toDuration(endSign, unit);
	}
}
