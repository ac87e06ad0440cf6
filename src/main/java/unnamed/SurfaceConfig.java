package unnamed;

/** The size in pixels of an output surface. */
public final class SurfaceConfig {
    public final int width;
    public final int height;

    public SurfaceConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SurfaceConfig && ((SurfaceConfig) other).width == this.width && ((SurfaceConfig) other).height == this.height;
    }

    @Override
    public int hashCode() {
        return this.height ^ ((this.width << 16) | (this.width >>> 16));
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
