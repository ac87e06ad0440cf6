package unnamed;

/** Hears the DRM events of a bridge's sessions (key required, key expired, and so on). */
public interface DrmEventListener {
    void onEvent(DrmBridge bridge, byte[] sessionId, int event, int extra, byte[] data);
}
