package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The extractor of a side-loaded subtitle file that a parser reads: the whole file is read into
 * memory, the parser hands each timed group of cues to a MultiActionHandler, which encodes it as
 * one segment (a sample at its start time), and the segments are written to a single text track.
 * A seek after the end writes the segments again from the seek time on.
 */
public final class SegmentTracker implements Extractor2 {
    /** A subtitle parser: each timed group of cues of data goes to onSegment as a TimedSegment. */
    public interface Parser {
        void parse(byte[] data, int offset, int length, ParseOptions options, Action2 onSegment);

        void reset();
    }

    // States: 0 created, 1 initialised, 2 reading the file, 3 seeking after the end, 4 finished,
    // 5 released.
    public final Parser parser;
    public final Format format;
    public final ArrayList segments = new ArrayList();
    public final BitReader scratch = new BitReader();
    public byte[] data = new byte[1024];
    public int bytesRead;
    /** Segments that end before this time are kept but not written; unset (C.TIME_UNSET) writes all. */
    public long endLimit = -9223372036854775807L;
    public TrackOutput trackOutput;
    public byte state;

    public SegmentTracker(Parser parser, Format format) {
        this.parser = parser;
        this.format = format;
    }

    @Override
    public final boolean sniff(StreamInput input) {
        return true;
    }

    @Override
    public final void init(ExtractorOutput output) {
        ControlUtils.checkStateFlag(this.state == 0);
        // Track type 3 is text.
        this.trackOutput = output.track(0, 3);
        if (this.format != null) {
            this.trackOutput.format(this.format);
        }
        output.endTracks();
        output.seekMap(new UnseekableMap());
        this.state = 1;
    }

    @Override
    public final int read(StreamInput input, LongMatcher seekPosition) throws IOException {
        ControlUtils.checkStateFlag(this.state != 0 && this.state != 5);
        if (this.state == 1) {
            long length = input.getLength();
            if (length > this.data.length && length <= Integer.MAX_VALUE) {
                this.data = new byte[(int) length];
            }
            this.bytesRead = 0;
            this.state = 2;
        }
        if (this.state == 2 && readToEnd(input)) {
            this.segments.clear();
            // Every cue is wanted: a seek after the end writes the kept segments again.
            this.parser.parse(this.data, 0, this.bytesRead, new ParseOptions(ParseOptions.TIME_UNSET, true), new MultiActionHandler(this, new AtomicLong(-9223372036854775807L), (byte) 0));
            this.state = 4;
        }
        if (this.state == 3 && skipToEnd(input)) {
            writeFrom(this.endLimit);
            this.state = 4;
        }
        return this.state == 4 ? -1 : 0;
    }

    /** Reads more of the file; true once the input is used up. */
    private boolean readToEnd(StreamInput input) throws IOException {
        if (this.bytesRead == this.data.length) {
            this.data = Arrays.copyOf(this.data, this.data.length + 1024);
        }
        int read = input.read(this.data, this.bytesRead, this.data.length - this.bytesRead);
        if (read != -1) {
            this.bytesRead += read;
        }
        long length = input.getLength();
        return read == -1 || (length != -1 && this.bytesRead == length);
    }

    /** Drops the rest of the input; true once it is used up. */
    private boolean skipToEnd(StreamInput input) throws IOException {
        byte[] skipped = new byte[4096];
        return input.read(skipped, 0, skipped.length) == -1;
    }

    /** Writes a segment to the track as one key-frame sample (flag 1) at its start time. */
    public final void addSegment(SegmentEntry segment) {
        TrackOutput output = this.trackOutput;
        output.getClass();
        byte[] sample = segment.data;
        this.scratch.reset(sample, sample.length);
        output.sampleData(sample.length, this.scratch);
        output.sampleMetadata(segment.timeUs, 1, sample.length, 0, null);
    }

    /** Writes again every segment from the last one that starts at or before timeUs. */
    private void writeFrom(long timeUs) {
        int first = 0;
        if (timeUs != -9223372036854775807L) {
            for (int i = 0; i < this.segments.size(); i++) {
                if (((SegmentEntry) this.segments.get(i)).timeUs <= timeUs) {
                    first = i;
                }
            }
        }
        for (int i = first; i < this.segments.size(); i++) {
            addSegment((SegmentEntry) this.segments.get(i));
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        ControlUtils.checkStateFlag(this.state != 0 && this.state != 5);
        this.endLimit = timeUs;
        if (this.state == 2) {
            this.state = 1;
        }
        if (this.state == 4) {
            this.state = 3;
        }
    }

    @Override
    public final void release() {
        if (this.state == 5) {
            return;
        }
        this.parser.reset();
        this.state = 5;
    }

    @Override
    public final List getDetails() {
        return ImmutableArrayList.EMPTY;
    }

    @Override
    public final Extractor2 getUnderlyingImplementation() {
        return this;
    }
}
