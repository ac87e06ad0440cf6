package unnamed;

import java.util.Set;

/** The events (player event codes) that a player raised together, told to onEvents. */
public final class PlayerEvents {
    public final Set events;

    public PlayerEvents(Set events) {
        this.events = events;
    }

    public final boolean contains(int event) {
        return this.events.contains(event);
    }
}
