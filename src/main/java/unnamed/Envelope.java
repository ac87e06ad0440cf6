/*
 * Holds an owner UUID, a count narrowed to short, a byte payload and an array of child UUIDs.
 */
package unnamed;

import java.util.UUID;

public final class Envelope {
    public final UUID ownerId;
    public final short count;
    public final byte[] payload;
    public final UUID[] childIds;

    public Envelope(UUID owner, int count, byte[] payload, UUID[] children) {
        this.ownerId = owner;
        // Counts outside the short range wrap when cast.
        this.count = (short) count;
        this.payload = payload;
        this.childIds = children;
    }
}
