/*
 * Describes where a playback came from: its source, detail page, media key, episode group and
 * episode, plus display and native-side names. toJson writes every field under short keys.
 * copy$default builds variants that replace the last five fields, and isPlayable decides whether
 * the identity is complete and small enough to use.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class PlaybackRecoveryIdentity {
    public final String detailId;
    public final String detailLink;
    public final String detailTitle;
    public final String detailType;
    public final String episode;
    public final String group;
    public final String kind;
    public final String mediaKey;
    public final String nativeEpisode;
    public final String nativeSource;
    public final String sourceId;
    public final String sourceName;

    /**
     * The constructor rejects null for eight of the twelve values; kind, mediaKey, sourceName and
     * nativeSource are stored without a check.
     */
    public PlaybackRecoveryIdentity(String kind, String sourceId, String detailId, String detailLink, String detailType, String detailTitle, String mediaKey, String group, String episode, String sourceName, String nativeEpisode, String nativeSource) {
        sourceId.getClass();
        detailId.getClass();
        detailLink.getClass();
        detailType.getClass();
        detailTitle.getClass();
        group.getClass();
        episode.getClass();
        nativeEpisode.getClass();
        this.kind = kind;
        this.sourceId = sourceId;
        this.detailId = detailId;
        this.detailLink = detailLink;
        this.detailType = detailType;
        this.detailTitle = detailTitle;
        this.mediaKey = mediaKey;
        this.group = group;
        this.episode = episode;
        this.sourceName = sourceName;
        this.nativeEpisode = nativeEpisode;
        this.nativeSource = nativeSource;
    }

    /**
     * Copies every field up to mediaKey and takes the last five from the arguments, except that
     * each bit set in mask keeps the current value: 128 for group, 256 episode, 512 sourceName,
     * 1024 nativeEpisode and 2048 nativeSource. For example, mask 384 keeps group and episode and
     * takes the three name and source values given.
     */
    public static PlaybackRecoveryIdentity copy$default(PlaybackRecoveryIdentity identity, String group, String episode, String sourceName, String nativeEpisode, String nativeSource, int mask) {
        String kind = identity.kind;
        String sourceId = identity.sourceId;
        String detailId = identity.detailId;
        String detailLink = identity.detailLink;
        String detailType = identity.detailType;
        String detailTitle = identity.detailTitle;
        String mediaKey = identity.mediaKey;
        if ((mask & 128) != 0) {
            group = identity.group;
        }
        if ((mask & 256) != 0) {
            episode = identity.episode;
        }
        if ((mask & 512) != 0) {
            sourceName = identity.sourceName;
        }
        if ((mask & 1024) != 0) {
            nativeEpisode = identity.nativeEpisode;
        }
        if ((mask & 2048) != 0) {
            nativeSource = identity.nativeSource;
        }
        // Unlike the constructor, the copy requires all ten of these values to be non-null, so
        // keeping a null sourceName or nativeSource through the mask throws.
        identity.getClass();
        sourceId.getClass();
        detailId.getClass();
        detailLink.getClass();
        detailType.getClass();
        detailTitle.getClass();
        group.getClass();
        episode.getClass();
        sourceName.getClass();
        nativeEpisode.getClass();
        nativeSource.getClass();
        return new PlaybackRecoveryIdentity(kind, sourceId, detailId, detailLink, detailType, detailTitle, mediaKey, group, episode, sourceName, nativeEpisode, nativeSource);
    }

    public final String toJson() {
        try {
            // The JSON keys differ from the field names: source, id, link, type and media hold
            // sourceId, detailId, detailLink, detailType and mediaKey, and v is always 1. With
            // org.json, a null value removes its key, so null fields are left out rather than
            // written as null.
            String obj = new JSONObject().put("v", 1).put("kind", this.kind).put("source", this.sourceId).put("id", this.detailId).put("link", this.detailLink).put("type", this.detailType).put("title", this.detailTitle).put("media", this.mediaKey).put("group", this.group).put("episode", this.episode).put("sourceName", this.sourceName).put("nativeEpisode", this.nativeEpisode).put("nativeSource", this.nativeSource).toString();
            obj.getClass();
            return obj;
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException; it is rethrown as it is instead
            // of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlaybackRecoveryIdentity) {
                PlaybackRecoveryIdentity other = (PlaybackRecoveryIdentity) obj;
                // All twelve fields take part. kind, mediaKey, sourceName and nativeSource are
                // compared with equals directly, and the rest through CoreHelpers.a.
                return this.kind.equals(other.kind) && CoreHelpers.a(this.sourceId, other.sourceId) && CoreHelpers.a(this.detailId, other.detailId) && CoreHelpers.a(this.detailLink, other.detailLink) && CoreHelpers.a(this.detailType, other.detailType) && CoreHelpers.a(this.detailTitle, other.detailTitle) && this.mediaKey.equals(other.mediaKey) && CoreHelpers.a(this.group, other.group) && CoreHelpers.a(this.episode, other.episode) && this.sourceName.equals(other.sourceName) && CoreHelpers.a(this.nativeEpisode, other.nativeEpisode) && this.nativeSource.equals(other.nativeSource);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from kind's hash times 31 and folds in the next ten fields in declaration order
        // through combineHash, passing 31 each time. nativeSource's hash is added at the end
        // without another multiply, and the fields match those used by equals.
        int hash = StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(this.kind.hashCode() * 31, this.sourceId, 31), this.detailId, 31), this.detailLink, 31), this.detailType, 31), this.detailTitle, 31), this.mediaKey, 31), this.group, 31), this.episode, 31), this.sourceName, 31), this.nativeEpisode, 31);
        return this.nativeSource.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder beginFields = StringFormat.beginFields("PlaybackRecoveryIdentity(kind=", this.kind, ", sourceId=", this.sourceId, ", detailId=");
        StringFormat.appendFields(beginFields, this.detailId, ", detailLink=", this.detailLink, ", detailType=");
        StringFormat.appendFields(beginFields, this.detailType, ", detailTitle=", this.detailTitle, ", mediaKey=");
        StringFormat.appendFields(beginFields, this.mediaKey, ", group=", this.group, ", episode=");
        StringFormat.appendFields(beginFields, this.episode, ", sourceName=", this.sourceName, ", nativeEpisode=");
        beginFields.append(this.nativeEpisode);
        beginFields.append(", nativeSource=");
        beginFields.append(this.nativeSource);
        beginFields.append(")");
        return beginFields.toString();
    }

    public final boolean isPlayable() {
        // Accepts only the kinds module, vod and web, and needs a non-empty sourceId and detailId.
        Set set = ArrayCopies.toSet(new String[]{"module", "vod", "web"});
        String kind = this.kind;
        if (set.contains(kind) && !StringUtils2.isNullOrEmpty(this.sourceId) && !StringUtils2.isNullOrEmpty(this.detailId)) {
            // mediaKey, group and episode must also be non-empty, and detailLink is required for
            // every accepted kind except vod.
            if (!StringUtils2.isNullOrEmpty(this.mediaKey) && !StringUtils2.isNullOrEmpty(this.group) && !StringUtils2.isNullOrEmpty(this.episode)
                    && (kind.equals("vod") || !StringUtils2.isNullOrEmpty(this.detailLink))) {
                String[] values = {this.sourceId, this.detailId, this.detailLink, this.detailType, this.detailTitle, this.mediaKey, this.group, this.episode, this.sourceName, this.nativeEpisode, this.nativeSource};
                List list = CollectionUtils.asList(values);
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        // Any single value longer than 8192 characters rejects the identity.
                        if (((String) it.next()).length() > 8192) {
                            return false;
                        }
                    }
                }
                Iterator it2 = list.iterator();
                int total = 0;
                while (it2.hasNext()) {
                    total += ((String) it2.next()).length();
                }
                // The combined length of all eleven values, kind excluded, must not exceed 16000.
                // For example, two 8000-character values plus one more character elsewhere give
                // 16001 and fail.
                if (total <= 16000) {
                    return true;
                }
            }
        }
        return false;
    }
}
