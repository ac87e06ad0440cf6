package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One HTTP/2 connection: its frame writer, its open streams, the pings that watch its health and
 * the flow-control window of what it has read. Error codes count from 1 (2 is a protocol error,
 * 9 a cancel); writes that may block run as tasks on scheduler.
 */
public final class ConnectionState {
    public final String id;
    public final FrameWriter writer;
    public final TaskScheduler scheduler;
    public final Settings settings = new Settings();
    public final Map<Integer, Connection> streams = new LinkedHashMap<>();
    // Pushed streams whose data is still being discarded, and push promises not answered yet.
    public final Set<Integer> pendingPushes = new LinkedHashSet<>();
    public final Set<Integer> pendingIds = new LinkedHashSet<>();
    public final DrawableFactory observer;
    public final ComputeSupport computeSupport;
    public long pingsSent;
    public long pongsReceived;
    public long pongDeadlineNs;
    public long readBytesTotal;
    public long readBytesAcknowledged;
    public int lastGoodStreamId;
    public boolean isShutdown;

    public ConnectionState(String id, FrameWriter writer, TaskScheduler scheduler, DrawableFactory observer, ComputeSupport computeSupport) {
        this.id = id;
        this.writer = writer;
        this.scheduler = scheduler;
        this.observer = observer;
        this.computeSupport = computeSupport;
    }

    /** The peer's SETTINGS as received; index 7 is the initial window size. */
    public static final class Settings {
        public final int[] values = new int[10];
        public int set;

        public int windowSize() {
            return (this.set & 128) != 0 ? this.values[7] : 65535;
        }
    }

    // Queues a WINDOW_UPDATE so that the peer may send diff more bytes on streamId.
    public void sendWindowUpdate(int streamId, long diff) {
        this.scheduler.schedule(new DeferredWriteTask(this.id + "[" + streamId + "] windowUpdate", this, streamId, diff), 0L);
    }

    // Counts bytes read on any stream against the connection window, acknowledging at half of it.
    public synchronized void consumeBytes(long read) {
        this.readBytesTotal += read;
        long diff = this.readBytesTotal - this.readBytesAcknowledged;
        if (diff >= this.settings.windowSize() / 2) {
            sendWindowUpdate(0, diff);
            this.readBytesAcknowledged += diff;
        }
    }

    // Ends the connection: GOAWAY with connectionCode, every stream reset with streamCode.
    public void fail(int connectionCode, int streamCode, IOException cause) {
        ArrayList<Connection> open;
        synchronized (this) {
            if (this.isShutdown) {
                return;
            }
            this.isShutdown = true;
            open = new ArrayList<>(this.streams.values());
            this.streams.clear();
        }
        try {
            this.writer.goAway(this.lastGoodStreamId, connectionCode);
        } catch (IOException ignored) {
            // The connection is going away anyway.
        }
        for (Connection stream : open) {
            stream.fail(streamCode, cause);
        }
        try {
            this.writer.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized void removeStream(int streamId) {
        this.streams.remove(streamId);
        notifyAll();
    }
}
