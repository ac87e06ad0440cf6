/*
 * Immutable value pairing a queue with from and index positions, a token and a readyAt time;
 * equals, hashCode and toString each cover exactly these five fields, so equal instances hash
 * alike.
 */
package unnamed;

public final class WarmEpisode {
    public final ChannelItem queue;
    public final int from;
    public final int index;
    public final long token;
    public final long readyAt;

    public WarmEpisode(ChannelItem queue, int from, int index, long token, long readyAt) {
        // getClass forces a null check, so hashCode can call queue.hashCode without a guard.
        queue.getClass();
        this.queue = queue;
        this.from = from;
        this.index = index;
        this.token = token;
        this.readyAt = readyAt;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof WarmEpisode otherEpisode)) return false;

        if (!Intrinsics.areEqual(queue, otherEpisode.queue)) return false;
        if (from != otherEpisode.from) return false;
        if (index != otherEpisode.index) return false;
        if (token != otherEpisode.token) return false;
        return readyAt == otherEpisode.readyAt;
    }

    public final int hashCode() {
        int result = queue.hashCode();
        result = result * 31 + from;
        result = result * 31 + index;
        // Each long is folded into an int by xoring its high and low halves: token 0x100000002
        // gives 2 ^ 1 = 3.
        result = result * 31 + (int) (token ^ (token >>> 32));
        result = result * 31 + (int) (readyAt ^ (readyAt >>> 32));
        return result;
    }

    public final String toString() {
        return "WarmEpisode(queue=" + queue
                + ", from=" + from
                + ", index=" + index
                + ", token=" + token
                + ", readyAt=" + readyAt
                + ")";
    }
}
