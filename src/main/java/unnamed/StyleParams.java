/*
 * Immutable bundle of style values with an id, a value array, flags, four edge values, a count and
 * an optional TrackFormat.
 */
package unnamed;

public final class StyleParams {
    public final int id;
    public final int[] values;
    public final byte flags;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int count;
    public final TrackFormat extra;

    public StyleParams(int id, int flags, int[] values, int left, int top, int right, int bottom, int count, TrackFormat extra) {
        this.id = id;
        this.values = values;
        // Only the low 8 bits of flags are kept; 0x1FF is stored as the byte -1.
        this.flags = (byte) flags;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.count = count;
        this.extra = extra;
    }
}
