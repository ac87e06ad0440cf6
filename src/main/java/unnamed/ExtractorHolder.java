package unnamed;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.util.Map;

/**
 * kind 5: picks the extractor for a progressive stream from those the provider offers for its
 * Uri and response headers. A single candidate is taken as it is; otherwise the first whose sniff
 * accepts the input wins. The chosen extractor is initialised with the output once.
 */
public final class ExtractorHolder {
    public final Mutator extractorsProvider;
    public final byte kind;
    public Extractor2 extractor;

    public ExtractorHolder(Mutator extractorsProvider, byte kind) {
        this.extractorsProvider = extractorsProvider;
        this.kind = kind;
    }

    public Extractor2 select(StreamInput input, Uri uri, Map responseHeaders, ExtractorOutput output) throws IOException {
        if (this.extractor != null) {
            return this.extractor;
        }
        Extractor2[] extractors = this.extractorsProvider.createExtractors(uri, responseHeaders);
        if (extractors.length == 1) {
            this.extractor = extractors[0];
        } else {
            for (Extractor2 candidate : extractors) {
                try {
                    if (candidate.sniff(input)) {
                        this.extractor = candidate;
                        break;
                    }
                } catch (EOFException e) {
                    // Input ended during this sniff; move on to the next candidate.
                } finally {
                    input.resetPeekPosition();
                }
            }
            if (this.extractor == null) {
                throw DanmakuException.unexpectedContent("None of the available extractors could read the stream: " + uri);
            }
        }
        this.extractor.init(output);
        return this.extractor;
    }

    public void release() {
        if (this.extractor != null) {
            this.extractor.release();
            this.extractor = null;
        }
    }
}
