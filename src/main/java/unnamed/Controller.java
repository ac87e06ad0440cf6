package unnamed;

/**
 * A batch of events sent to listeners: once it is done, state (when flushed) tells each listener
 * the codes of what it was sent, and complete wakes whoever waits for the batch.
 */
public final class Controller {
    public final Listener[] listeners;
    public final Runner state;
    public boolean flushed;
    public boolean completed;

    public Controller(Listener[] listeners, Runner state) {
        this.listeners = listeners;
        this.state = state;
    }

    public synchronized void complete() {
        this.completed = true;
        notifyAll();
    }
}
