/*
 * Value holder pairing a channel list with a list of unavailable entries; equality, hashing and
 * text form all come from both lists.
 */
package unnamed;

import java.util.ArrayList;

public final class ChannelSnapshot {
    public final ArrayList channels;
    public final ArrayList unavailable;

    public ChannelSnapshot(ArrayList arraylist, ArrayList arraylist2) {
        this.channels = arraylist;
        this.unavailable = arraylist2;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ChannelSnapshot && this.channels.equals((((ChannelSnapshot) obj)).channels) && this.unavailable.equals((((ChannelSnapshot) obj)).unavailable));
    }

    @Override
    public final int hashCode() {
        // Weights channels by 31 and adds the unavailable hash. Both lists must be non-null, or
        // hashCode and equals throw.
        return this.unavailable.hashCode() + (this.channels.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Snapshot(channels=" + this.channels + ", unavailable=" + this.unavailable + ")";
    }
}
