/*
 * Writes per-sample data to a TrackOutput: a leading byte, a payload taken from a FrameRange, and
 * sometimes an extra block. getFrameRange picks the range, getFlags reports the sample's flags
 * with an added bit when a range exists, write emits the bytes, and next advances currentSample
 * and, in fragment mode, the group counters. getFlags and write both read currentSample, so a
 * sample's flags and data are taken before next moves on. reset clears the shared RecordState and
 * every counter, and the constructor runs it once.
 */
package unnamed;

public final class BlockEncoder {
    public final TrackOutput output;
    public final RecordState state;
    /**
     * Reused for an extra block that write builds or patches, so no array is allocated per sample.
     */
    public final BitReader scratch;
    /**
     * One-byte buffer for the leading byte that write sends before each payload.
     */
    public final BitReader flagBuffer;
    /**
     * Wraps a range's own bytes when the range has no size of its own.
     */
    public final BitReader payloadBuffer;
    public SampleIndex samples;
    public HeaderInfo headerInfo;
    public Format format;
    /**
     * Holds the constructor's format when its mimeType is empty; in that case output.format is not
     * called at construction.
     */
    public Format deferredFormat;
    public int currentSample;
    /**
     * Position inside the current group and the index of that group in state.groupSizes; both move
     * only while usingFragment is set.
     */
    public int currentInGroup;
    public int currentGroup;
    public int firstOutputSample;
    /**
     * When false, flags come from samples.flags and getFrameRange gives null; when true, flags
     * come from state.sync and ranges from the fragment.
     */
    public boolean usingFragment;

    public BlockEncoder(final TrackOutput output, final SampleIndex samples, final HeaderInfo headerInfo, final Format format) {
        this.output = output;
        this.samples = samples;
        this.headerInfo = headerInfo;
        this.format = format;
        this.state = new RecordState();
        this.scratch = new BitReader();
        this.flagBuffer = new BitReader(1);
        this.payloadBuffer = new BitReader();
        if (CoroutineUtil.isEmpty(format.mimeType)) {
            this.deferredFormat = format;
        }
        this.samples = samples;
        this.headerInfo = headerInfo;
        // Only a format with a mimeType is announced to output here.
        if (this.deferredFormat == null) {
            output.format(this.format);
        }
        this.reset();
    }

    /**
     * Fragment samples yield only 0 or 1 from state.sync, while indexed samples use their stored
     * flags; in both cases the 0x40000000 bit is added whenever getFrameRange returns a range.
     */
    public final int getFlags() {
        int n;
        if (!this.usingFragment) {
            n = this.samples.flags[this.currentSample];
        }
        else if (this.state.sync[this.currentSample]) {
            n = 1;
        }
        else {
            n = 0;
        }
        if (this.getFrameRange() != null) {
            n |= 0x40000000;
        }
        return n;
    }

    /**
     * Prefers state.range, otherwise looks up trackGroup.frames at the header's index, treating a
     * missing array as no range. A range whose valid flag is false is dropped, so callers get
     * null.
     */
    public final FrameRange getFrameRange() {
        if (this.usingFragment) {
            final HeaderInfo header = this.state.header;
            final String info = Util.DEVICE_INFO;
            final int index = header.index;
            FrameRange frameRange;
            if (this.state.range != null) {
                frameRange = this.state.range;
            }
            else if (this.samples.trackGroup.frames == null) {
                frameRange = null;
            }
            else {
                frameRange = this.samples.trackGroup.frames[index];
            }
            if (frameRange != null && frameRange.valid) {
                return frameRange;
            }
        }
        return null;
    }

    /**
     * Returns true while the current group still has samples. Example: with groupSizes[0] == 2,
     * the first call sets currentInGroup to 1 and returns true; the second reaches 2, moves to
     * group 1, resets the position and returns false. Outside fragment mode it only advances
     * currentSample and returns false.
     */
    public final boolean next() {
        ++this.currentSample;
        if (!this.usingFragment) {
            return false;
        }
        ++this.currentInGroup;
        if (this.currentInGroup == this.state.groupSizes[this.currentGroup]) {
            ++this.currentGroup;
            this.currentInGroup = 0;
            return false;
        }
        return true;
    }

