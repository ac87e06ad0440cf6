/*
 * Shared factory that builds an Android Handler on the given looper with the given callback and
 * wraps it in a Handler2.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    public static final HandlerFactory INSTANCE;

    static {
        HandlerFactory factory = new HandlerFactory();
        INSTANCE = factory;
    }

    public final Handler2 create(Looper looper, Handler.Callback callback) {
        Handler handler = new Handler(looper, callback);
        return new Handler2(handler);
    }
}
