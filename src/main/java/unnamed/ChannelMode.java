package unnamed;

/**
 * The tabs of a channel list: every channel, the opened channel's group, favourites and recently
 * watched channels. ChannelListView filters by ordinal, so the order must stay as it is.
 */
public enum ChannelMode {
    ALL("全部"),
    GROUP("本组"),
    FAVORITES("收藏"),
    RECENT("最近");

    public static final ChannelMode[] VALUES = values();

    public final String label;

    ChannelMode(String label) {
        this.label = label;
    }
}