    /**
     * Returns the number of bytes handed to output: 0 when there is no range, else 1 for the
     * leading byte plus the payload length plus any extra block.
     */
    public final int write(final int totalSize, final int extraBytes) {
        final FrameRange range = this.getFrameRange();
        if (range == null) {
            return 0;
        }
        BitReader payload;
        int length;
        // A non-zero size means the payload is read from state.payload; a zero size means the
        // range carries its own bytes, which are wrapped in payloadBuffer.
        if (range.size != 0) {
            payload = this.state.payload;
            length = range.size;
        }
        else {
            final byte[] bytes = range.bytes;
            final String info = Util.DEVICE_INFO;
            length = bytes.length;
            payload = this.payloadBuffer;
            payload.wrap(bytes, length);
        }
        final int index = this.currentSample;
        final boolean hasSubsamples = this.state.hasKeyFrames && this.state.keyFlags[index];
        // An extra block follows when the current sample is marked in keyFlags or the caller
        // passes a non-zero extraBytes.
        final boolean writeExtra = hasSubsamples || extraBytes != 0;
        // High bit of the leading byte marks that extra data follows the payload
        this.flagBuffer.data[0] = (byte)((writeExtra ? 128 : 0) | length);
        this.flagBuffer.rewind(0);
        this.output.sampleData(this.flagBuffer, 1, 1);
        this.output.sampleData(payload, length, 1);
        if (!writeExtra) {
            return length + 1;
        }
        int extraLength;
        BitReader tempBuffer;
        if (hasSubsamples) {
            final BitReader subsamples = this.state.payload;
            // The block is 2 bytes plus 6 per entry, read from state.payload after stepping back
            // two bytes; for a count of 3 that is 20 bytes.
            final int count = subsamples.readVarint();
            subsamples.skip(-2);
            extraLength = count * 6 + 2;
            // With no extra bytes the block goes straight from state.payload; otherwise it is
            // copied into scratch so its 16-bit big-endian field at bytes 2 and 3 can be raised by
            // extraBytes, e.g. 00 05 plus 10 becomes 00 0F.
            if (extraBytes == 0) {
                tempBuffer = subsamples;
            }
            else {
                this.scratch.reserve(extraLength);
                subsamples.copyTo(this.scratch.data, 0, extraLength);
                final int endIndex = this.scratch.data[2] & 0xFF;
                final int endIndex2 = this.scratch.data[3] & 0xFF;
                final int combined = (endIndex << 8 | endIndex2) + extraBytes;
                this.scratch.data[2] = (byte)(combined >> 8 & 0xFF);
                this.scratch.data[3] = (byte)(combined & 0xFF);
                tempBuffer = this.scratch;
            }
        }
        else {
            readableBytesDefault: {
            }
            // Builds a single-entry block: count 1, a 16-bit big-endian field holding extraBytes,
            // then totalSize as a 32-bit big-endian value. Example: extraBytes 10 and
            // totalSize 1000 give 00 01 00 0A 00 00 03 E8.
            extraLength = 8;
            this.scratch.reserve(8);
            this.scratch.data[0] = 0;
            this.scratch.data[1] = 1;
            this.scratch.data[2] = (byte)(extraBytes >> 8 & 0xFF);
            this.scratch.data[3] = (byte)(extraBytes & 0xFF);
            this.scratch.data[4] = (byte)(totalSize >> 24 & 0xFF);
            this.scratch.data[5] = (byte)(totalSize >> 16 & 0xFF);
            this.scratch.data[6] = (byte)(totalSize >> 8 & 0xFF);
            this.scratch.data[7] = (byte)(totalSize & 0xFF);
            tempBuffer = this.scratch;
        }
        this.output.sampleData(tempBuffer, extraLength, 1);
        // Example: a 16-byte payload followed by the 8-byte block gives 16 + 1 + 8 = 25.
        return length + 1 + extraLength;
    }

    /**
     * Leaves samples, headerInfo and both formats as they are; only per-run positions and flags
     * are cleared, and fragment mode is turned off.
     */
    public final void reset() {
        this.state.position = 0;
        this.state.lastTime = 0L;
        this.state.pending = false;
        this.state.hasKeyFrames = false;
        this.state.flushed = false;
        this.state.range = null;
        this.currentSample = 0;
        this.currentGroup = 0;
        this.currentInGroup = 0;
        this.firstOutputSample = 0;
        this.usingFragment = false;
    }
}
