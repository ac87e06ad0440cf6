package unnamed;

/**
 * Size of the video that the player shows: width and height in pixels, rotation still to apply,
 * and the pixel aspect ratio. id is the width and height packed into one int (16 bits each),
 * which identifies a size for listeners. NONE is the size before any video.
 */
public final class Listener2 {
    public static final Listener2 NONE = new Listener2(0, 0, 0, 1.0f);

    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;
    public final int id;

    public Listener2(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.id = (width << 16) | (height & 65535);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Listener2)) {
            return false;
        }
        Listener2 other = (Listener2) obj;
        return this.width == other.width && this.height == other.height && this.unappliedRotationDegrees == other.unappliedRotationDegrees && this.pixelWidthHeightRatio == other.pixelWidthHeightRatio;
    }

    @Override
    public final int hashCode() {
        return (((217 + this.width) * 31 + this.height) * 31 + this.unappliedRotationDegrees) * 31 + Float.floatToRawIntBits(this.pixelWidthHeightRatio);
    }
}
