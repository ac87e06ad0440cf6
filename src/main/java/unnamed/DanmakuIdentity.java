/*
 * Value type naming the work and episode that danmaku belong to, with equality, hashing and a
 * readable string built by hand over all seven fields.
 */
package unnamed;

public final class DanmakuIdentity {
    public final String workKey;
    public final String episodeKey;
    public final String title;
    public final String episode;
    public final String mediaType;
    public final Integer year;
    public final HongguoInfo hongguoInfo;

    public DanmakuIdentity(String workKey, String episodeKey, String title, String episode, String mediaType, Integer year, HongguoInfo hongguoInfo) {
        this.workKey = workKey;
        this.episodeKey = episodeKey;
        this.title = title;
        this.episode = episode;
        this.mediaType = mediaType;
        this.year = year;
        this.hongguoInfo = hongguoInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DanmakuIdentity)) {
            return false;
        }
        DanmakuIdentity danmakuIdentity = (DanmakuIdentity) obj;
        // title and mediaType are dereferenced directly, so a null in either throws
        // NullPointerException; the other five fields go through Checks.areEqual.
        return Checks.areEqual(this.workKey, danmakuIdentity.workKey) && Checks.areEqual(this.episodeKey, danmakuIdentity.episodeKey) && this.title.equals(danmakuIdentity.title) && Checks.areEqual(this.episode, danmakuIdentity.episode) && this.mediaType.equals(danmakuIdentity.mediaType) && Checks.areEqual(this.year, danmakuIdentity.year) && Checks.areEqual(this.hongguoInfo, danmakuIdentity.hongguoInfo);
    }

    @Override
    public final int hashCode() {
        // workKey is dereferenced directly, so hashing needs a non-null workKey; the other strings
        // are folded in through StringFormat.mixHash with multiplier 31.
        int c = StringFormat.mixHash(StringFormat.mixHash(StringFormat.mixHash(StringFormat.mixHash(this.workKey.hashCode() * 31, this.episodeKey, 31), this.title, 31), this.episode, 31), this.mediaType, 31);
        Integer num = this.year;
        // A null year adds 0, and the sum is multiplied by 31 before hongguoInfo is added.
        // Example: with year and hongguoInfo both null the result is c * 31.
        int hashCode = (c + (num == null ? 0 : num.hashCode())) * 31;
        HongguoInfo hongguoInfo2 = this.hongguoInfo;
        return hashCode + (hongguoInfo2 != null ? hongguoInfo2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Output has the form DanmakuIdentity(workKey=..., ..., hongguo=...); the last label is
        // hongguo rather than the field name hongguoInfo.
        StringBuilder builder = StringFormat.builderOf("DanmakuIdentity(workKey=", this.workKey, ", episodeKey=", this.episodeKey, ", title=");
        StringFormat.appendPairs(builder, this.title, ", episode=", this.episode, ", mediaType=");
        builder.append(this.mediaType);
        builder.append(", year=");
        builder.append(this.year);
        builder.append(", hongguo=");
        builder.append(this.hongguoInfo);
        builder.append(")");
        return builder.toString();
    }
}
