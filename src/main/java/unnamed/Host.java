package unnamed;

/**
 * What the stuck-player checks (PlaybackPositionTracker: buffering that never ends;
 * PositionWatcher: playing without moving) read: the player they watch, the handler whose delayed
 * messages time them out, the clock, where a stuck player is reported, and a period to read
 * period offsets into.
 */
public final class Host {
    public final BasePlayer player;
    public final Handler2 handler;
    public final Object clock;
    public final EventSender eventSender;
    public final TimelinePeriod period = new TimelinePeriod();

    public Host(BasePlayer player, Handler2 handler, Object clock, EventSender eventSender) {
        this.player = player;
        this.handler = handler;
        this.clock = clock;
        this.eventSender = eventSender;
    }
}
