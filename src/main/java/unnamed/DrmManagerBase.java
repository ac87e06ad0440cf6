package unnamed;

import android.os.Looper;

/**
 * Gives the DRM sessions that encrypted tracks are read with. getCryptoType tells what a format
 * needs (0 none, 1 a scheme this manager cannot serve, 2 a framework session); acquireSession
 * gives a session for a format's DRM data, or null when the format has none.
 */
public interface DrmManagerBase {
    /** For items without DRM settings: clear content plays, encrypted content is refused. */
    DrmManagerBase UNSUPPORTED = new DrmManagerBase() {
        @Override
        public void setPlayer(Looper looper, ProvisionCallback playerId) {
        }

        @Override
        public void prepare() {
        }

        @Override
        public void release() {
        }

        @Override
        public int getCryptoType(Format format) {
            return format.drmInitData != null ? 1 : 0;
        }

        @Override
        public DrmSessionHandle acquireSession(EventDispatcher2 eventDispatcher, Format format) {
            if (format.drmInitData == null) {
                return null;
            }
            // A session that stays in the error state, so the encrypted samples are refused.
            return new DrmSessionHandle() {
                @Override
                public void acquire(EventDispatcher2 eventDispatcher) {
                }

                @Override
                public void release(EventDispatcher2 eventDispatcher) {
                }

                @Override
                public int getState() {
                    return 1;
                }
            };
        }
    };

    void setPlayer(Looper looper, ProvisionCallback playerId);

    void prepare();

    void release();

    int getCryptoType(Format format);

    DrmSessionHandle acquireSession(EventDispatcher2 eventDispatcher, Format format);
}
