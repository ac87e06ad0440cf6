/*
 * Adapts a media3 MediaSessionService for media button handling. It pulls the KeyEvent out of a
 * media button Intent, and answers whether a controller's command may proceed, as a CommandResult.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.media3.session.MediaSessionService;

import java.util.Objects;

public final class MediaActionFactory {
    public final MediaSessionService service;

    public MediaActionFactory(final MediaSessionService service) {
        this.service = service;
    }

    /**
     * Returns null when the Intent has no extras or lacks the android.intent.extra.KEY_EVENT
     * entry. A RuntimeException while reading the parcelable is also logged and answered with
     * null.
     */
    public static KeyEvent getKeyEvent(final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                if (extras.containsKey("android.intent.extra.KEY_EVENT")) {
                    return (KeyEvent)extras.getParcelable("android.intent.extra.KEY_EVENT");
                }
                return null;
            }
            catch (RuntimeException ex) {
                Checks.logWarningWithThrowable("DefaultActionFactory", "Failed to get parcelable key event", (Throwable)ex);
            }
        }
        return null;
    }

    public CommandResult requestCommand(final ControllerInfo controllerInfo) {
        // Below API level 31 and from 33 upward, the answer is an immediate TRUE. Only levels 31
        // and 32 go further.
        if (Build.VERSION.SDK_INT < 31 || Build.VERSION.SDK_INT >= 33) {
            return AppHelpers.wrapResult(Boolean.TRUE);
        }
        // Off the main thread, the check is posted to the service's Handler. The returned
        // CallableFutureTask is the CommandResult, so the caller gets the answer once the posted
        // MultiActionHandler has run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final MultiActionHandler multiActionHandler = new MultiActionHandler(this, controllerInfo, (byte)13);
            final Handler handler = this.service.l;
            Objects.requireNonNull(handler);
            final CallableFutureTask callableFutureTask = new CallableFutureTask();
            callableFutureTask.runner = new ResultCallback2(callableFutureTask, multiActionHandler);
            handler.post((Runnable)callableFutureTask);
            return (CommandResult)callableFutureTask;
        }
        final MediaSessionService service = this.service;
        final int r = MediaSessionService.r;
        // On the main thread, a service not started in the foreground defers to its k method;
        // otherwise the answer is TRUE.
        if (!service.d().startedInForeground) {
            return this.service.k(controllerInfo, true);
        }
        return AppHelpers.wrapResult(Boolean.TRUE);
    }
}
