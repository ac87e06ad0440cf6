/*
 * Holds the reference spacing and deviation tables of an MLLT frame. Instances compare by value,
 * with the two arrays compared by content.
 */
package unnamed;

import java.util.Arrays;

public final class MpegLookupTableFrame extends Id3Frame {

	public final int framesBetweenReference;
	public final int bytesBetweenReference;
	public final int millisecondsBetweenReference;
	public final int[] bytesDeviations;
	public final int[] millisecondsDeviations;

	/**
	 * The arrays are stored by reference, so later changes to the caller's arrays change equals
	 * and hashCode.
	 */
	public MpegLookupTableFrame(int framesBetweenReference, int bytesBetweenReference, int millisecondsBetweenReference, int[] bytesDeviations, int[] millisecondsDeviations) {
		super("MLLT");
		this.framesBetweenReference = framesBetweenReference;
		this.bytesBetweenReference = bytesBetweenReference;
		this.millisecondsBetweenReference = millisecondsBetweenReference;
		this.bytesDeviations = bytesDeviations;
		this.millisecondsDeviations = millisecondsDeviations;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Only objects of exactly this class can be equal.
		if (obj == null || MpegLookupTableFrame.class != obj.getClass()) return false;
		MpegLookupTableFrame other = (MpegLookupTableFrame) obj;
		return framesBetweenReference == other.framesBetweenReference
			&& bytesBetweenReference == other.bytesBetweenReference
			&& millisecondsBetweenReference == other.millisecondsBetweenReference
			&& Arrays.equals(bytesDeviations, other.bytesDeviations)
			&& Arrays.equals(millisecondsDeviations, other.millisecondsDeviations);
	}

	@Override
	public int hashCode() {
		// With 1, 2, 3 and both arrays null, each of which hashes to 0, the steps give 528, 16370,
		// 507473, 15731663 and finally 487681553.
		int result = 17;
		result = 31 * result + framesBetweenReference;
		result = 31 * result + bytesBetweenReference;
		result = 31 * result + millisecondsBetweenReference;
		result = 31 * result + Arrays.hashCode(bytesDeviations);
		result = 31 * result + Arrays.hashCode(millisecondsDeviations);
		return result;
	}
}
