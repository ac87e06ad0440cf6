package unnamed;

import android.net.Uri;

import java.util.Map;

/** Makes the extractors to try for a stream, given its URI and response headers. */
public interface Mutator {
    Extractor2[] createExtractors(Uri uri, Map responseHeaders);
}
