package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerHolder {
    public final CopyOnWriteArrayList listeners;
    // The object (a controller) that the listeners hear about, and the listener that is told at
    // once when its commands change.
    public Object source;
    public Listener dispatcher;

    /** Hears of changes to source; flushed is true for changes handed on by flushPendingDispatches. */
    public interface Listener {
        void dispatch(Object source, boolean flushed);
    }

    /**
     * Every type gets an empty copy-on-write list, so listeners can be added or removed while it
     * is being iterated.
     */
    public ListenerHolder(byte type) {
        switch (type) {
            case 1:
                listeners = new CopyOnWriteArrayList();
                new HashMap();
                return;
            default:
                listeners = new CopyOnWriteArrayList();
                return;
        }
    }

    /** Tells every registered listener, in the order they were added, that source changed. */
    public final void flushPendingDispatches() {
        for (Object listener : this.listeners) {
            ((Listener) listener).dispatch(this.source, true);
        }
    }
}
