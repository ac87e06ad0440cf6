package unnamed;

/**
 * The native ids of an episode from the built-in "dev.belsara.hongguo" source: its series and its
 * episode. Such an episode takes its comments from the source itself, not from the danmaku
 * service. Equal when both ids are.
 */
public final class HongguoInfo {
    public final String seriesId;
    public final String episodeId;

    public HongguoInfo(String seriesId, String episodeId) {
        seriesId.getClass();
        episodeId.getClass();
        this.seriesId = seriesId;
        this.episodeId = episodeId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HongguoInfo)) {
            return false;
        }
        HongguoInfo info = (HongguoInfo) other;
        return this.seriesId.equals(info.seriesId) && this.episodeId.equals(info.episodeId);
    }

    @Override
    public final int hashCode() {
        return this.seriesId.hashCode() * 31 + this.episodeId.hashCode();
    }

    @Override
    public final String toString() {
        return "HongguoInfo(seriesId=" + this.seriesId + ", episodeId=" + this.episodeId + ")";
    }
}
