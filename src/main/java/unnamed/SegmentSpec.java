/*
 * Immutable holder for a start, end, step and interpolator. It does not check order, the sign of
 * step, or null.
 */
package unnamed;

public final class SegmentSpec {
	public final int start;
	public final int end;
	public final int step;
	public final Permutation interpolator;

	public SegmentSpec(int start, int end, int step, Permutation interpolator) {
		this.start = start;
		this.end = end;
		this.step = step;
		this.interpolator = interpolator;
	}
}
