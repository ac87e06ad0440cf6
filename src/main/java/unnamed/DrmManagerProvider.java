package unnamed;

/**
 * Gives the DRM session manager for a media item; items without DRM settings get
 * DrmManagerBase.UNSUPPORTED.
 */
public interface DrmManagerProvider {
    DrmManagerBase get(MediaItem mediaItem);
}
