package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A state that the player's thread shows at once and its background work settles later: a change
 * sets a placeholder in the foreground (updateStateInForeground), applies its update to the
 * background copy (runInBackground), and the background result replaces the placeholder once no
 * other change is pending. The listener hears every foreground change (old value, new value).
 */
public final class BackgroundStateHandler {
    public final Handler foregroundHandler;
    public final Handler backgroundHandler;
    public final Function2 listener;
    public Object foregroundState;
    public Object backgroundState;
    /** Changes whose background part has not come back yet. */
    public int pendingOperations;

    public BackgroundStateHandler(Object initialState, Looper backgroundLooper, Looper foregroundLooper, Function2 listener) {
        this.foregroundHandler = new Handler(foregroundLooper);
        this.backgroundHandler = new Handler(backgroundLooper);
        this.listener = listener;
        this.foregroundState = initialState;
        this.backgroundState = initialState;
    }

    public final void runInBackground(Runnable runnable) {
        this.backgroundHandler.post(runnable);
    }

    /** The background part of a change: update turns the background state into the new one. */
    public final Runnable backgroundUpdate(Callback2 update) {
        return () -> {
            this.backgroundState = update.invoke(this.backgroundState);
            Object newState = this.backgroundState;
            this.foregroundHandler.post(() -> {
                this.pendingOperations--;
                if (this.pendingOperations == 0) {
                    updateStateInForeground(newState);
                }
            });
        };
    }

    public final void updateStateInForeground(Object newState) {
        Object oldState = this.foregroundState;
        this.foregroundState = newState;
        if (!oldState.equals(newState)) {
            this.listener.invoke(oldState, newState);
        }
    }
}
