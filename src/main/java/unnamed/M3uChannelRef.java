/*
 * Reference to one channel within an M3U source, identified by that source and an identity string.
 * withChannel makes a copy with new channel details but the same source and identity. As a result
 * buildKey, which joins the source id and the identity with a colon, gives the same key for both.
 * The channel plays no part in the key, but it does count in equals and hashCode.
 */
package unnamed;

public final class M3uChannelRef {
    public final M3uSource source;
    public final ChannelDetails channel;
    public final String identity;

    public M3uChannelRef(M3uSource source, ChannelDetails channel, String identity) {
        this.source = source;
        this.channel = channel;
        this.identity = identity;
    }

    public static M3uChannelRef withChannel(M3uChannelRef ref, ChannelDetails channel) {
        return new M3uChannelRef(ref.source, channel, ref.identity);
    }

    public final String buildKey() {
        return StringFormat.join(source.id, ":", identity);
    }



    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof M3uChannelRef)) return false;
        M3uChannelRef that = (M3uChannelRef) other;
        // The channel is compared with its own equals, so it must be non-null; source and identity
        // go through areEqual.
        return Intrinsics.areEqual(this.source, that.source)
                && this.channel.equals(that.channel)
                && Intrinsics.areEqual(this.identity, that.identity);
    }

    @Override
    public final int hashCode() {
        int result = source.hashCode();
        result = (result * 31) + channel.hashCode();
        result = (result * 31) + identity.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return StringFormat.appendTail(new StringBuilder()
                .append("M3uChannelRef(source=").append(source)
                .append(", channel=").append(channel)
                .append(", identity="), identity, ")");
    }


}
