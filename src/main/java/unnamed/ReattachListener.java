package unnamed;

import android.view.View;

import java.util.Map;

/**
 * Waits for a view that left the window in the middle of a scroll restore; when it comes back,
 * the positions still pending are restored by a new task, which counts the time already spent.
 */
public final class ReattachListener implements View.OnAttachStateChangeListener {
    public final RestorePositionTask task;
    public final Map pending;
    public final long elapsedMs;

    public ReattachListener(RestorePositionTask task, Map pending, long elapsedMs) {
        this.task = task;
        this.pending = pending;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        new RestorePositionTask(this.task.view, null, this.pending, this.elapsedMs).start();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
