/*
 * Releases a session by posting an EofTask built from this poster with kind 11 through
 * Util.postOrRun on the host's handler.
 */
package unnamed;

import android.os.Handler;

// 把释放操作投递到宿主的 Handler 上执行
public final class MainThreadPoster implements SessionReference {

    public final DrmManager host;
    public final EventDispatcher2 callback;
    public DrmSessionHandle task;
    public boolean scheduled;

    public MainThreadPoster(DrmManager posterHost, EventDispatcher2 ImmutableCacheResolver) {
        this.host = posterHost;
        this.callback = ImmutableCacheResolver;
    }

    @Override
    public final void release() {
        Handler handler = this.host.handler;
        // Fails with NullPointerException before posting if the host has no handler.
        handler.getClass();
        Util.postOrRun(handler, new EofTask(this, (byte) 11));
    }
}
