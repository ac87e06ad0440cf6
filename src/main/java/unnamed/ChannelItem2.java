package unnamed;

/**
 * A work (a series or film) that the danmaku service knows: its id there and its title. Equal when
 * both are.
 */
public final class ChannelItem2 {
    public final String id;
    public final String title;

    public ChannelItem2(String id, String title) {
        id.getClass();
        title.getClass();
        this.id = id;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChannelItem2)) {
            return false;
        }
        ChannelItem2 work = (ChannelItem2) other;
        return this.id.equals(work.id) && this.title.equals(work.title);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode() * 31 + this.title.hashCode();
    }

    @Override
    public final String toString() {
        return "DanmakuWork(id=" + this.id + ", title=" + this.title + ")";
    }
}
