package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * Reads one container format from a StreamInput into an ExtractorOutput. read returns 0 to be
 * called again, 1 after storing a position to seek to in seekPosition, and -1 at the end.
 */
public interface Extractor2 {
    boolean sniff(StreamInput input) throws IOException;

    void init(ExtractorOutput output);

    int read(StreamInput input, LongMatcher seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void release();

    /**
     * Why the last sniff failed; empty when there is nothing to say.
     */
    List getDetails();

    Extractor2 getUnderlyingImplementation();
}
