package unnamed;

/** A request from a controller of the legacy session, run for that controller on the session's thread. */
public interface Subscriber {
    void execute(MediaItem2 controller);
}
