package unnamed;

import java.io.IOException;

/**
 * Reads the content found inside a container atom as one image sample: every byte up to the end
 * of the input goes to the image track (id 1024, type 4) as a single key frame at time 0. The
 * output it is given is the one that shifts positions back into the enclosing file.
 */
public final class AtomParser {
    public final Object subtitleKey;
    public final int flags;
    public ExtractorOutput output;
    public TrackOutput trackOutput;
    public int sampleBytes;
    public boolean ended;

    public AtomParser(Object subtitleKey, int flags) {
        this.subtitleKey = subtitleKey;
        this.flags = flags;
    }

    /** True when the content holds at least one byte; the peek position is left where it was. */
    public boolean probe(ChunkReader input) {
        byte[] first = new byte[1];
        boolean present = input.tryPeekFully(first, 0, 1, true);
        input.resetPeekPosition();
        return present;
    }

    public void addReader(ChunkReader output) {
        this.output = output;
        this.trackOutput = output.track(1024, 4);
        this.sampleBytes = 0;
        this.ended = false;
    }

    /** Returns 0 while bytes remain and -1 once the sample has been committed. */
    public int read(ChunkReader input, LongMatcher seekPosition) throws IOException {
        if (this.ended) {
            return -1;
        }
        int read = this.trackOutput.sampleData(input, 4096, true);
        if (read != -1) {
            this.sampleBytes += read;
            return 0;
        }
        // Flag 1 marks a key frame; the sample ended with the last byte written.
        this.trackOutput.sampleMetadata(0L, 1, this.sampleBytes, 0, null);
        this.output.endTracks();
        this.output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
        this.ended = true;
        return -1;
    }

    /** A seek anywhere restarts the sample, since one image cannot be entered part way. */
    public void seek(long position, long timeUs) {
        this.sampleBytes = 0;
        this.ended = false;
    }
}
