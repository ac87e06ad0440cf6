package unnamed;

/**
 * A programme reminder that waits for the notification permission to be answered.
 */
public final class PendingReminder {
    public final M3uChannelRef channel;
    public final Episode programme;

    public PendingReminder(M3uChannelRef channel, Episode programme) {
        this.channel = channel;
        this.programme = programme;
    }
}
