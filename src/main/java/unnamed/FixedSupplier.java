package unnamed;

import java.util.function.Supplier;

/**
 * Hands out the one value it was made with, for the parts of the player that take a supplier or
 * a provider: kind 1 the load control, 2 the media source factory, 3 the renderers factory, and
 * kind 14 the DRM session manager for every media item.
 */
public final class FixedSupplier implements Supplier, DrmManagerProvider {
    public final Object value;
    public final byte kind;

    public FixedSupplier(Object value, byte kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final DrmManagerBase get(MediaItem mediaItem) {
        mediaItem.getClass();
        return (DrmManagerBase) this.value;
    }
}
