package unnamed;

import java.io.IOException;

/**
 * One HTTP/2 stream of a connection (session): what it has read, how much of that it has
 * acknowledged, and why it was reset, if it was. Readers wait on this object; timeout bounds
 * their waits.
 */
public final class Connection {
    public final int streamId;
    public final ConnectionState session;
    public final HeartbeatTask timeout;
    public final PipeSource source;
    public long bytesRead;
    public long bytesAcknowledged;
    public int errorCode;
    public IOException failure;

    public Connection(int streamId, ConnectionState session, boolean inFinished) {
        this.streamId = streamId;
        this.session = session;
        this.timeout = new HeartbeatTask(this);
        this.source = new PipeSource(this, session.settings.windowSize(), inFinished);
    }

    public synchronized int errorCode() {
        return this.errorCode;
    }

    // Records why the stream ended and wakes readers; false if it had already ended.
    public boolean fail(int code, IOException cause) {
        synchronized (this) {
            if (this.errorCode != 0) {
                return false;
            }
            this.errorCode = code;
            this.failure = cause;
            notifyAll();
        }
        this.session.removeStream(this.streamId);
        return true;
    }

    // Resets the stream with code: readers are woken now and the RST_STREAM goes out as a task.
    public void setState(int code) {
        if (fail(code, null)) {
            this.session.scheduler.schedule(new NamedTask(this.session.id + "[" + this.streamId + "] writeSynReset", this.session, this.streamId, code, (byte) 2), 0L);
        }
    }

    // A reader that closed before the peer finished sending cancels the stream (code 9).
    public void closeIfDone() {
        boolean cancel;
        synchronized (this) {
            cancel = this.source.closed && !this.source.sinkClosed && this.errorCode == 0;
        }
        if (cancel) {
            setState(9);
        }
    }
}
