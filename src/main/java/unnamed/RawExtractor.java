package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * The extractor of a subtitle file that no parser reads: the track is still declared, as
 * "text/x-unknown" with the file's own type kept as its codecs, so that it can be listed; its
 * bytes are read and dropped.
 */
public final class RawExtractor implements Extractor2 {
    public final TrackFormat format;
    public final byte[] scratch = new byte[4096];

    public RawExtractor(TrackFormat format) {
        this.format = format;
    }

    @Override
    public final boolean sniff(StreamInput input) {
        return true;
    }

    @Override
    public final void init(ExtractorOutput output) {
        // Track type 3 is text.
        TrackOutput track = output.track(0, 3);
        output.seekMap(new UnseekableMap());
        output.endTracks();
        FormatBuilder builder = this.format.buildUpon();
        builder.sampleMime = "text/x-unknown";
        builder.codecs = this.format.sampleMimeType;
        track.format(new Format(builder));
    }

    @Override
    public final int read(StreamInput input, LongMatcher seekPosition) throws IOException {
        // 0 reads on, -1 once the input is used up.
        return input.read(this.scratch, 0, this.scratch.length) == -1 ? -1 : 0;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // Nothing is kept between reads, so a seek has nothing to reset.
    }

    @Override
    public final void release() {
        // Holds nothing to free.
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
