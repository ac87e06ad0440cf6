/*
 * Finds where to start reading a FLAC stream for a given time. e turns the time into a sample
 * number, finds the last seek table entry at or before it, and returns that point with the next
 * entry, so the search can narrow between the two. Positions get firstFrameOffset added.
 */
package unnamed;

/**
 * kind 1: the seek map of a FLAC stream with a seek table. Seek point positions in the table count
 * from the first frame, which starts firstFrameOffset bytes into the stream.
 */
public final class SeekMapImpl implements SeekMapBase {
    public final byte kind;
    public final long firstFrameOffset;
    public final IdentificationHeader streamMetadata;

    public SeekMapImpl(byte kind, long firstFrameOffset, IdentificationHeader streamMetadata) {
        this.kind = kind;
        this.firstFrameOffset = firstFrameOffset;
        this.streamMetadata = streamMetadata;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public SeekPointsBase e(long timeUs) {
        ActionHost seekTable = this.streamMetadata.seekTable;
        seekTable.getClass();
        long[] sampleNumbers = (long[]) seekTable.timesUs;
        long[] offsets = (long[]) seekTable.offsets;
        long targetSampleNumber = this.streamMetadata.getSampleNumber(timeUs);
        int index = java.util.Arrays.binarySearch(sampleNumbers, targetSampleNumber);
        // A missing key gives -(insertion point)-1, so this picks the entry before it. For table
        // {0, 4096, 8192} and target 5000, binarySearch returns -3 and index becomes 1. A target
        // before the first entry gives -1, which maps to sample 0 at offset 0.
        index = index < 0 ? -(index + 2) : index;
        SeekPoint seekPoint = seekPoint(index == -1 ? 0L : sampleNumbers[index], index == -1 ? 0L : offsets[index]);
        // When the time matches exactly or no later entry exists, both seek points are the same.
        if (seekPoint.a == timeUs || index == sampleNumbers.length - 1) {
            return new SeekPoints(seekPoint, seekPoint);
        }
        return new SeekPoints(seekPoint, seekPoint(sampleNumbers[index + 1], offsets[index + 1]));
    }

    private SeekPoint seekPoint(long sampleNumber, long offsetFromFirstFrame) {
        // Multiplies before dividing to keep precision: sample 44100 at 44100 Hz gives 1000000 us.
        return new SeekPoint(sampleNumber * 1000000L / this.streamMetadata.sampleRate, this.firstFrameOffset + offsetFromFirstFrame);
    }

    @Override
    public long g() {
        return this.streamMetadata.getDurationUs();
    }
}
