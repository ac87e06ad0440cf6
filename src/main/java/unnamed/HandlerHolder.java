package unnamed;

import android.os.Handler;

/**
 * Runs work on one Handler's thread.
 */
public class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
