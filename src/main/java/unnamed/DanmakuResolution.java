/*
 * Holds the outcome of matching something to danmaku: the chosen match, if any, the works and
 * episodes considered, an optional work id, and alternative candidates. Equality, hashing and
 * toString cover all five fields, so instances compare by value.
 */
package unnamed;

import java.util.List;

public final class DanmakuResolution {
    public final List alternatives;
    public final List episodes;
    public final DanmakuMatch match;
    public final String workId;
    public final List works;

    public DanmakuResolution(DanmakuMatch danmakuMatch, List list, List list2, String str, List list3) {
        // works and episodes must be non-null, because getClass throws NullPointerException
        // otherwise; the other three fields are not checked.
        list.getClass();
        list2.getClass();
        this.match = danmakuMatch;
        this.works = list;
        this.episodes = list2;
        this.workId = str;
        this.alternatives = list3;
    }

    /**
     * Bit 2 of i chooses an empty works list instead of list: i = 2 ignores list, while i = 0
     * keeps it. Episodes and alternatives are always empty, and workId is null.
     */
    public DanmakuResolution(DanmakuMatch danmakuMatch, List list, int i) {
        this(danmakuMatch, (i & 2) != 0 ? EmptyList.INSTANCE : list, EmptyList.INSTANCE, null, EmptyList.INSTANCE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DanmakuResolution)) {
            return false;
        }
        DanmakuResolution danmakuResolution = (DanmakuResolution) obj;
        return Intrinsics.areEqual(this.match, danmakuResolution.match) && Intrinsics.areEqual(this.works, danmakuResolution.works) && Intrinsics.areEqual(this.episodes, danmakuResolution.episodes) && Intrinsics.areEqual(this.workId, danmakuResolution.workId) && Intrinsics.areEqual(this.alternatives, danmakuResolution.alternatives);
    }

    @Override
    public final int hashCode() {
        DanmakuMatch danmakuMatch = this.match;
        // Covers the same five fields that equals compares, using 0 for a null match or workId.
        int hashCode = StringFormat.combineHash(StringFormat.combineHash((danmakuMatch == null ? 0 : danmakuMatch.hashCode()) * 31, 31, this.works), 31, this.episodes);
        String str = this.workId;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        return this.alternatives.hashCode() + hashCode2;
    }

    @Override
    public final String toString() {
        return "DanmakuResolution(match=" + this.match + ", works=" + this.works + ", episodes=" + this.episodes + ", workId=" + this.workId + ", alternatives=" + this.alternatives + ')';
    }
}
