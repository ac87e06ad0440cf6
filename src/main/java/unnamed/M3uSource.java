/*
 * Describes one playlist source as an immutable value: id, title, URL, channel groups with their
 * count, optional request and guide settings, Xtream fields and a refresh time. The mask
 * constructor and copy both use bit flags over the same field positions, but with opposite
 * meaning: in the constructor a set bit replaces the argument with a default, while in copy it
 * keeps the existing source's value. effectiveGuideUrl and withUserAgentHeader derive request
 * settings from the stored fields, and equals, hashCode and toString cover all twelve fields.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class M3uSource {
    public final String id;
    public final String title;
    public final String url;
    public final String playlistGuideUrl;
    public final String customGuideUrl;
    public final String userAgent;
    public final List groups;
    public final int count;
    public final boolean xtream;
    public final String xtreamZone;
    public final long updatedAt;
    public final boolean autoRefresh;

    // Fields whose bit is set in mask take their default value.
    public M3uSource(String id, String title, String url, List groups, int count, String userAgent,
            String playlistGuideUrl, String customGuideUrl, String xtreamZone, long updatedAt, boolean autoRefresh,
            int mask) {
        // Bits 0x20, 0x40, 0x80 and 0x200 blank userAgent, playlistGuideUrl, customGuideUrl and
        // xtreamZone to "", 0x400 zeroes updatedAt and 0x800 clears autoRefresh. Bit 0x100 works
        // the other way: because there is no xtream argument, xtream is true only when that bit is
        // clear. Example: mask 0x160 blanks the user agent and the playlist guide URL and gives
        // xtream false.
        this(id, title, url, groups, count, (mask & 0x20) != 0 ? "" : userAgent,
                (mask & 0x40) != 0 ? "" : playlistGuideUrl, (mask & 0x80) != 0 ? "" : customGuideUrl,
                (mask & 0x100) == 0, (mask & 0x200) != 0 ? "" : xtreamZone, (mask & 0x400) != 0 ? 0L : updatedAt,
                (mask & 0x800) != 0 ? false : autoRefresh);
    }

    public M3uSource(String id, String title, String url, List groups, int count, String userAgent, String playlistGuideUrl, String customGuideUrl, boolean xtream, String xtreamZone, long updatedAt, boolean autoRefresh) {
        // Calling getClass on each string throws NullPointerException for null, so these six must
        // be non-null; id and groups are stored unchecked.
        title.getClass();
        url.getClass();
        userAgent.getClass();
        playlistGuideUrl.getClass();
        customGuideUrl.getClass();
        xtreamZone.getClass();
        this.id = id;
        this.title = title;
        this.url = url;
        this.groups = groups;
        this.count = count;
        this.userAgent = userAgent;
        this.playlistGuideUrl = playlistGuideUrl;
        this.customGuideUrl = customGuideUrl;
        this.xtream = xtream;
        this.xtreamZone = xtreamZone;
        this.updatedAt = updatedAt;
        this.autoRefresh = autoRefresh;
    }

    /**
     * A custom guide URL overrides the playlist's own URL unless StringUtils2.isBlank reports it
     * blank, in which case playlistGuideUrl is returned as is.
     */
    public final String effectiveGuideUrl() {
        if (StringUtils2.isBlank(customGuideUrl)) {
            return this.playlistGuideUrl;
        }
        return customGuideUrl;
    }

    /**
     * Only userAgent, the two guide URLs and autoRefresh can change, and every other field comes
     * from source. Example: mask 0x820 keeps source's user agent and autoRefresh and takes the two
     * given guide URLs.
     */
    public static M3uSource copy(M3uSource source, String userAgent, String playlistGuideUrl, String customGuideUrl, boolean autoRefresh, int mask) {
        String newUserAgent = (mask & 0x20) != 0 ? source.userAgent : userAgent;
        String newPlaylistGuideUrl;
        if ((mask & 0x40) != 0) {
            newPlaylistGuideUrl = source.playlistGuideUrl;
        } else {
            newPlaylistGuideUrl = playlistGuideUrl;
        }
        String newCustomGuideUrl;
        if ((mask & 0x80) != 0) {
            newCustomGuideUrl = source.customGuideUrl;
        } else {
            newCustomGuideUrl = customGuideUrl;
        }
        boolean newAutoRefresh = (mask & 0x800) != 0 ? source.autoRefresh : autoRefresh;
        return new M3uSource(source.id, source.title, source.url, source.groups, source.count, newUserAgent, newPlaylistGuideUrl, newCustomGuideUrl, source.xtream, source.xtreamZone, source.updatedAt, newAutoRefresh);
    }

    /**
     * Returns the headers untouched when no user agent is set. Otherwise it drops every key equal
     * to User-Agent in any letter case, so a header such as user-agent cannot sit beside the new
     * one, and then adds the stored agent. Keys must be Strings for the cast. With no other
     * headers the result is an immutable singleton map; otherwise it is a new LinkedHashMap that
     * keeps the input order and puts User-Agent last.
     */
    public final Map withUserAgentHeader(Map map) {
        Map result;
        map.getClass();
        String userAgent = this.userAgent;
        if (StringUtils2.isBlank(userAgent)) {
            return map;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!StringUtils.equalsIgnoreCase((String) entry.getKey(), "User-Agent")) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        if (linkedHashMap.isEmpty()) {
            result = Collections.singletonMap("User-Agent", userAgent);
            result.getClass();
        } else {
            AbstractMap merged = new LinkedHashMap(linkedHashMap);
            merged.put("User-Agent", userAgent);
            result = merged;
        }
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof M3uSource)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, ((M3uSource) obj).id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, ((M3uSource) obj).title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, ((M3uSource) obj).url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groups, ((M3uSource) obj).groups)) {
            return false;
        }
        if (this.count != ((M3uSource) obj).count) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userAgent, ((M3uSource) obj).userAgent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.playlistGuideUrl, ((M3uSource) obj).playlistGuideUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customGuideUrl, ((M3uSource) obj).customGuideUrl)) {
            return false;
        }
        if (this.xtream != ((M3uSource) obj).xtream) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xtreamZone, ((M3uSource) obj).xtreamZone)) {
            return false;
        }
        if (this.updatedAt != ((M3uSource) obj).updatedAt) {
            return false;
        }
        return this.autoRefresh == ((M3uSource) obj).autoRefresh;
    }

    /**
     * Folds each field in declaration order with the multiplier 31. Booleans add 1231 or 1237, and
     * updatedAt is folded to an int by XOR of its high and low halves, so the hash covers the same
     * fields that equals compares.
     */
    public final int hashCode() {
        int hash = StringFormat.mixHash((StringFormat.mixHash(StringFormat.mixHash(StringFormat.mixHash((StringFormat.mixHashList(
                StringFormat.mixHash(StringFormat.mixHash(this.id.hashCode() * 31, this.title, 31), this.url, 31), 31,
                this.groups) + this.count) * 31, this.userAgent, 31), this.playlistGuideUrl, 31), this.customGuideUrl, 31)
                + (this.xtream ? 1231 : 1237)) * 31, this.xtreamZone, 31);
        long updatedAt = this.updatedAt;
        return (hash + (int) (updatedAt ^ updatedAt >>> 32)) * 31 + (this.autoRefresh ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = StringFormat.startBuilder("M3uSource(id=", this.id, ", title=", this.title, ", url=");
        sb.append(this.url);
        sb.append(", groups=");
        sb.append(this.groups);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", userAgent=");
        sb.append(this.userAgent);
        sb.append(", playlistGuideUrl=");
        StringFormat.appendAll(sb, this.playlistGuideUrl, ", customGuideUrl=", this.customGuideUrl, ", xtream=");
        sb.append(this.xtream);
        sb.append(", xtreamZone=");
        sb.append(this.xtreamZone);
        sb.append(", updatedAt=");
        sb.append(this.updatedAt);
        sb.append(", autoRefresh=");
        sb.append(this.autoRefresh);
        sb.append(")");
        return sb.toString();
    }
}
