package unnamed;

/** The size in pixels of an output surface. */
public final class SurfaceConfig {
    public final int width;
    public final int height;

    public SurfaceConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
