package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The sequence numbers of one controller's requests and the futures that wait for their
 * answers: next hands out increasing numbers; setResult completes the future waiting for a
 * number; release completes every future still waiting with its placeholder result.
 */
public final class SequenceCounter {
    public final Object lock = new Object();
    public final HashMap pending = new HashMap();
    public final HashMap placeholders = new HashMap();
    public int nextSequence;
    public boolean released;

    public final int next() {
        synchronized (this.lock) {
            return this.nextSequence++;
        }
    }

    public final void setResult(int sequence, Object result) {
        AbstractFuture future;
        synchronized (this.lock) {
            future = (AbstractFuture) this.pending.remove(sequence);
            this.placeholders.remove(sequence);
        }
        if (future != null) {
            future.set(result);
        }
    }

    public final void release() {
        HashMap waiting;
        HashMap results = new HashMap();
        synchronized (this.lock) {
            this.released = true;
            waiting = new HashMap(this.pending);
            this.pending.clear();
            Iterator keys = waiting.keySet().iterator();
            while (keys.hasNext()) {
                Object key = keys.next();
                results.put(key, this.placeholders.remove(key));
            }
        }
        Iterator it = waiting.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            ((AbstractFuture) entry.getValue()).set(results.get(entry.getKey()));
        }
    }
}
