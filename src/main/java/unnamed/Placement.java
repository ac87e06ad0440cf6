/*
 * Value pairing a danmaku comment with a lane index and a width. equals compares all three, using
 * Float.compare for width, so NaN equals NaN while 0.0 and -0.0 differ. hashCode is (item hash ×
 * 31 + lane) × 31 + the width's float bits.
 */
package unnamed;

public final class Placement {
    public final DanmakuComment item;
    public final int lane;
    public final float width;

    public Placement(DanmakuComment danmakuComment, int i, float f) {
        this.item = danmakuComment;
        this.lane = i;
        this.width = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Placement)) {
            return false;
        }
        Placement placement = (Placement) obj;
        return this.item.equals(placement.item) && this.lane == placement.lane && Float.compare(this.width, placement.width) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.width) + ((this.item.hashCode() * 31) + this.lane) * 31;
    }

    @Override
    public final String toString() {
        return "Placement(item=" + this.item + ", lane=" + this.lane + ", width=" + this.width + ")";
    }
}
