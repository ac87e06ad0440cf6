/*
 * Read side of a stream. Callers take bytes from sourceBuffer under the connection's monitor, and
 * on an empty buffer they wait on that monitor unless the sink side is finished or the connection
 * reports an error. Every read adds to bytesRead and sends a window update once half the session
 * window is unacknowledged. close discards buffered bytes, credits them back to the session and
 * wakes waiting threads.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class PipeSource implements Source {
    public final Connection pipe;
    public final long maxBufferSize;
    /**
     * Once true, a read on an empty buffer returns -1 instead of waiting, and connection errors
     * are no longer reported.
     */
    public boolean sinkClosed;
    public final Buffer2 sinkBuffer = new Buffer2();
    public final Buffer2 sourceBuffer = new Buffer2();
    /**
     * Set by close; any read after that throws "stream closed".
     */
    public boolean closed;

    public PipeSource(Connection pipe, long maxBufferSize, boolean finished) {
        this.pipe = pipe;
        this.maxBufferSize = maxBufferSize;
        this.sinkClosed = finished;
    }

    @Override
    public final HeartbeatTask timeout() {
        return this.pipe.timeout;
    }

    @Override
    public final void close() {
        long size;
        Connection connection = this.pipe;
        synchronized (connection) {
            this.closed = true;
            Buffer2 buffer = this.sourceBuffer;
            // The size is captured before clearing so the discarded bytes can still be credited to
            // the session after the lock is released.
            size = buffer.size;
            buffer.clear();
            connection.notifyAll();
        }
        if (size > 0) {
            byte[] emptyBytes = ArrayUtils.EMPTY_BYTES;
            this.pipe.session.consumeBytes(size);
        }
        this.pipe.closeIfDone();
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        try {
            // getClass() makes a null sink fail at once.
            sink.getClass();
            IOException error;
            boolean waited;
            long read;
            // Repeats only after a wait, re-checking the error, closed flag and buffer each time
            // the monitor is regained.
            do {
                Connection connection = this.pipe;
                synchronized (connection) {
                    // The timeout covers the whole locked step, including the wait.
                    connection.timeout.enter();
                    try {
                        int errorCode = connection.errorCode();
                        error = null;
                        // A pending error counts only while the sink side is open, so after
                        // sinkClosed any remaining data and end of stream are still returned.
                        if (errorCode != 0 && !this.sinkClosed) {
                            error = connection.failure;
                            // The stored failure is used first; otherwise the error code is
                            // wrapped in a StreamErrorException.
                            if (error == null) {
                                int code = connection.errorCode();
                                if (code == 0) {
                                    throw null;
                                }
                                error = new StreamErrorException(code);
                            }
                        }
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        Buffer2 buffer = this.sourceBuffer;
                        long available = buffer.size;
                        waited = false;
                        if (available > 0L) {
                            // At most 8192 bytes per call. For example, byteCount 20000 with 5000
                            // buffered reads 5000.
                            read = buffer.read(Math.min(byteCount, Math.min(8192L, available)), sink);
                            // diff is the number of bytes consumed since the last update. With a
                            // 65535-byte window an update goes out once 32767 are unacknowledged,
                            // and bytesAcknowledged then catches up.
                            long diff = (connection.bytesRead += read) - connection.bytesAcknowledged;
                            if (error == null && diff >= connection.session.settings.windowSize() / 2) {
                                connection.session.sendWindowUpdate(connection.streamId, diff);
                                connection.bytesAcknowledged = connection.bytesRead;
                            }
                        } else {
                            // Waits only while more data can still arrive; otherwise read stays -1
                            // for end of stream or the pending error.
                            if (!this.sinkClosed && error == null) {
                                try {
                                    connection.wait();
                                    waited = true;
                                } catch (InterruptedException e) {
                                    // The interrupt flag is restored before converting to
                                    // InterruptedIOException.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            }
                            read = -1L;
                        }
                    } finally {
                        connection.timeout.exit();
                    }
                }
            } while (waited);
            // Data is returned even with an error pending; the error is thrown by the first read
            // that finds the buffer empty.
            if (read != -1L) {
                return read;
            }
            if (error != null) {
                throw error;
            }
            return -1L;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
