package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Passes everything through to upstream and counts the bytes read (bytesRead, which the caller
 * may reset). The uri and headers of the last open stay readable after close.
 */
public final class CountingDataSource implements ChunkSource {
    public final ChunkSource upstream;
    public long bytesRead;
    public Uri lastOpenedUri;
    public Map lastResponseHeaders;

    public CountingDataSource(ChunkSource upstream) {
        upstream.getClass();
        this.upstream = upstream;
        this.lastOpenedUri = Uri.EMPTY;
        this.lastResponseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(MediaSourceListener listener) {
        listener.getClass();
        this.upstream.addTransferListener(listener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Set before opening, so that a failed open still reports what was asked for.
        this.lastOpenedUri = dataSpec.uri;
        this.lastResponseHeaders = Collections.emptyMap();
        long length = this.upstream.open(dataSpec);
        Uri uri = uri();
        uri.getClass();
        this.lastOpenedUri = uri;
        this.lastResponseHeaders = responseHeaders();
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.upstream.read(buffer, offset, length);
        if (read != -1) {
            this.bytesRead += read;
        }
        return read;
    }

    @Override
    public Uri uri() {
        return this.upstream.uri();
    }

    @Override
    public Map responseHeaders() {
        return this.upstream.responseHeaders();
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }
}
