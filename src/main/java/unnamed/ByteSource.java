package unnamed;

/**
 * A one-argument function chosen by kind. kind 0 gives the group of a live channel (an
 * M3uChannelRef), for the group picker of a channel list.
 */
public final class ByteSource implements Callback2 {
    public final byte kind;

    public ByteSource(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            default:
                return ((M3uChannelRef) value).channel.group;
        }
    }
}
