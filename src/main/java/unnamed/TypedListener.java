package unnamed;

/** A task that a session runs for one controller's request, with the request's sequence number. */
public interface TypedListener {
    void run(MediaItem2 controller, int sequence);
}
