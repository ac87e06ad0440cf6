package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerHolder {
    public final CopyOnWriteArrayList listeners;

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
}
