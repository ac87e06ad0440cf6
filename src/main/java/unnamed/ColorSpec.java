package unnamed;

/**
 * The color space, range and transfer function of a video format, as the C constants name them
 * (-1 when unset).
 */
public final class ColorSpec {
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;

    public ColorSpec(int colorSpace, int colorRange, int colorTransfer) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
    }
}
