package unnamed;

/**
 * One listener of a listener set (value) with what it was sent in the current batch: sink
 * collects the event codes, dispatched says it got an event, and cancelled that it was removed,
 * after which it hears nothing more.
 */
public class Listener {
    public Object value;
    public SelectionBuilder sink = new SelectionBuilder((byte) 0);
    public boolean dispatched;
    public boolean cancelled;

    public Listener() {
    }

    public Listener(Object value) {
        this.value = value;
    }

    // Once a batch has been sent: a listener that got events hears their codes through event.
    public void onFinished(Runner event) {
        if (this.cancelled || !this.dispatched) {
            return;
        }
        PolicyKey flags = this.sink.build();
        this.sink = new SelectionBuilder((byte) 0);
        this.dispatched = false;
        event.subscribe(this.value, flags);
    }
}
