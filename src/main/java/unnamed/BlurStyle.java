package unnamed;

/**
 * How strongly a glass surface blurs and bends what is behind it: Panel for sheets and large
 * panels, Compact for small controls. Radii and widths are in dp.
 */
public enum BlurStyle {
    Panel(20.0F, 10.0F, 8.0F, 0.22F, 0.8F),
    Compact(10.0F, 4.0F, 4.0F, 0.14F, 1.0F);

    public final float blurRadius;
    public final float edgeExtent;
    public final float refraction;
    public final float tintAmount;
    public final float glintAmount;

    BlurStyle(float blurRadius, float edgeExtent, float refraction, float tintAmount, float glintAmount) {
        this.blurRadius = blurRadius;
        this.edgeExtent = edgeExtent;
        this.refraction = refraction;
        this.tintAmount = tintAmount;
        this.glintAmount = glintAmount;
    }
}
