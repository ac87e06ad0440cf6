/*
 * Wraps one deferred action in a Runnable whose kind byte picks the branch that run() takes. The
 * value, target, payload and extra fields are cast to that branch's types. Kinds 0 and 3 drop the
 * work unless value still equals the target's generation counter, so a task queued before a newer
 * request does nothing. Kind 1 completes a pending sequenced result, kind 2 hands a controller to
 * a listener, and any other kind reloads a PlayerActivity source while its preload cache entry is
 * unchanged.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.os.Build;
import android.os.IBinder;

import androidx.media3.session.MediaSessionService;

import dev.belsara.app.PlayerActivity;

public final class DispatchTask5 implements Runnable {
    /**
     * Selects the branch in run(). The typed constructors fix it to 0, 1 or 3; the last
     * constructor takes it as a parameter.
     */
    public final byte kind;
    public final int value;
    public final Object target;
    public final Object payload;
    public final Object extra;

    @Override
    public final void run() {
        // The fallback error code for kind 3 when the PlayerError has no code.
        int i = 0;
        byte b = this.kind;
        int i2 = this.value;
        Object obj = this.extra;
        Object obj2 = this.payload;
        Object obj3 = this.target;
        switch (b) {
            case 0: {
                SessionController controller = (SessionController) obj3;
                ControllerInfo session = (ControllerInfo) obj2;
                BundleHolder holder = (BundleHolder) obj;
                if (i2 == controller.generation) {
                    boolean foreground = controller.shouldRunInForeground(false);
                    try {
                        controller.update(session, holder, foreground);
                    } catch (IllegalStateException e) {
                        // Only ForegroundServiceStartNotAllowedException on API 31+ is absorbed.
                        // Every other IllegalStateException, and any exception on older releases,
                        // propagates.
                        if (Build.VERSION.SDK_INT < 31 || !(e instanceof ForegroundServiceStartNotAllowedException)) {
                            throw e;
                        }
                        // The service may not enter the foreground now; let it handle that on its own thread.
                        MediaSessionService service = controller.service;
                        service.l.post(new ServiceTask(service, (byte) 24));
                    }
                }
                return;
            }
            case 1: {
                EventSink sink = (EventSink) obj3;
                IBinder binder = (IBinder) obj2;
                SessionResult result = (SessionResult) obj;
                ConfigStore session = sink.controllerManager;
                // This must run on the application thread before controller state is touched.
                session.verifyApplicationThread();
                MediaItem2 controller = session.getController(binder);
                // If no controller matches the binder, the result is dropped without notice.
                SequenceCounter futures = controller != null ? session.sequencedFutureManager(controller) : null;
                if (futures != null) {
                    // value selects which pending entry receives this result.
                    futures.setResult(i2, result);
                }
                return;
            }
            case 2: {
                EventSink sink = (EventSink) obj3;
                IBinder binder = (IBinder) obj2;
                TypedListener listener = (TypedListener) obj;
                MediaItem2 controller = sink.controllerManager.getController(binder);
                if (controller != null) {
                    listener.run(controller, i2);
                }
                return;
            }
            case 3: {
                PlayerActivity activity = (PlayerActivity) obj3;
                String source = (String) obj2;
                PlayerError error = (PlayerError) obj;
                // Ignores errors from a load the activity has since replaced: with loadGeneration
                // 5 and value 4, nothing happens.
                if (i2 == activity.loadGeneration) {
                    Integer code = error.code;
                    activity.reloadSource(source, code != null ? code.intValue() : i);
                }
                return;
            }
            default: {
                PlayerActivity activity = (PlayerActivity) obj3;
                MediaCacheHolder holder = (MediaCacheHolder) obj2;
                String source = (String) obj;
                if (activity.started && !activity.destroyed) {
                    // This is a reference comparison. The reload runs only if the cache entry for
                    // cacheSetting is still this same holder, and only while the activity is
                    // started and not destroyed.
                    if (PreloadCache.get(activity.cacheSetting) == holder) {
                        activity.reloadSource(source, i2);
                    }
                }
                return;
            }
        }
    }

    public DispatchTask5(int value, PlayerActivity playerActivity, String str, PlayerError playerError) {
        this.kind = (byte) 3;
        this.value = value;
        this.target = playerActivity;
        this.payload = str;
        this.extra = playerError;
    }

    public DispatchTask5(SessionController sessionController, int value, ControllerInfo session, BundleHolder bundleHolder) {
        this.kind = (byte) 0;
        this.target = sessionController;
        this.value = value;
        this.payload = session;
        this.extra = bundleHolder;
    }

    public DispatchTask5(EventSink eventSink, IBinder iBinder, int value, SessionResult metadata2) {
        this.kind = (byte) 1;
        this.target = eventSink;
        this.payload = iBinder;
        this.value = value;
        this.extra = metadata2;
    }

    /**
     * The general form, used for kind 2 and for kinds 4 and up. The caller must pass objects that
     * match the branch the kind selects.
     */
    public DispatchTask5(Object target, Object payload, Object extra, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.value = value;
    }
}
