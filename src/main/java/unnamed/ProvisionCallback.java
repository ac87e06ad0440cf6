package unnamed;

/**
 * Identifies the player that a media source or DRM session works for; handed to sources when they
 * are prepared and to the DRM bridge per session.
 */
public final class ProvisionCallback {
    public final String name;

    public ProvisionCallback(String name) {
        this.name = name;
    }
}
