package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HTTP/2 control frames: a 9-byte header (24-bit length, type, flags, stream id), then the
 * payload. Error codes here count from 1 (0 is no error), so the code on the wire is one less.
 */
public final class FrameWriter {
    public final DataOutputStream out;
    public boolean closed;

    public FrameWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    private void header(int streamId, int length, int type, int flags) throws IOException {
        if (this.closed) {
            throw new IOException("closed");
        }
        this.out.writeByte((length >>> 16) & 255);
        this.out.writeByte((length >>> 8) & 255);
        this.out.writeByte(length & 255);
        this.out.writeByte(type & 255);
        this.out.writeByte(flags & 255);
        this.out.writeInt(streamId & Integer.MAX_VALUE);
    }

    // WINDOW_UPDATE: lets the peer send increment more bytes on the stream (0 is the connection).
    public synchronized void sendUpdate(int streamId, long increment) throws IOException {
        if (increment == 0L || increment > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("windowSizeIncrement == 0 || windowSizeIncrement > 0x7fffffffL: " + increment);
        }
        header(streamId, 4, 8, 0);
        this.out.writeInt((int) increment);
        this.out.flush();
    }

    // RST_STREAM.
    public synchronized void resetStream(int streamId, int errorCode) throws IOException {
        header(streamId, 4, 3, 0);
        this.out.writeInt(errorCode - 1);
        this.out.flush();
    }

    // PING with its two payload words; ack answers a ping of the peer.
    public synchronized void writeFrame(int payload1, int payload2, boolean ack) throws IOException {
        header(0, 8, 6, ack ? 1 : 0);
        this.out.writeInt(payload1);
        this.out.writeInt(payload2);
        this.out.flush();
    }

    // GOAWAY: no stream above lastGoodStreamId will be processed.
    public synchronized void goAway(int lastGoodStreamId, int errorCode) throws IOException {
        header(0, 8, 7, 0);
        this.out.writeInt(lastGoodStreamId);
        this.out.writeInt(errorCode - 1);
        this.out.flush();
    }

    public synchronized void close() throws IOException {
        this.closed = true;
        this.out.close();
    }
}
