package unnamed;

/**
 * Identifies a media period: the period's uid, the ad group and ad index for an ad (-1 for
 * content), the window sequence number, and for content the index of the next ad group (-1 for
 * none).
 */
public class MediaPeriodId {
    public final Object a;
    public final int b;
    public final int c;
    public final long d;
    public final int e;

    public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
        this.a = periodUid;
        this.b = adGroupIndex;
        this.c = adIndexInAdGroup;
        this.d = windowSequenceNumber;
        this.e = nextAdGroupIndex;
    }

    /** The same id for another period uid; the same instance when the uid is equal. */
    public final MediaPeriodId a(Object newPeriodUid) {
        if (this.a.equals(newPeriodUid)) {
            return this;
        }
        return new MediaPeriodId(newPeriodUid, this.b, this.c, this.d, this.e);
    }

    /** True for an ad, which has an ad group index. */
    public final boolean c() {
        return this.b != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaPeriodId)) {
            return false;
        }
        MediaPeriodId other = (MediaPeriodId) obj;
        return this.a.equals(other.a) && this.b == other.b && this.c == other.c && this.d == other.d && this.e == other.e;
    }

    @Override
    public int hashCode() {
        return ((((this.a.hashCode() + 527) * 31 + this.b) * 31 + this.c) * 31 + (int) this.d) * 31 + this.e;
    }
}
