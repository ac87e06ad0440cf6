package unnamed;

import android.os.Build;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

/**
 * A posted dispatch whose kind says what it delivers: a lifecycle event to a service's lifecycle
 * (kind 0, run at most once, as the next event runs the pending one early), the audio position
 * that started advancing (kind 1), or the surface sync of a resized SurfaceView (kind 15).
 */
public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object argument;
    public final Runnable invalidate;
    public final long position;
    private boolean wasExecuted;

    public DispatchRunnable(Lifecycle lifecycle, LifecycleEvent event) {
        this.kind = 0;
        this.target = lifecycle;
        this.argument = event;
        this.invalidate = null;
        this.position = 0L;
    }

    public DispatchRunnable(EventDispatcher dispatcher, long playoutStartSystemTimeMs) {
        this.kind = 1;
        this.target = dispatcher;
        this.argument = null;
        this.invalidate = null;
        this.position = playoutStartSystemTimeMs;
    }

    public DispatchRunnable(Object syncOwner, SurfaceView surfaceView, Runnable invalidate, byte kind) {
        this.kind = kind;
        this.target = syncOwner;
        this.argument = surfaceView;
        this.invalidate = invalidate;
        this.position = 0L;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (!this.wasExecuted) {
                    ((Lifecycle) this.target).handleLifecycleEvent((LifecycleEvent) this.argument);
                    this.wasExecuted = true;
                }
                return;
            case 1: {
                // Event 1010: the audio output started advancing at the given system time.
                PlaybackEventCollector queue = ((EventDispatcher) this.target).listener.player.queue;
                MediaSessionId eventTime = queue.createEventTime();
                queue.sendEvent(eventTime, 1010, new NoopEventHandler(eventTime, Long.valueOf(this.position), (byte) 0));
                return;
            }
            default: {
                // A resized SurfaceView on API 34 can show a frame of the old size: the window's
                // next draw waits for the surface, and the group is released once that draw is done.
                if (Build.VERSION.SDK_INT < 34) {
                    this.invalidate.run();
                    return;
                }
                SurfaceView surfaceView = (SurfaceView) this.argument;
                AttachedSurfaceControl root = surfaceView.getRootSurfaceControl();
                if (root == null) {
                    return;
                }
                SurfaceSyncGroup group = new SurfaceSyncGroup("exo-sync-b-334901521");
                group.add(root, null);
                this.invalidate.run();
                root.applyTransactionOnDraw(new SurfaceControl.Transaction());
                surfaceView.postOnAnimation(group::markSyncReady);
                return;
            }
        }
    }
}
