/*
 * Recognises a stream by a leading integer signature and then delivers the whole stream as one
 * sample of a fixed MIME type. sniff peeks headerSize bytes and compares the int read from them
 * with signature. init creates a single track, publishes its format and an unseekable map, and
 * enters the copying state. read then copies input into the track in chunks of up to 1024 bytes
 * until input ends, when it writes one sample covering every byte copied. A seek to the start
 * restarts the count.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class SignatureExtractor implements Extractor2 {
    public final int signature;
    public final int headerSize;
    public final String mimeType;
    public ExtractorOutput output;
    /**
     * Bytes copied into the track since the last seek or sample; this total becomes the size of
     * the single sample.
     */
    public int bytesRead;
    /**
     * 0 before init, 1 while copying input, 2 after the single sample has been written.
     */
    public byte state;
    public TrackOutput trackOutput;

    public SignatureExtractor(int signature, String mimeType, int headerSize) {
        this.signature = signature;
        this.headerSize = headerSize;
        this.mimeType = mimeType;
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean sniff(StreamInput input) {
        int bytes = this.headerSize;
        int signature = this.signature;
        // Both signature and headerSize must be set; -1 in either one fails the state check.
        ControlUtils.checkStateFlag(signature != -1 && bytes != -1);
        BitReader array = new BitReader(bytes);
        DefaultStreamInput stream = (DefaultStreamInput) input;
        stream.peekFully(array.data, 0, bytes, false);
        int header = array.readInt();
        return header == signature;
    }

    @Override
    public final Extractor2 getUnderlyingImplementation() {
        return this;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Seeking to position 0, or seeking while still copying, restarts copying with nothing
        // counted. After the sample is written, a nonzero seek leaves the extractor ended.
        if (position == 0 || state == 1) {
            state = 1;
            bytesRead = 0;
        }
    }

    @Override
    public final List getDetails() {
        // static access kept for class initialisation
        java.util.ListIterator constant = EngineImmutableList.k;
        return ImmutableArrayList.EMPTY;
    }

    @Override
    public final int read(StreamInput input, LongMatcher matcher) throws IOException {
        int state = this.state;
        if (state == 1) {
            TrackSink output = this.trackOutput;
            output.getClass();
            int bytesRead = output.sampleData(input, 1024, true);
            // -1 marks end of input. The whole stream is then committed as one sample at time 0
            // with flags 1 and size bytesRead, and every later read returns -1.
            if (bytesRead == -1) {
                this.state = 2;
                this.trackOutput.sampleMetadata(0L, 1, this.bytesRead, 0, null);
                this.bytesRead = 0;
                return 0;
            } else {
                this.bytesRead += bytesRead;
                return 0;
            }
        } else if (state == 2) {
            return -1;
        } else {
            // Any other state, such as 0 before init, goes to ErrorThrower.throwNewIllegalState.
            ErrorThrower.throwNewIllegalState();
            return 0;
        }
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        output = extractorOutput;
        TrackOutput trackOutput = this.trackOutput = output.track(1024, 4);
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMime = MimeTypes.normalizeMimeType(mimeType);
        builder.containerMime = MimeTypes.normalizeMimeType(mimeType);
        CommonUtils2.registerWrapped(builder, trackOutput);
        output.endTracks();
        output.seekMap(new UnseekableMap());
        // read accepts calls only after this state is set.
        state = 1;
    }
}
