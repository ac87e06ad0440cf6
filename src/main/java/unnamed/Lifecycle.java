package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lifecycle of an owner (an activity, a service): its state, and the observers (PairHandler)
 * that hear each event that takes them from their own state to it, in the order added. Changes
 * are made on the main thread only. The owner is handed to observers when it is a ResultProvider2.
 */
public final class Lifecycle {
    public final Object owner;
    public LifecycleState state = LifecycleState.INITIALIZED;
    /** Each observer with the state that it has been told of. */
    public final LinkedHashMap observers = new LinkedHashMap();

    public Lifecycle(Object owner) {
        this.owner = owner;
    }

    public final LifecycleState getCurrentState() {
        return this.state;
    }

    public final void enforceMainThread(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + method + " must be called on the main thread");
        }
    }

    /** An observer starts from INITIALIZED (DESTROYED once the owner is) and catches up at once. */
    public final void addObserver(PairHandler observer) {
        enforceMainThread("addObserver");
        if (this.observers.containsKey(observer)) {
            return;
        }
        this.observers.put(observer, this.state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        sync();
    }

    public final void removeObserver(PairHandler observer) {
        enforceMainThread("removeObserver");
        this.observers.remove(observer);
    }

    /** a and e are the short names that some callers use for addObserver and removeObserver. */
    public final void a(PairHandler observer) {
        addObserver(observer);
    }

    public final void e(PairHandler observer) {
        removeObserver(observer);
    }

    public final void setCurrentState(LifecycleState state) {
        enforceMainThread("setCurrentState");
        moveToState(state);
    }

    public final void handleLifecycleEvent(LifecycleEvent event) {
        enforceMainThread("handleLifecycleEvent");
        moveToState(event.targetState());
    }

    public final void moveToState(LifecycleState next) {
        if (this.state == next) {
            return;
        }
        this.state = next;
        sync();
        if (next == LifecycleState.DESTROYED) {
            this.observers.clear();
        }
    }

    /**
     * Brings every observer to the current state one event at a time; an observer removed while
     * it is told is not told again.
     */
    private void sync() {
        ResultProvider2 provider = this.owner instanceof ResultProvider2 ? (ResultProvider2) this.owner : null;
        for (Object item : new ArrayList(this.observers.entrySet())) {
            Map.Entry entry = (Map.Entry) item;
            PairHandler observer = (PairHandler) entry.getKey();
            LifecycleState observed = (LifecycleState) entry.getValue();
            while (this.observers.containsKey(observer) && observed != this.state) {
                LifecycleEvent event = observed.compareTo(this.state) < 0 ? LifecycleEvent.upFrom(observed) : LifecycleEvent.downFrom(observed);
                if (event == null) {
                    break;
                }
                observed = event.targetState();
                this.observers.put(observer, observed);
                observer.handle(provider, event);
            }
        }
    }
}
