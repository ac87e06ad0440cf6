package unnamed;

import android.os.PersistableBundle;

/** The DRM engine's metrics, as the platform reports them. */
public final class DrmMetrics {
    public final PersistableBundle bundle;

    public DrmMetrics(PersistableBundle bundle) {
        this.bundle = bundle;
    }
}
