package unnamed;

/**
 * Passes the player's internal events (stalls, errors, skip-silence and load reports) on to the
 * engine that owns it. j, player, owner, eventHandler and sink all name that engine.
 */
public final class EventSender {
    public final PlaybackEngine j;
    public final PlaybackEngine player;
    public final PlaybackEngine owner;
    public final PlaybackEngine eventHandler;
    public final PlaybackEngine sink;

    public EventSender(PlaybackEngine engine) {
        this.j = engine;
        this.player = engine;
        this.owner = engine;
        this.eventHandler = engine;
        this.sink = engine;
    }
}
