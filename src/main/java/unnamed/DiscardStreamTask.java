/*
 * Throws away a stream's incoming data: skips byteCount bytes from the source, sends a reset with
 * code 9 for streamId, and drops the stream from pendingPushes. It returns -1 whether this
 * succeeds or an IOException is raised.
 */
package unnamed;

import java.io.IOException;

public final class DiscardStreamTask extends NamedTask2 {
    public final ConnectionState connection;

    public final int streamId;

    public final Buffer2 source;

    public final int byteCount;

    public DiscardStreamTask(String name, ConnectionState connectionState, int streamId, Buffer2 frameSource, int byteCount, boolean last) {
        super(name, true);
        this.connection = connectionState;
        this.streamId = streamId;
        this.source = frameSource;
        this.byteCount = byteCount;
    }

    @Override
    public final long execute() {
        try {
            // the calls below do not declare IOException, yet may throw it
            if (false) {
                throw (IOException) null;
            }
            DrawableFactory support = this.connection.observer;
            Buffer2 source = this.source;
            int byteCount = this.byteCount;
            // getClass only forces a null check; a null observer throws before any bytes are
            // skipped.
            support.getClass();
            source.skip(byteCount);
            this.connection.writer.resetStream(this.streamId, 9);
            // The removal holds the connection's monitor, since pendingPushes is shared connection
            // state.
            synchronized (this.connection) {
                this.connection.pendingPushes.remove(this.streamId);
            }
            return -1L;
        } catch (IOException ignored) {
            return -1L;
        }
    }
}
