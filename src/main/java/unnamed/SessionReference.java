package unnamed;

/**
 * A hold on a DRM session taken ahead of playback; release lets it go, at most once.
 */
public interface SessionReference {
    void release();
}
