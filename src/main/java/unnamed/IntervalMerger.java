/*
 * Records intervals in a map from end to start, on the looper of the handler it creates for
 * itself. A message with what 1 carries an IntervalMessage, and for each end only the smallest
 * start seen is kept. Once closed is set, every message is consumed without changing the map.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TreeMap;

public final class IntervalMerger implements Handler.Callback {

    public boolean closed;
    public StreamManifest manifest;
    /**
     * Keyed by end position, each value being the earliest start reported for that end; the
     * TreeMap keeps ends in ascending order.
     */
    public final TreeMap<Long, Long> intervals;
    public final Scheduler scheduler;
    public final BufferAllocator allocator;
    public final Handler handler;
    public boolean paused;
    public boolean started;
    public final StateHolder lock;

    public IntervalMerger(StreamManifest manifest, Scheduler scheduler, BufferAllocator allocator) {
        this.manifest = manifest;
        this.scheduler = scheduler;
        this.allocator = allocator;
        this.intervals = new TreeMap<>();
        // The handler is built around this callback, so messages sent to it arrive in
        // handleMessage.
        this.handler = Util.createHandler(this);
        this.lock = new StateHolder((byte) 1);
    }

    @Override 
    public boolean handleMessage(Message msg) {
        // When closed, it returns true so messages are consumed rather than passed on.
        boolean isClosed = this.closed;
        if (!isClosed) {
            switch (msg.what) {
                case 1: {
                    Object obj = msg.obj;
                    IntervalMessage mutationEvent = (IntervalMessage) obj;
                    long start = mutationEvent.start;
                    long end = mutationEvent.end;
                    Long key = end;
                    Long existing = intervals.get(key);
                    if (existing == null) {
                        intervals.put(end, start);
                        return true;
                    }
                    // Keeps the smaller start: with 100 stored for end 500, a new start of 80
                    // replaces it and a start of 120 is ignored.
                    if (existing > start) {
                        intervals.put(end, start);
                        return true;
                    }
                    return true;
                }
                default:
                    // Other message codes are left unhandled by returning false.
                    return false;
            }
        } else {
            return true;
        }
    }
}
