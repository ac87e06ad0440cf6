package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Makes content that starts startOffset bytes into a file look like a file of its own.
 * kind 0 wraps a StreamInput: positions and the length are reported relative to startOffset.
 * kind 7 wraps an ExtractorOutput: positions in the seek maps handed to it are moved back by
 * startOffset, so they are absolute in the file again.
 */
public final class ChunkReader implements StreamInput, ExtractorOutput {
    public final byte kind;
    public final long startOffset;
    public final StreamInput input;
    public final ExtractorOutput output;

    public ChunkReader(StreamInput input, long startOffset) {
        this.kind = 0;
        // The content cannot start beyond the point the input has reached.
        ControlUtils.checkGuard(input.getPosition() >= startOffset);
        this.input = input;
        this.startOffset = startOffset;
        this.output = null;
    }

    public ChunkReader(byte kind, long startOffset, ExtractorOutput output) {
        this.kind = kind;
        this.startOffset = startOffset;
        this.output = output;
        this.input = null;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.input.read(buffer, offset, length);
    }

    @Override
    public int advancePeekPosition(int length) {
        return this.input.advancePeekPosition(length);
    }

    @Override
    public boolean tryPeekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return this.input.tryPeekFully(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public int read2(byte[] buffer, int offset, int bytesToRead) {
        return this.input.read2(buffer, offset, bytesToRead);
    }

    @Override
    public long getLength() {
        long length = this.input.getLength();
        return length == -1L ? -1L : length - this.startOffset;
    }

    @Override
    public long getPosition() {
        return this.input.getPosition() - this.startOffset;
    }

    @Override
    public long getPeekPosition() {
        return this.input.getPeekPosition() - this.startOffset;
    }

    @Override
    public void resetPeekPosition() {
        this.input.resetPeekPosition();
    }

    @Override
    public void skipFully(int length) {
        this.input.skipFully(length);
    }

    @Override
    public void skip(int length) {
        this.input.skip(length);
    }

    @Override
    public boolean tryAdvancePeekPosition(int length, boolean allowEndOfInput) {
        return this.input.tryAdvancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public boolean tryReadFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws EOFException {
        return this.input.tryReadFully(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) {
        this.input.readFully(buffer, offset, length);
    }

    @Override
    public void peekFully(byte[] buffer, int offset, int length) {
        this.input.peekFully(buffer, offset, length);
    }

    @Override
    public TrackOutput track(int id, int type) {
        return this.output.track(id, type);
    }

    @Override
    public void endTracks() {
        this.output.endTracks();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        this.output.seekMap(new ShiftedSeekMap(this, seekMap, seekMap));
    }
}
