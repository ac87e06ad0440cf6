package unnamed;

/**
 * A request of a legacy (MediaSessionCompat) controller that the session runs for that
 * controller once it is allowed to.
 */
public interface LegacyControllerTask {
    void a(MediaItem2 controller);
}
