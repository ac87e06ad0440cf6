package unnamed;

import java.util.List;

public final class M3uPlaylist {
    /**
     * Matches key=value attributes. The value is double-quoted, single-quoted, or bare up to
     * whitespace, and it lands in group 2, 3 or 4 respectively. For tvg-id="abc", group 1 is
     * tvg-id and group 2 is abc.
     */
    public static final IconUrlCodec ATTRIBUTE_PATTERN = new IconUrlCodec("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s]+))");
    public final List channels;
    public final String guideUrl;
    public final String title;
    public final int skipped;

    public M3uPlaylist(List list, String str, int i, String str2) {
        this.channels = list;
        this.title = str;
        this.skipped = i;
        this.guideUrl = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof M3uPlaylist) {
            M3uPlaylist m3uPlaylist = (M3uPlaylist) obj;
            // Only title is compared null-safely. A null channels or guideUrl throws here and in
            // hashCode.
            if (this.channels.equals(m3uPlaylist.channels) && Intrinsics.areEqual(this.title, m3uPlaylist.title) && this.skipped == m3uPlaylist.skipped && this.guideUrl.equals(m3uPlaylist.guideUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.guideUrl.hashCode() + ((StringFormat.combineHash(this.channels.hashCode() * 31, this.title, 31) + this.skipped) * 31);
    }

    @Override
    public final String toString() {
        return "M3uPlaylist(channels=" + this.channels + ", title=" + this.title + ", skipped=" + this.skipped + ", guideUrl=" + this.guideUrl + ")";
    }
}
