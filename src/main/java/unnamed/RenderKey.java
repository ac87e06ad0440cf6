package unnamed;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * A controller's stub: the binder by which the session knows the controller (its calls carry it,
 * and the session keys the controller by it) and the callback through which the session answers
 * it. What the session sends goes to the controller on its application thread; the controller is
 * held weakly, so a controller that was let go hears nothing more.
 */
public final class RenderKey extends Binder implements ControllerCallback {
    public final WeakReference controller;

    public RenderKey(MediaSession2 controller) {
        this.controller = new WeakReference(controller);
    }

    @Override
    public final void onStateChanged(int seq, ConfigState state, Commands availableCommands, boolean timelineUnchanged, boolean tracksUnchanged) {
        final MediaSession2 target = (MediaSession2) this.controller.get();
        if (target == null) {
            return;
        }
        final MultiActionHandler stateUpdate = new MultiActionHandler(state, new ConfigUpdate(timelineUnchanged, tracksUnchanged), (byte) 10);
        final MultiActionHandler commandsUpdate = new MultiActionHandler(target.lastConstraints, availableCommands, (byte) 11);
        Util.postOrRun(target.record.handler, () -> {
            stateUpdate.applyState(target);
            commandsUpdate.applyState(target);
        });
    }

    @Override
    public final void onSessionResult(final int seq, final SessionResult result) {
        final MediaSession2 target = (MediaSession2) this.controller.get();
        if (target != null) {
            Util.postOrRun(target.record.handler, () -> target.onResult(seq, result));
        }
    }
}
